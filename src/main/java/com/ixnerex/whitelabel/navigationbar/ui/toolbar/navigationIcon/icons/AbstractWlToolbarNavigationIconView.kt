/*
 * A LinearLayout base for toolbar icon views that keeps the domain icon given at construction.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon

@SuppressLint("ViewConstructor")
abstract class AbstractWlToolbarNavigationIconView<StyleNavigationIcon : NavigationIcon>(
    context: Context,
    private val icon: NavigationIcon?,
) : LinearLayout(context) {

    /**
     * Returns that icon cast to the subclass's icon type, or null when none was passed.
     */
    val styleNavigationIcon: StyleNavigationIcon?
        get() = icon as StyleNavigationIcon?
}
