/*
 * Background variant tagged "SOLID", carrying a nullable color string read from the JSON key
 * "background_color".
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.google.gson.annotations.SerializedName

@Keep
data class SolidNavigationBackground(
    @SerializedName("background_color")
    val backgroundColor: String?
) : NavigationBackground("SOLID")
