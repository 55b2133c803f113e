/*
 * Builds the toolbar view for favorite secondary items. createView, reached through the
 * SecondaryItemViewFactory interface, narrows the generic item to FavoriteSecondaryItem and hands
 * it to createFavoriteView. createFavoriteView constructs the concrete view and attaches the
 * listener held by the factory, so every view this factory creates shares the same listener, which
 * may be null.
 */
package navigationbar.favorite

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FavoriteSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.favorite.WlToolbarFavoriteSecondaryItemViewImpl
import mapper.SecondaryItemClickListener

internal class FavoriteSecondaryItemViewFactory(
    private val clickListener: SecondaryItemClickListener?,
) : SecondaryItemViewFactory {
    override val type: String = "FAVORITE"

    /**
     * The cast throws ClassCastException when a non-null item of another SecondaryItem type is
     * passed, while a null item goes through as null.
     */
    override fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        secondaryItem: SecondaryItem?,
    ): AbstractWlToolbarSecondaryItemView<*> = createFavoriteView(
        navigationBarIdTrace = navigationBarIdTrace,
        context = context,
        favoriteItem = secondaryItem as FavoriteSecondaryItem?
    )

    fun createFavoriteView(
        navigationBarIdTrace: String?,
        context: Context,
        favoriteItem: FavoriteSecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<*> {
        return WlToolbarFavoriteSecondaryItemViewImpl(
            navigationBarIdTrace,
            context,
            favoriteItem
        ).apply {
            // The label is needed because inside apply the bare this is the new view, not the
            // factory.
            setClickListener(this@FavoriteSecondaryItemViewFactory.clickListener)
        }
    }
}
