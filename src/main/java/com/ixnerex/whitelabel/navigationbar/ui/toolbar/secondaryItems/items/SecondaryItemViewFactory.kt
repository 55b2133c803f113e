/*
 * Unlike the icon factory, createView must always return a view, even though the item passed in
 * may be null.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

/**
 * Builds the view of the secondary items of one type.
 */
interface SecondaryItemViewFactory {
    val type: String

    fun createView(navigationBarIdTrace: String?, context: Context, item: SecondaryItem?): AbstractWlToolbarSecondaryItemView<*>
}
