package actionitem

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.ShareSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.share.WlToolbarShareSecondaryItemView

/** Builds the SHARE item views, each with the shared click listener. */
class ShareSecondaryItemViewFactory(
    private val listener: ((SecondaryItem) -> Unit)?
) : SecondaryItemViewFactory {
    override val type: String = "SHARE"

    override fun createView(navigationBarIdTrace: String?, context: Context, item: SecondaryItem?): AbstractWlToolbarSecondaryItemView<*> =
        WlToolbarShareSecondaryItemView(context, item as ShareSecondaryItem?, navigationBarIdTrace).apply {
            setClickListener(listener)
        }
}
