/*
 * Describes a tutorial step anchored to a view that is already known; it defaults to a newly
 * created spotlight config, no auto-dismiss and zero vertical offset.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial

import android.view.View
import binding.PopupBinding
import spotlight.SpotlightConfig

data class ViewTarget(
    override val id: String,
    val view: View,
    override val popupBinding: PopupBinding,
    override val spotlightConfig: SpotlightConfig = SpotlightConfig.create(),
    override val autoDismissSeconds: Int? = null,
    val verticalOffset: Int = 0,
) : TutorialTarget
