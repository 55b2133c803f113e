/*
 * Renders the toolbar's share action as an image. Attaching the click listener also fills the
 * image view from the item's icon URL or a bundled share drawable and applies any tint. The base
 * view then wires up the listener.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.share

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.ShareSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemViewImpl
import app.ui.binding.ImageBinding
import image.ImageLoader
import mapper.SecondaryItemClickListener
import app.navigationbar.background.resources.BackgroundResources

/**
 * Lint is silenced because this three-argument constructor is the only one, so the view is built
 * in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
internal class WlToolbarShareSecondaryItemView(
    context: Context,
    item: ShareSecondaryItem?,
    navigationBarIdTrace: String?,
) : AbstractWlToolbarSecondaryItemViewImpl<ShareSecondaryItem, ImageBinding>(context, item, navigationBarIdTrace) {
    override fun setClickListener(onClickListener: SecondaryItemClickListener?) {
        secondaryItem?.let {
            // If loading the URL fails, the loader shows the bundled share icon instead.
            it.icon?.let { icon ->
                ImageLoader.get(context).load(
                    urlString = icon,
                    view = binding.secondaryItem,
                    errorResId = BackgroundResources.shareIcon
                )
            } ?: run {
                binding.secondaryItem.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        BackgroundResources.shareIcon
                    )
                )
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            it.tintColor?.let { tintColor ->
                binding.secondaryItem.setColorFilter(Color.parseColor(tintColor))
            }
        }
        // This runs even when the item is null, which leaves the image untouched.
        super.setClickListener(onClickListener)
    }
}
