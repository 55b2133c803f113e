/*
 * Gson-mapped root of the web view settings. It groups the home interceptor config, navigation
 * interceptors, custom events, custom settings and the reset prompt.
 */
package com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every field stays null when its JSON key is missing, and the key "custom" fills
 * customWebViewSetting.
 */
@Keep
data class WebViewSettings(
    @SerializedName("homeInterceptorConfig")
    val homeInterceptorConfig : HomeInterceptorConfig?,
    @SerializedName("navigationInterceptors")
    val navigationInterceptors : List<WebViewNavigationInterceptor>?,
    @SerializedName("customEvents")
    val customEvents : List<String>?,
    @SerializedName("custom")
    val customWebViewSetting : List<CustomWebViewSetting>?,
    @SerializedName("resetPrompt")
    val resetPrompt: WebViewResetPrompt?
)
