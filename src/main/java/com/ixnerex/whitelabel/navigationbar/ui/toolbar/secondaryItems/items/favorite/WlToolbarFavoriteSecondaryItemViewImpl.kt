/*
 * Shows the favorite toolbar item as a heart image whose icon, fallback drawable and tint switch
 * between two sets depending on currentState. Each getter parses currentState with toBoolean, so
 * one state string selects all three consistently. updateIconAndTint combines them and runs when
 * the click listener is set, just before the base class registers the listener.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.favorite

import app.ui.binding.ImageBinding

import image.ImageLoader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FavoriteSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.favorites.FavoriteSecondaryItemState
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemWithStateViewImpl

import resources.R

@SuppressLint("ViewConstructor")
internal class WlToolbarFavoriteSecondaryItemViewImpl(
    navigationBarIdTrace: String?,
    context: Context,
    item: FavoriteSecondaryItem?,
) : AbstractWlToolbarSecondaryItemWithStateViewImpl<FavoriteSecondaryItem,
        FavoriteSecondaryItemState,
        ImageBinding>(
    context, item, navigationBarIdTrace
) {

    /**
     * Null means not favorited: null?.toBoolean() yields null, which falls to the else branch of
     * every getter.
     */
    override var currentState: String? = null

    private fun updateIconAndTint() {
        getIconUrl()?.let { iconUrl ->
            ImageLoader.get(context).load(iconUrl, binding.secondaryItem, getIconDefault())
        } ?: run {
            binding.secondaryItem.setImageDrawable(ContextCompat.getDrawable(context, getIconDefault()))
        }

        // The tint follows the same state as the icon; an unparsable value makes Color.parseColor
        // throw IllegalArgumentException.
        getTintColor()?.let { binding.secondaryItem.setColorFilter(Color.parseColor(it)) }
    }

    private fun getIconUrl(): String? {
        // String.toBoolean is true only for "true" ignoring case, so "TRUE" picks checkIcon while
        // "1" or "yes" picks icon.
        return when (currentState?.toBoolean()) {
            true -> {
                secondaryItem?.checkIcon
            }
            else -> {
                secondaryItem?.icon
            }
        }
    }

    private fun getIconDefault(): Int {
        return when (currentState?.toBoolean()) {
            true -> {
                R.drawable.wl_btn_heart_toolbar_active
            }
            else -> {
                R.drawable.wl_btn_heart_toolbar
            }
        }
    }

    private fun getTintColor(): String? {
        return when (currentState?.toBoolean()) {
            true -> {
                secondaryItem?.checkIconTintColor
            }
            else -> {
                secondaryItem?.tintColor
            }
        }
    }

    override fun setClickListener(listener: ((SecondaryItem) -> Unit)?) {
        updateIconAndTint()
        super.setClickListener(listener)
    }

}
