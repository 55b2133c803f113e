/*
 * Gson model pairing current and next path regex strings with a nullable shouldReset flag.
 */
package com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WebViewNavigationWithHandlerInterceptors(
    @SerializedName("currentRegex")
    val currentRegex: String?,
    @SerializedName("nextRegex")
    val nextRegex: String?,
    @SerializedName("shouldReset")
    val shouldReset: Boolean?,
)
