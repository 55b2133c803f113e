/*
 * Gson model for a navigation rule that pairs current and next path regexes with a target web view
 * id and a navigation type.
 */
package com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WebViewNavigationInterceptor(
    @SerializedName("currentRegex")
    val currentRegex: String?,
    @SerializedName("nextRegex")
    val nextRegex: String?,
    @SerializedName("customWebviewId")
    val customWebViewId: String?,
    @SerializedName("navigationType")
    val navigationType: String?,
) {
    /**
     * Both regexes must match the whole path, and a null regex counts as no match. For example,
     * currentRegex "/a.*" with nextRegex null returns false for any paths. Each call compiles the
     * regexes again.
     */
    fun matches(currentPath: String, nextPath: String): Boolean {
        val currentRegexMatches = currentRegex?.let { currentPath.matches(it.toRegex()) } ?: false
        if (!currentRegexMatches) return false
        return nextRegex?.let { nextPath.matches(it.toRegex()) } ?: false
    }
}
