package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial

import android.view.View
import androidx.annotation.IdRes
import binding.PopupBinding
import spotlight.SpotlightConfig

/** A target that is the view of the menu item [itemId] inside [menuView]. */
data class MenuItemTarget(
    override val id: String,
    val menuView: View,
    @IdRes val itemId: Int,
    override val popupBinding: PopupBinding,
    override val spotlightConfig: SpotlightConfig = SpotlightConfig.create(),
    override val autoDismissSeconds: Int? = null,
) : TutorialTarget
