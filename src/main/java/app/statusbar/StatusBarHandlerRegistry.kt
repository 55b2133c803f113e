package app.statusbar

import app.defaultbar.SolidBackgroundHandler
import app.navbar.TransparentNavigationStrategy
import app.util.StatusBarUtil

/**
 * Handlers are checked in list order, so the first one with a matching key wins.
 */
class StatusBarHandlerRegistry(statusBarUtil: StatusBarUtil) {
    private val handlers: List<StatusBarHandler> = listOf(
        TransparentNavigationStrategy(statusBarUtil),
        SolidBackgroundHandler()
    )

    /**
     * Returns null when no handler's key equals handlerKey.
     */
    fun findHandler(handlerKey: String?): StatusBarHandler? {
        for (handler in handlers) {
            if (handler.getBackgroundType() == handlerKey) {
                return handler
            }
        }
        return null
    }
}
