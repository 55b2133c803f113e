/*
 * Gson model holding the regex strings under homeRegexs, which may be null.
 */
package com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HomeInterceptorConfig(
    @SerializedName("homeRegexs")
    val homeRegexs: List<String>?,
)
