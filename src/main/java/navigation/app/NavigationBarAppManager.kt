/*
 * Holds the process-wide navigation bar app context. Each set also starts the shared app-state
 * tracker, which swaps its lifecycle observer for a fresh one.
 */
package navigation.app

import navigation.lifecycle.NavigationBarAppState

object NavigationBarAppManager {

    private var appContext: NavigationBarAppContext? = null

    fun getAppContext(): NavigationBarAppContext? = appContext

    fun setAppContext(navigationBarAppContext: NavigationBarAppContext) {
        appContext = navigationBarAppContext
        NavigationBarAppState.Factory.getInstance(navigationBarAppContext.application.applicationContext).start()
    }
}
