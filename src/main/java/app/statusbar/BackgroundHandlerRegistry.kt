/*
 * Maps a background type key to one of two handlers built once per registry. The transparent
 * handler shares the given StatusBarUtil, and the other is a SolidBackgroundHandler.
 */
package app.statusbar

import app.defaultbar.SolidBackgroundHandler
import app.navbar.TransparentBackgroundHandler
import app.util.StatusBarUtil

/**
 * Handlers are checked in list order, so the first one with a matching key wins.
 */
class BackgroundHandlerRegistry(statusBarUtil: StatusBarUtil) {
    private val handlers: List<BackgroundHandler> = listOf(
        TransparentBackgroundHandler(statusBarUtil),
        SolidBackgroundHandler()
    )

    /**
     * Returns null when no handler's key equals handlerKey.
     */
    fun findHandler(handlerKey: String?): BackgroundHandler? {
        for (handler in handlers) {
            // Plain string equality, so a null key or a key in a different case matches nothing.
            if (handler.getBackgroundType() == handlerKey) {
                return handler
            }
        }
        return null
    }
}
