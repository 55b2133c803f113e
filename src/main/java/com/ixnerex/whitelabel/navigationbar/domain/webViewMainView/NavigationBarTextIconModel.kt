/*
 * One text-and-icon pair read by Gson. Either string is null when its key is absent.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NavigationBarTextIconModel(
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("text")
    val text: String?
)
