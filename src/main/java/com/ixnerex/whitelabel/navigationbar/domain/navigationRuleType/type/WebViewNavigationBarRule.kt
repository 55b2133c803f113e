/*
 * Rule tagged "WEB_VIEW" that holds a regex string read from JSON; this class only stores the
 * pattern and never compiles it.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.google.gson.annotations.SerializedName

@Keep
data class WebViewNavigationBarRule(
    @SerializedName("regex") val regex: String?
) : NavigationBarRule(
    "WEB_VIEW"
)
