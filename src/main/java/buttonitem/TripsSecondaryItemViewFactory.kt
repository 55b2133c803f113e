/*
 * The factory serves the TRIPS type string. Every view it builds gets the same listener, fixed at
 * construction, so all TRIPS items share one click handler.
 */
package buttonitem

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.TripsSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.trips.WlToolbarTripsSecondaryItemView

/** Builds the TRIPS item views, each with the shared click listener. */
class TripsSecondaryItemViewFactory(
    private val listener: ((SecondaryItem) -> Unit)?
) : SecondaryItemViewFactory {
    override val type: String = "TRIPS"

    /**
     * The nullable cast lets a null item through, but an item of another SecondaryItem type throws
     * ClassCastException, so callers must match on type first.
     */
    override fun createView(navigationBarIdTrace: String?, context: Context, item: SecondaryItem?): AbstractWlToolbarSecondaryItemView<*> =
        WlToolbarTripsSecondaryItemView(context, item as TripsSecondaryItem?, navigationBarIdTrace).apply {
            setClickListener(listener)
        }
}
