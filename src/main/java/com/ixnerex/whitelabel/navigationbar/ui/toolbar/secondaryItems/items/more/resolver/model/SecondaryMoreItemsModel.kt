/*
 * Holds one popup entry's title, icon URL and tint color string.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.model

import androidx.annotation.Keep

@Keep
data class SecondaryMoreItemsModel(
    val title: String?,
    val icon: String?,
    val tintColor: String?
)
