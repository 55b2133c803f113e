package navigation.app

import navigation.lifecycle.NavigationBarAppState

object NavigationBarAppManager {

    private var appContext: DomainListener? = null

    fun getAppContext(): DomainListener? = appContext

    fun setAppContext(navigationBarAppContext: DomainListener) {
        appContext = navigationBarAppContext
        // Calling again replaces the stored context and re-registers the lifecycle observer.
        NavigationBarAppState.Factory.getInstance(navigationBarAppContext.application.applicationContext).start()
    }
}
