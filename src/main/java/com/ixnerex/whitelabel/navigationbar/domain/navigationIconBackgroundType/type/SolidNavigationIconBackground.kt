/*
 * Solid icon background, always tagged "SOLID", whose colour Gson reads from the JSON key
 * background_color as a string that may be null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground
import com.google.gson.annotations.SerializedName

@Keep
data class SolidNavigationIconBackground(
    @SerializedName("background_color") val backgroundColor: String?
) : NavigationIconBackground(
    "SOLID"
)
