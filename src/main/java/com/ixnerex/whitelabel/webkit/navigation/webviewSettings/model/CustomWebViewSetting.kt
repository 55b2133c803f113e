/*
 * Gson model for one custom web view, keyed by customId. It groups URL handlers, navigation
 * interceptors and back-list reset rules, and each field is null when its key is absent.
 */
package com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.webkit.navigation.handlerConfig.model.UrlHandler
import com.google.gson.annotations.SerializedName

@Keep
data class CustomWebViewSetting(
    @SerializedName("customId")
    val customId: String?,
    @SerializedName("handlers")
    val handlers: List<UrlHandler>?,
    @SerializedName("navigationWithHandlerInterceptors")
    val navigationWithHandlerInterceptors: List<WebViewNavigationWithHandlerInterceptors>?,
    @SerializedName("resetBackListModel")
    val resetBackListModel: List<WebViewResetBack>?,
)
