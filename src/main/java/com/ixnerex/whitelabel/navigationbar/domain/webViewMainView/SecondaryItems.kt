/*
 * Groups a secondary item background style with its list of SecondaryItem entries, read by Gson
 * from background_style and items. Either one is null when its key is absent.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.google.gson.annotations.SerializedName

@Keep
data class SecondaryItems(
    @SerializedName("background_style")
    val backgroundStyle: SecondaryItemBackground?,
    @SerializedName("items")
    val items: List<SecondaryItem>?
)
