/*
 * Base for the navigation bar's main area, holding a type tag and an optional action list.
 * Subclasses fix the tag through this constructor.
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType

import androidx.annotation.Keep
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.google.gson.annotations.SerializedName

@Keep
open class NavigationMain(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("actions")
    val actions: List<WlAction>? = null
)
