/*
 * Creates cart toolbar item views for the factory registered under the "CART" type, and hands
 * every view it builds the click listener given at construction. createView casts the generic item
 * to the cart item type and delegates to createCartView, which constructs the view and then sets
 * the listener.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.cart

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.CartSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory

/**
 * Builds cart item views and wires each one to the shared click listener.
 */
internal class CartSecondaryItemViewFactory(
    private val clickListener: ((SecondaryItem) -> Unit)?
) : SecondaryItemViewFactory {

    override val type: String = "CART"

    override fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        item: SecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<*> {
        // A null item passes the nullable cast, but a non-null item that is not a
        // CartSecondaryItem throws ClassCastException here.
        return createCartView(
            navigationBarIdTrace,
            context,
            item as CartSecondaryItem?
        )
    }

    fun createCartView(navigationBarIdTrace: String?, context: Context, item: CartSecondaryItem?): AbstractWlToolbarSecondaryItemView<*> {
        return WlToolbarCartSecondaryItemView(context, navigationBarIdTrace, item)
            .apply {
                setClickListener(clickListener)
            }
    }

}
