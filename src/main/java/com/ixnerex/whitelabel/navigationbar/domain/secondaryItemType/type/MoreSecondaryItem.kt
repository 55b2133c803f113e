/*
 * Holds a secondary item, tagged "MORE" for SecondaryItem, whose Gson key items nests a further
 * list of secondary items.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.google.gson.annotations.SerializedName

@Keep
data class MoreSecondaryItem(
    @SerializedName("items")
    var items: List<SecondaryItem>?
) : SecondaryItem("MORE")
