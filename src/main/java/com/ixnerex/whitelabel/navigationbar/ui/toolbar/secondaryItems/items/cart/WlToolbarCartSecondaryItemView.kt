/*
 * Renders the cart toolbar item as an image with a text badge, using a TextImageBinding that the
 * base class's binding lambda inflates and attaches to this view. Styling waits for the listener:
 * setClickListener first loads the icon, badge background and tint from the item, then hands the
 * listener to the base class, so the factory's call to it is what styles the view.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.cart

import app.ui.binding.TextImageBinding

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.CartSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.cart.CartSecondaryItemState
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemWithStateViewImpl

import image.ImageLoader

import resources.R

@SuppressLint("ViewConstructor")
internal class WlToolbarCartSecondaryItemView(
    context: Context,
    navigationBarIdTrace: String?,
    item: CartSecondaryItem?
) : AbstractWlToolbarSecondaryItemWithStateViewImpl<CartSecondaryItem,
        CartSecondaryItemState,
        TextImageBinding>(
    context,
    item,
    navigationBarIdTrace,
    { inflater: LayoutInflater, parent: ViewGroup? -> TextImageBinding.inflate(inflater, parent, true) }
) {

    // Initial state string for the stateful base class; nothing in this class reads or changes it.
    override var currentState: String? = "0"

    // Applies the icon, badge color and tint before registering the click listener. With no item,
    // only the listener is registered.
    override fun setClickListener(listener: ((SecondaryItem) -> Unit)?) {
        secondaryItem?.let { secondaryItem ->

            secondaryItem.icon?.let { icon ->
                ImageLoader.get(context).load(icon, binding.secondaryItem, R.drawable.icon_utils_buy_badge)
            } ?: run {
                // Without an icon URL, the bundled cart badge drawable is set directly; it is the
                // same one the loader uses as its fallback.
                binding.secondaryItem.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_utils_buy_badge))
            }

            secondaryItem.badgeColor?.let {
                // Loaded before the parse so it is ready for the catch branch; the cast assumes
                // the resource inflates to a GradientDrawable.
                val defaultBadge = ContextCompat.getDrawable(binding.root.context, R.drawable.wl_ic_cart_badge_background) as GradientDrawable

                val gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.OVAL

                // An unparsable badge color falls back to the default badge background
                try {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException otherwise, so a five-digit value like "#12345"
                    // lands in the catch.
                    gradientDrawable.setColor(Color.parseColor(it))
                    binding.titleView.background = gradientDrawable
                } catch (e: Exception) {
                    binding.titleView.background = defaultBadge
                }
            }

            secondaryItem.tintColor?.let {
                try {
                    binding.secondaryItem.setColorFilter(Color.parseColor(it))
                } catch (e: Exception) {
                    // An unparsable tint color leaves the icon untinted.
                }
            }

        }

        super.setClickListener(listener)

    }
}
