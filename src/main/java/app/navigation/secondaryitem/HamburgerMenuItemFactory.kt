package app.navigation.secondaryitem

import android.content.Context
import mapper.SecondaryItemClickListener
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.HamburgerMenuSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.hamburgerMenu.WlToolbarHamburgerMenuSecondaryItemView

/**
 * Factory for creating a Hamburger menu secondary item view.
 *
 * This class is responsible for creating a [WlToolbarHamburgerMenuSecondaryItemView]
 * when the [HamburgerMenuSecondaryItem] model is used.
 *
 * @property type The secondary item type to be handled.
 */
class HamburgerMenuItemFactory(
    private val listener: SecondaryItemClickListener?
) : SecondaryItemViewFactory {
    /**
     * Key that identifies this factory's item type; a different string stops it being matched to
     * hamburger menu items.
     */
    override val type: String = "HAMBURGER_MENU"

    /**
     * Creates and returns a new instance of [WlToolbarHamburgerMenuSecondaryItemView]
     * based on the provided context, item type and item data.
     *
     * @param navigationBarIdTrace The trace ID for navigation bar.
     * @param context The context of the application.
     * @param item The secondary item to be represented as a view.
     * @return A new view representing the current secondary item.
     */
    override fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        item: SecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<*> =
        createView(navigationBarIdTrace, context, item as HamburgerMenuSecondaryItem)

    /**
     * Typed overload that the generic createView delegates to. That cast throws ClassCastException
     * when the item is not a HamburgerMenuSecondaryItem.
     */
    fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        item: HamburgerMenuSecondaryItem
    ): AbstractWlToolbarSecondaryItemView<*> {
        val itemView = WlToolbarHamburgerMenuSecondaryItemView(
            context = context,
            item = item,
            navigationBarIdTrace = navigationBarIdTrace
        )
        // Every view this factory builds gets the same listener, which may be null.
        itemView.setClickListener(listener)
        return itemView
    }
}
