/*
 * Holds the status bar colour read from the JSON "color" key, nullable.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class StatusBarStyle(
    @SerializedName(value = "color") val color: String?
)
