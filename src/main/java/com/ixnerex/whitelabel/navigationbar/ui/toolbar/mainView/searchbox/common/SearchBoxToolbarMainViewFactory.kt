/*
 * Builds search box toolbar main views: canCreate accepts only the "SEARCH_BOX_V2" type, and
 * create casts the generic style to SearchBoxNavigationMain, builds the view with the click
 * callback and calls markStartTime on it before returning it.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.common

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.searchbox.SearchBoxNavigationMain
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.WlToolbarSearchBoxMainView
import factory.ToolbarMainViewFactory

class SearchBoxToolbarMainViewFactory(private val onSearchBoxClick : ((SearchBoxNavigationMain) -> Unit)?) : ToolbarMainViewFactory{

    /**
     * The constant goes on the left, so a null toolbarType simply gives false.
     */
    override fun canCreate(toolbarType: String?): Boolean = TOOLBAR_SEARCHBOX_V2 == toolbarType

    /**
     * A non-null main of another NavigationMain type makes this cast throw ClassCastException; a
     * null main is passed on as null.
     */
    override fun create(navigationBarId: String?, context: Context, main: NavigationMain?) = createView(navigationBarId, context, main as SearchBoxNavigationMain?)

    fun createView(navigationBarId: String?, context: Context, main: SearchBoxNavigationMain?): AbstractWlToolbarMainView<*> {
        val view = WlToolbarSearchBoxMainView(context, main, navigationBarId, onSearchBoxClick)
        view.markStartTime()
        return view
    }

    companion object {
        private const val TOOLBAR_SEARCHBOX_V2 = "SEARCH_BOX_V2"
    }
}
