/*
 * Extends the main view base with a content model type, adding hooks to show that content, switch
 * search state on or off and report a navigation bar id for tracing.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView

import android.annotation.SuppressLint
import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel

@SuppressLint("ViewConstructor")
abstract class AbstractWlToolbarMainViewContent<StyleMain : NavigationMain, NavigationBarContent : NavigationBarModel>(context: Context) : AbstractWlToolbarMainView<StyleMain>(context) {
    abstract fun setContentView(model: NavigationBarContent)
    abstract fun setSearchActive(isActive: Boolean)
    abstract val navigationBarIdTrace: String?
}
