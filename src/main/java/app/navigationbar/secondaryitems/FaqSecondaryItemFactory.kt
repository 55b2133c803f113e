/*
 * Builds FAQ toolbar secondary item views. createView casts the incoming item to FAQSecondaryItem,
 * wraps it in a WlToolbarFAQSecondaryItemView and attaches the click listener that the factory was
 * built with.
 */
package app.navigationbar.secondaryitems

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FAQSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.faq.WlToolbarFAQSecondaryItemView
import mapper.SecondaryItemClickListener

class FaqSecondaryItemFactory(private val listener: SecondaryItemClickListener?) :
    SecondaryItemViewFactory {
    /**
     * Constant value this factory reports through the SecondaryItemViewFactory type property.
     */
    override val type: String = "FAQ"

    /**
     * item must be null or a FAQSecondaryItem; any other non-null SecondaryItem makes the cast
     * below throw ClassCastException.
     */
    override fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        item: SecondaryItem?,
    ): AbstractWlToolbarSecondaryItemView<*> {
        // Builds a new view on each call; navigationBarIdTrace and item may be null and are passed through
        // unchanged.
        return WlToolbarFAQSecondaryItemView(
            navigationBarIdTrace,
            context,
            item as FAQSecondaryItem?,
        ).apply {
            // Every view made by this factory gets the same listener instance, which may be null.
            setClickListener(listener)
        }
    }
}
