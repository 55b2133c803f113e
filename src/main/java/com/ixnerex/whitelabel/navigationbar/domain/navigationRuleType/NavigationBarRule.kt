/*
 * Base rule that pairs a type tag with a navigation bar config, which is a mutable var defaulting
 * to null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig
import com.google.gson.annotations.SerializedName

@Keep
open class NavigationBarRule(
    @SerializedName("type") val type: String?,
    @SerializedName("navigation_config") var navigationConfig: NavigationBarConfig? = null
)
