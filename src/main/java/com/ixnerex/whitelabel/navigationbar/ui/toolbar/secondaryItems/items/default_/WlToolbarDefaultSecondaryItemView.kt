/*
 * Shows a generic toolbar item as a single image from an ImageBinding. The image is styled from
 * the item's icon URL and tint when the click listener is set, and the base class then registers
 * the listener.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.default_

import app.ui.binding.ImageBinding

import image.ImageLoader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.DefaultSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemViewImpl

@SuppressLint("ViewConstructor")
internal class WlToolbarDefaultSecondaryItemView(
    context: Context,
    item: DefaultSecondaryItem?,
    navigationBarIdTrace: String?,
) : AbstractWlToolbarSecondaryItemViewImpl<DefaultSecondaryItem,
        ImageBinding>(
    context,
    item,
    navigationBarIdTrace
) {

    /**
     * With no item, only the listener is registered.
     */
    override fun setClickListener(listener: ((SecondaryItem) -> Unit)?) {
        // With no icon URL nothing is loaded, so the image keeps what the inflated layout shows.
        secondaryItem?.let { secondaryItem ->

            secondaryItem.icon?.let { icon ->
                ImageLoader.get(context).load(icon, binding.secondaryItem, null)
            }

            // Color.parseColor throws IllegalArgumentException for an unparsable tint and nothing
            // catches it here, so the exception leaves setClickListener before the listener is
            // registered.
            secondaryItem.tintColor?.let { binding.secondaryItem.setColorFilter(Color.parseColor(it)) }
        }

        super.setClickListener(listener)
    }

}
