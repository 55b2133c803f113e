/*
 * Defines the base for toolbar main views: a LinearLayout bound to one NavigationMain style type,
 * which subclasses expose, tag with a type string, fill from a NavigationBarModel and resize.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel

@SuppressLint("ViewConstructor")
abstract class AbstractWlToolbarMainView<StyleMain : NavigationMain>(context: Context) : LinearLayout(context) {
    abstract val styleMain: StyleMain?
    abstract fun bindModel(model: NavigationBarModel): Boolean
    abstract val mainViewType: String
    abstract fun setHeight(height: Int)
}
