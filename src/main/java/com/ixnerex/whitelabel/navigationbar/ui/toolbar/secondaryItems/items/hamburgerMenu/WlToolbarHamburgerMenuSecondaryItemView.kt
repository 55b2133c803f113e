/*
 * Shows the hamburger menu secondary item as a toolbar icon, with the base class inflating a
 * TextImageBinding. Setting the click listener also paints the icon. It loads the item's icon URL,
 * or falls back to the bundled hamburger drawable, then tints the icon before handing the listener
 * to the base class.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.hamburgerMenu

import image.ImageLoader
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import app.ui.binding.TextImageBinding
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.HamburgerMenuSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemViewImpl
import app.navigationbar.background.resources.BackgroundResources

/**
 * This is secondary item hamburger menu view
 */
@SuppressLint("ViewConstructor")
class WlToolbarHamburgerMenuSecondaryItemView(
    context: Context,
    item: HamburgerMenuSecondaryItem?,
    navigationBarIdTrace: String?
) :
    AbstractWlToolbarSecondaryItemViewImpl<HamburgerMenuSecondaryItem, TextImageBinding>(
        context = context,
        item = item,
        navigationBarIdTrace = navigationBarIdTrace,
        factory = { inflater, parent -> TextImageBinding.inflate(inflater, parent, true) },
    ) {

    // The icon, the tint and the listener are applied only when secondaryItem is non-null, so a
    // null item leaves this view unchanged.
    override fun setClickListener(listener: ((SecondaryItem) -> Unit)?) {
        secondaryItem?.apply {
            // A failed URL load shows the same bundled hamburger drawable that an absent URL gets.
            icon?.let {
                ImageLoader.get(context).load(urlString = it, view = binding.secondaryItem, errorResId = BackgroundResources.hamburgerMenuIcon)
            } ?: run {
                binding.secondaryItem.setImageDrawable(ContextCompat.getDrawable(context, BackgroundResources.hamburgerMenuIcon))
            }

            // The color filter sits on the ImageView, so a tint such as "#FF8800" colors whichever
            // drawable ends up shown, including one that loads later.
            tintColor?.let {
                binding.secondaryItem.setColorFilter(Color.parseColor(it))
            }

            super.setClickListener(listener)
        }
    }
}
