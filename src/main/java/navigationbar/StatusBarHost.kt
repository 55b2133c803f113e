/*
 * changeStatusBarColor bypasses setBarColor and goes straight to the controller from getCallback,
 * so it does nothing while that returns null.
 */
package navigationbar

/**
 * The web screen as its toolbar and page commands see it: its status-bar controller, fullscreen
 * mode and bar colour.
 */
interface StatusBarHost {
    fun getCallback(): StatusBarController?

    fun isFullscreen(): Boolean

    fun setBarColor(color: Int?)

    /** The page asks for another status-bar colour: the bar takes it now. */
    fun changeStatusBarColor(color: Int) {
        getCallback()?.setBarColor(color)
    }

    /** Who else hears of the page's status-bar colour; none by default. */
    fun statusBarColorCallback(): StatusBarColorCallback? = null

    /**
     * A fun interface, so a Kotlin lambda can serve as the callback.
     */
    fun interface StatusBarColorCallback {
        fun onColorChanged(color: Int)
    }
}
