/*
 * Callers ask canCreate with the type string first, and call create only on a factory that
 * accepted it, passing the bar id and the main config.
 */
package factory

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainView

/**
 * Builds the main view of the bar for the main types it can create.
 */
interface ToolbarMainViewFactory {
    fun canCreate(toolbarType: String?): Boolean

    fun create(navigationBarId: String?, context: Context, main: NavigationMain?): AbstractWlToolbarMainView<*>
}
