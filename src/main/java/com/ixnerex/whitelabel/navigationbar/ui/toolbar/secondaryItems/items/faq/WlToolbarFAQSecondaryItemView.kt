/*
 * Shows the FAQ toolbar item as an image from an ImageBinding. When the click listener is set, it
 * loads the item's icon or the bundled help drawable and applies the item's tint.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.faq

import app.ui.binding.ImageBinding

import image.ImageLoader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FAQSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemViewImpl

import resources.R

@SuppressLint("ViewConstructor")
internal class WlToolbarFAQSecondaryItemView(
    navigationBarIdTrace: String?,
    context: Context,
    item: FAQSecondaryItem?,
) : AbstractWlToolbarSecondaryItemViewImpl<FAQSecondaryItem,
        ImageBinding>(
    context,
    item,
    navigationBarIdTrace
) {

    override fun setClickListener(listener: ((SecondaryItem) -> Unit)?) {
        secondaryItem?.let { secondaryItem ->

            secondaryItem.icon?.let { icon ->
                ImageLoader.get(context).load(icon, binding.secondaryItem, R.drawable.icon_utils_buy_help)
            } ?: run {
                binding.secondaryItem.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_utils_buy_help))
            }

            // An unparsable tint makes Color.parseColor throw IllegalArgumentException, which is
            // not caught here.
            secondaryItem.tintColor?.let { binding.secondaryItem.setColorFilter(Color.parseColor(it)) }

            // Registration sits inside the item block, so a view built with a null item never
            // passes the listener to the base class.
            super.setClickListener(listener)
        }
    }

}
