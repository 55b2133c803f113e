/*
 * Accepts only the exact, case-sensitive type "LOGO", and create builds a
 * WlToolbarOnlyLogoMainView from the main config without using navigationBarId.
 */
package mainviews

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.OnlyLogoNavigationMain
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.logo.WlToolbarOnlyLogoMainView
import factory.ToolbarMainViewFactory

/** Builds the LOGO main view. */
class LogoToolbarMainViewFactory : ToolbarMainViewFactory {
    override fun canCreate(toolbarType: String?): Boolean = toolbarType == "LOGO"

    /**
     * main must be a non-null OnlyLogoNavigationMain; a null or a different type makes the cast
     * throw.
     */
    override fun create(navigationBarId: String?, context: Context, main: NavigationMain?): AbstractWlToolbarMainView<*> =
        WlToolbarOnlyLogoMainView(context, main as OnlyLogoNavigationMain)
}
