/*
 * Builds close icon views for the "CLOSE" type, wiring each one to the listener given at
 * construction.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.close

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.CloseNavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.AbstractWlToolbarNavigationIconView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.NavigationIconFactory

internal class CloseNavigationIconFactory(
    private val clickListener: ((NavigationIcon) -> Unit)?
) : NavigationIconFactory {

    /**
     * The registry lookup compares this by exact string equality.
     */
    override val type: String = "CLOSE"

    /**
     * Throws ClassCastException when given an icon that is not a CloseNavigationIcon.
     */
    override fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        icon: NavigationIcon
    ): AbstractWlToolbarNavigationIconView<*> = createCloseNavigationIconView(navigationBarIdTrace, context, icon as CloseNavigationIcon)

    /**
     * Accepts a null icon; the resulting view then shows no image.
     */
    internal fun createCloseNavigationIconView(
        navigationBarIdTrace: String?,
        context: Context,
        closeIcon: CloseNavigationIcon?
    ): AbstractWlToolbarNavigationIconView<*> {
        val closeNavigationIconView = WlToolbarCloseNavigationIconView(
            context,
            closeIcon,
            navigationBarIdTrace
        )
        // Must run before returning, because image loading, tinting and the click handler are all
        // set up in this call.
        closeNavigationIconView.setIconClickListener(clickListener)
        return closeNavigationIconView
    }
}
