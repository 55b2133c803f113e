/*
 * Shows the toolbar back icon in a single ImageView, using the configured image or the bundled
 * back drawable, optionally tinted. Image loading and tinting happen in setIconClickListener
 * rather than at construction, so the view stays empty until that call.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.back

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import app.ui.binding.SingleImageBinding

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.BackNavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.AbstractWlToolbarNavigationIconViewImpl

import image.ImageLoader

import app.navigationbar.background.resources.BackgroundResources

@SuppressLint("ViewConstructor")
class WlToolbarBackNavigationIconView(
    context: Context,
    backIcon: BackNavigationIcon?,
    navigationBarIdTrace: String?
) : AbstractWlToolbarNavigationIconViewImpl<BackNavigationIcon, SingleImageBinding>(
    context,
    backIcon,
    navigationBarIdTrace,
    { layoutInflater, viewGroup -> SingleImageBinding.inflate(layoutInflater, viewGroup, true) }
) {

    override fun setIconClickListener(clickListener: ((NavigationIcon) -> Unit)?) {
        // The icon and tintColor below are read from the BackNavigationIcon receiver; with no back
        // icon, nothing is drawn and no click handler is attached.
        styleNavigationIcon?.run {
            // Without a configured icon the bundled back drawable is shown
            icon?.let {
                ImageLoader.get(context).load(it, binding.imageView, BackgroundResources.BACK_ICON)
            } ?: run {
                binding.imageView.setImageDrawable(ContextCompat.getDrawable(context, BackgroundResources.BACK_ICON))
            }
            // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on
            // anything it cannot parse.
            tintColor?.let { binding.imageView.setColorFilter(Color.parseColor(it)) }
            super.setIconClickListener(clickListener)
        }
    }
}
