/*
 * The CART item has an optional badge_color string. Being a data class, two items with the same
 * colour compare equal.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.google.gson.annotations.SerializedName

@Keep
data class CartSecondaryItem(
    @SerializedName("badge_color")
    val badgeColor: String?
) : SecondaryItem("CART")
