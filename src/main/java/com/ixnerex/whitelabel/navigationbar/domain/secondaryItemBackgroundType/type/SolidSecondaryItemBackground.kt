/*
 * Solid-color background that fixes its type to "SOLID" and reads its color from the nullable
 * "background_color" JSON field.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground
import com.google.gson.annotations.SerializedName

@Keep
data class SolidSecondaryItemBackground(
    @SerializedName("background_color") val backgroundColor: String?
) : SecondaryItemBackground(type = "SOLID")
