/*
 * post defers the lookup to the menu view's UI thread; findViewById gives null for an id that the
 * menu view doesn't contain.
 */
package explanation

import android.view.View
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.MenuItemTarget

object MenuItemViewFinder {
    /** Hands on the menu item's view once its menu is laid out, or null when it has none. */
    fun findView(target: MenuItemTarget, callback: (View?) -> Unit) {
        target.menuView.post { callback(target.menuView.findViewById(target.itemId)) }
    }
}
