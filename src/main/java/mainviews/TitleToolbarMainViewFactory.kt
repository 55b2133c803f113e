/*
 * Accepts only the exact type "TITLE". create passes the bar id and the main config to
 * WlToolbarOnlyTitleMainView and calls markStartTime on the new view before returning it.
 */
package mainviews

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.OnlyTitleNavigationMain
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.title.WlToolbarOnlyTitleMainView
import factory.ToolbarMainViewFactory

/** Builds the TITLE main view, styled from its config. */
class TitleToolbarMainViewFactory : ToolbarMainViewFactory {
    override fun canCreate(toolbarType: String?): Boolean = toolbarType == "TITLE"

    /**
     * The cast is to a nullable type, so a null main passes through, but a main of any other type
     * throws.
     */
    override fun create(navigationBarId: String?, context: Context, main: NavigationMain?): AbstractWlToolbarMainView<*> =
        WlToolbarOnlyTitleMainView(context, main as OnlyTitleNavigationMain?, navigationBarId).apply { markStartTime() }
}
