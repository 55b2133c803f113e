/*
 * Builds back icon views for the "BACK" type, wiring each one to the listener given at
 * construction.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.back

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.BackNavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.AbstractWlToolbarNavigationIconView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.NavigationIconFactory

internal class BackNavigationIconFactory(
    private val clickListener: ((NavigationIcon) -> Unit)?
) : NavigationIconFactory {

    /**
     * The registry matches this exactly, so "back" would not find this factory.
     */
    override val type: String = "BACK"

    /**
     * The cast throws ClassCastException if the icon is not a BackNavigationIcon; the internal
     * builder below also accepts null.
     */
    override fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        icon: NavigationIcon
    ): AbstractWlToolbarNavigationIconView<*> = createBackNavigationIconView(navigationBarIdTrace, context, icon as BackNavigationIcon)

    internal fun createBackNavigationIconView(
        navigationBarIdTrace: String?,
        context: Context,
        backIcon: BackNavigationIcon?
    ): AbstractWlToolbarNavigationIconView<*> {

        val backNavigationIconView = WlToolbarBackNavigationIconView(
            context,
            backIcon,
            navigationBarIdTrace
        )
        // Required: the back view loads its image and attaches the click handler inside this call,
        // so skipping it leaves an empty view.
        backNavigationIconView.setIconClickListener(clickListener)
        return backNavigationIconView
    }
}
