/*
 * Top-level Gson model for navigation bar setup. Its navigation_configs key holds the default
 * configs and rules, and secondary_items holds a flat list. Two TooltipModel values come from
 * search_tip and cart_tip. A missing key leaves its property null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel
import com.google.gson.annotations.SerializedName

@Keep
data class NavigationBarConfigModel(
    @SerializedName("navigation_configs")
    val navigationConfigs: NavigationConfigModel?,
    @SerializedName("secondary_items")
    val secondaryItems: List<SecondaryItem>?,
    @SerializedName("search_tip")
    val searchToolTipModel: TooltipModel?,
    @SerializedName("cart_tip")
    val cartTipModel: TooltipModel?,
)
