/*
 * Builds More-menu toolbar views for items of type "MORE". Each view gets the callback this
 * factory was built with, so picking a popup entry reports that entry.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory

/**
 * This is a view factory for [WlToolbarMoreSecondaryItemView]
 */
internal class MoreSecondaryItemViewFactory(
    private val callback: ((SecondaryItem) -> Unit)?
): SecondaryItemViewFactory {

    override val type: String = "MORE"

    /**
     * The cast accepts null but throws ClassCastException for a SecondaryItem of any other class,
     * so only More items may be routed here.
     */
    override fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        secondaryItem: SecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<*> = createMoreView(
        navigationBarIdTrace = navigationBarIdTrace,
        context = context,
        secondaryItem = (secondaryItem as MoreSecondaryItem?)
    )

    fun createMoreView(
        navigationBarIdTrace: String?,
        context: Context,
        secondaryItem: MoreSecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<*> = WlToolbarMoreSecondaryItemView(
        context = context,
        item = secondaryItem,
        navigationBarIdTrace = navigationBarIdTrace
    ).apply {
        // Calling setClickListener here also fills the popup and sets the icon, so a returned view
        // is ready to show.
        setClickListener(callback)
    }
}
