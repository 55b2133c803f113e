/*
 * Each factory declares the icon type string it serves. Callers pass the icon together with an
 * optional trace id, which goes into the view it builds.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon

/**
 * Builds the navigation icon view of one icon type; null when it shows no view.
 */
interface NavigationIconFactory {
    val type: String

    fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        icon: NavigationIcon
    ): AbstractWlToolbarNavigationIconView<*>?
}
