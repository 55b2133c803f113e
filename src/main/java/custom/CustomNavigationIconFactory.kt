/*
 * createView ignores its arguments and returns null on every call, so whatever uses a factory of
 * this type gets no view for it.
 */
package custom

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.AbstractWlToolbarNavigationIconView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.NavigationIconFactory

/**
 * The NONE icon: it builds no view, and the configurator hides the icon container when it matches.
 */
class CustomNavigationIconFactory : NavigationIconFactory {
    override val type: String = "NONE"

    override fun createView(
        navigationBarIdTrace: String?,
        context: Context,
        icon: NavigationIcon
    ): AbstractWlToolbarNavigationIconView<*>? = null
}
