/*
 * Gson-mapped description of one navigation bar icon: its id, type, optional background style,
 * icon and tint strings, and the actions it triggers.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconType

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.google.gson.annotations.SerializedName

/**
 * Only type has no default value; actions is a var, so its list can be replaced after parsing.
 */
@Keep
open class NavigationIcon(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String?,
    @SerializedName("background_style") val backgroundStyle: NavigationIconBackground? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("tint_color") val tintColor: String? = null,
    @SerializedName("actions") var actions: List<WlAction>? = null
)
