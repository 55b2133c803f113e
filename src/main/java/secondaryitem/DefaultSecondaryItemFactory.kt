/*
 * Builds toolbar secondary item views for items of type DEFAULT. Each new view is wired to the
 * click listener given at construction, which may be null.
 */
package secondaryitem

import mapper.SecondaryItemClickListener
import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.DefaultSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.default_.WlToolbarDefaultSecondaryItemView

class DefaultSecondaryItemFactory(
    private val listener: SecondaryItemClickListener?
) : SecondaryItemViewFactory {

    override val type = "DEFAULT"

    override fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        item: SecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<*> {
        // The item must be a DefaultSecondaryItem or null; any other SecondaryItem subtype throws
        // ClassCastException.
        return createDefaultView(navigationBarIdTrace, context, item as DefaultSecondaryItem?)
    }

    fun createDefaultView(
        navigationBarIdTrace: String?,
        context: Context,
        item: DefaultSecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<*> {
        // Each call creates a new view, and every view this factory makes shares the same listener
        // instance.
        return WlToolbarDefaultSecondaryItemView(context, item, navigationBarIdTrace).apply {
            setClickListener(listener)
        }
    }
}
