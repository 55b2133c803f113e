/*
 * Holds a secondary item read by Gson, with an optional check icon and its tint color. It passes
 * the fixed tag "FAVORITE" to SecondaryItem.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.google.gson.annotations.SerializedName

@Keep
data class FavoriteSecondaryItem(
    @SerializedName("check_icon")
    var checkIcon: String?,
    @SerializedName("check_icon_tint_color")
    val checkIconTintColor: String?
) : SecondaryItem("FAVORITE")
