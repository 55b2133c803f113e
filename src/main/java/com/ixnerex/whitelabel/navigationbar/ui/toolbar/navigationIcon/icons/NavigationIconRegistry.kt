/*
 * Holds one factory per icon type and looks them up by type string.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.back.BackNavigationIconFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.close.CloseNavigationIconFactory

import custom.CustomNavigationIconFactory

internal class NavigationIconRegistry(clickListener: ((NavigationIcon) -> Unit)?) {

    /**
     * The back and close factories share the given listener; the custom factory gets none.
     */
    private val icons: List<NavigationIconFactory> = listOf(
        BackNavigationIconFactory(clickListener),
        CloseNavigationIconFactory(clickListener),
        CustomNavigationIconFactory()
    )

    /**
     * Uses an exact string match, and the first factory in the list wins; a null or unknown type
     * returns null.
     */
    fun findByType(type: String?): NavigationIconFactory? = icons.firstOrNull { it.type == type }
}
