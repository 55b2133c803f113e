/*
 * Gson model pairing a regex for the current page with one for the last back-list item, both
 * nullable.
 */
package com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WebViewResetBack(
    @SerializedName("currentRegex")
    val currentRegex: String?,
    @SerializedName("lastItemRegex")
    val lastItemRegex: String?,
)
