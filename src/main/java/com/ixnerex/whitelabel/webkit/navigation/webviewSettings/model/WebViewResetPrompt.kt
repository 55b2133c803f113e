/*
 * Holds a Gson-mapped reset prompt: regex strings plus dialog text and button labels. Each field
 * is null when its JSON key is absent.
 */
package com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class WebViewResetPrompt(
    @SerializedName("regexs")
    val regexs : List<String>?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("buttonOk")
    val buttonOk: String?,
    @SerializedName("buttonCancel")
    val buttonCancel: String?
)
