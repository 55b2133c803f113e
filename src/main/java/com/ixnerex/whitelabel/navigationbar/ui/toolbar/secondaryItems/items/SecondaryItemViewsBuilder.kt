/*
 * Turns secondary item models into views. Lists longer than three are collapsed into an overflow
 * MORE item. Each remaining item is then matched to the first registered factory of the same type,
 * which builds the view with the navigation id. All factories share one click callback.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items

import android.content.Context
import android.view.View
import secondaryitem.DefaultSecondaryItemFactory
import app.navigationbar.secondaryitems.FaqSecondaryItemFactory
import app.navigation.secondaryitem.HamburgerMenuItemFactory
import actionitem.ShareSecondaryItemViewFactory
import buttonitem.TripsSecondaryItemViewFactory
import navigationbar.favorite.FavoriteSecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarIdentifier
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.cart.CartSecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.MoreSecondaryItemViewFactory

internal class SecondaryItemViewsBuilder(
    onSecondaryItemClick: ((SecondaryItem) -> Unit)?,
    private val navigationBarIdentifier: NavigationBarIdentifier
) {
    /**
     * Order decides which factory wins when types overlap; an item type missing here gets no view.
     */
    private val itemFactories: List<SecondaryItemViewFactory> = listOf(
        CartSecondaryItemViewFactory(onSecondaryItemClick),
        FavoriteSecondaryItemViewFactory(onSecondaryItemClick),
        ShareSecondaryItemViewFactory(onSecondaryItemClick),
        DefaultSecondaryItemFactory(onSecondaryItemClick),
        FaqSecondaryItemFactory(onSecondaryItemClick),
        HamburgerMenuItemFactory(onSecondaryItemClick),
        TripsSecondaryItemViewFactory(onSecondaryItemClick),
        MoreSecondaryItemViewFactory(onSecondaryItemClick),
    )

    private fun collapseOverflowItems(
        items: List<SecondaryItem>,
        moreItemConfig: MoreSecondaryItem?
    ): List<SecondaryItem> {
        // Four or more items keep the first two and put the rest in one overflow item: A, B, C, D,
        // E becomes A, B, More(C, D, E). Three or fewer pass through unchanged.
        if (items.size > 3) {
            // A supplied MORE config is changed in place to hold the overflow list. Otherwise a
            // default one is built with id MORE, tinted like the first item.
            val newMore: MoreSecondaryItem = moreItemConfig?.let {
                it.apply { this.items = items.subList(2, items.size) }
            } ?: MoreSecondaryItem(
                items = items.subList(2, items.size)
            ).apply {
                id = "MORE"
                icon =
                    "https://static.example/assets/icons/0.0.3/more-vertical.svg"
                tintColor = items.firstOrNull()?.tintColor
                title = ""
                conditions = null
            }
            return items.subList(0, 2) + newMore
        }
        return items
    }

    fun createViews(
        context: Context,
        items: List<SecondaryItem>?,
        moreItemConfig: MoreSecondaryItem?
    ): List<View> {
        if (items.isNullOrEmpty()) return emptyList()

        val views = mutableListOf<View>()

        for (item in collapseOverflowItems(items, moreItemConfig)) {
            // Items whose type no factory handles are skipped, so the result can be shorter than
            // the collapsed list.
            val factory = itemFactories.firstOrNull { it.type == item.type } ?: continue
            val view = factory.createView(navigationBarIdentifier.navigationId, context, item)
            // Stores the model on the view, so code holding only the view can recover its item.
            view.tag = item
            views.add(view)
        }

        return views
    }
}
