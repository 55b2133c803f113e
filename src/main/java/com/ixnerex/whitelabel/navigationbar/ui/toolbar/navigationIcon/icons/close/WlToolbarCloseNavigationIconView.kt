/*
 * Shows the toolbar close icon in a single ImageView, using the configured image or the bundled
 * close drawable, with an optional tint. As in the back view, this happens inside
 * setIconClickListener rather than at construction.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.close

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import app.ui.binding.SingleImageBinding

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.CloseNavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.AbstractWlToolbarNavigationIconViewImpl

import image.ImageLoader

import app.navigationbar.background.resources.BackgroundResources

@SuppressLint("ViewConstructor")
class WlToolbarCloseNavigationIconView(
    context: Context,
    closeIcon: CloseNavigationIcon?,
    navigationBarIdTrace: String?
) : AbstractWlToolbarNavigationIconViewImpl<CloseNavigationIcon, SingleImageBinding>(
    context,
    closeIcon,
    navigationBarIdTrace,
    { layoutInflater, parent -> SingleImageBinding.inflate(layoutInflater, parent, true) }
) {

    override fun setIconClickListener(clickListener: ((NavigationIcon) -> Unit)?) {
        // The icon and tintColor come from the CloseNavigationIcon receiver; with no icon this
        // block is skipped and nothing is drawn.
        styleNavigationIcon?.run {
            // Without a configured icon the bundled close drawable is shown
            icon?.let {
                ImageLoader.get(context).load(it, binding.imageView, BackgroundResources.CLOSE_ICON)
            } ?: run {
                binding.imageView.setImageDrawable(ContextCompat.getDrawable(context, BackgroundResources.CLOSE_ICON))
            }
            // An unparseable color string makes Color.parseColor throw IllegalArgumentException.
            tintColor?.let { binding.imageView.setColorFilter(Color.parseColor(it)) }
        }
        // This sits outside the null check, so the click handler is attached even without an icon;
        // such clicks are only logged.
        super.setIconClickListener(clickListener)
    }
}
