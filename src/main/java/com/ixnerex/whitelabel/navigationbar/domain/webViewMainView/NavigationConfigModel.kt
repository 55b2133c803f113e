/*
 * Pairs the config list read from default_navigation_config with a list of NavigationBarRule read
 * from rules. Either list is null when its key is missing.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.google.gson.annotations.SerializedName

@Keep
data class NavigationConfigModel(
    @SerializedName("default_navigation_config")
    val defaultToolbarConfigList: List<NavigationBarConfig>?,
    @SerializedName("rules")
    val rules: List<NavigationBarRule>?
)
