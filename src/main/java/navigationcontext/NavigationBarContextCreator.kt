/*
 * Turns a NavigationBarModel into a NavigationBarContext; the nullable result lets an
 * implementation decline a model.
 */
package navigationcontext

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel

/**
 * Builds the context a page-supplied bar model is shown in.
 */
interface NavigationBarContextCreator {
    fun createContext(model: NavigationBarModel): NavigationBarContext?
}
