/*
 * Shows the More secondary item as a toolbar icon that opens a popup menu of the item's sub-items.
 * Setting the click listener does all of the setup. It rebuilds the popup entries from
 * secondaryItem.items, routes entry clicks to the listener, loads and tints the More icon, and
 * makes a tap on the root show the popup. Entry icons load asynchronously and are attached to
 * their menu items once they arrive.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more

import menudecorator.MenuDecorator
import defaultdecorator.DefaultMenuDecorator
import image.ImageLoader
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Menu
import androidx.appcompat.widget.PopupMenu
import app.ui.binding.ImageBinding
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemWithStateViewImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.model.SecondaryMoreItemsModel
import app.navigationbar.background.resources.BackgroundResources
import res.DimensionResources
import res.PopupStyleResources

/**
 * This is secondary item more view
 */
@SuppressLint("ViewConstructor")
class WlToolbarMoreSecondaryItemView(
    context: Context,
    item: MoreSecondaryItem?,
    navigationBarIdTrace: String?
) : AbstractWlToolbarSecondaryItemWithStateViewImpl<MoreSecondaryItem, SecondaryItemState, ImageBinding>(
    context = context,
    item = item,
    navigationBarIdTrace = navigationBarIdTrace,
) {
    private val decorators: List<MenuDecorator> = listOf(DefaultMenuDecorator())

    /**
     * The popup is anchored on the root view, so it opens next to the More icon, and takes its
     * look from the popup style resource.
     */
    private val popupMenu: PopupMenu = PopupMenu(
        context,
        binding.root,
        0,
        0,
        PopupStyleResources.popupMenuStyle
    )

    override var currentState: String? = null

    override fun setClickListener(listener: ((SecondaryItem) -> Unit)?) {
        // Clearing first lets this method run again without duplicating entries.
        popupMenu.menu.clear()
        // Without forcing, the popup would show only titles even when icons are set.
        popupMenu.setForceShowIcon(true)
        secondaryItem?.items?.forEachIndexed { index, secondaryMoreItem ->
            addMenuItem(
                model = SecondaryMoreItemsModel(
                    title = secondaryMoreItem.title,
                    icon = secondaryMoreItem.icon,
                    tintColor = secondaryMoreItem.tintColor,
                ),
                index = index,
            )
        }
        popupMenu.setOnMenuItemClickListener {
            // Each entry's order equals its index in items, so the entry at position 2 maps back
            // to items[2]. Returning true marks the click as handled.
            secondaryItem?.items?.get(it.order)?.let {
                listener?.invoke(it)
            }
            true
        }
        secondaryItem?.apply {
            icon?.let {
                ImageLoader.get(context).load(urlString = it, view = binding.secondaryItem, errorResId = BackgroundResources.moreIcon)
            } ?: run {
                binding.secondaryItem.setImageDrawable(ContextCompat.getDrawable(context, BackgroundResources.moreIcon))
            }

            tintColor?.let {
                try {
                    binding.secondaryItem.setColorFilter(Color.parseColor(it))
                } catch (e: Exception) {
                    // An unparsable tint color (the first item's, when the More button takes it)
                    // leaves the icon untinted.
                }
            }

            // Only a non-null item gets this tap handler, so a view without an item never opens
            // its popup.
            binding.root.setOnClickListener {
                popupMenu.show()
            }
        }
    }

    private fun addMenuItem(model: SecondaryMoreItemsModel?, index: Int) {
        // The index serves as both item id and order, which the click listener above relies on. A
        // null model gives an untitled entry.
        val menuItem = popupMenu.menu.add(Menu.NONE, index, index, model?.title)
        // Entries without an icon URL stay text-only, and a failed load is ignored, which leaves
        // the entry without an icon.
        model?.icon?.let { iconUrl ->
            ImageLoader.get(context).loadDrawable(
                context = context,
                urlString = iconUrl,
                maxWidth = context.resources.getDimensionPixelSize(DimensionResources.menuIconSize),
                onSuccess = {
                    it?.let {
                        // Wrapping gives a drawable whose tint can be set on every supported API
                        // level, and an entry tint such as "#FF8800" colors only this icon.
                        val compatDrawable = DrawableCompat.wrap(it)
                        model.tintColor?.let { tint ->
                            try {
                                compatDrawable.setTint(Color.parseColor(tint))
                            } catch (e: Exception) {
                                // An unparsable tint color leaves the icon untinted.
                            }
                        }
                        menuItem.setIcon(compatDrawable)
                    }
                },
                onError = {}
            )
        }
    }
}
