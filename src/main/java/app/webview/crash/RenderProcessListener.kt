package app.webview.crash

/** The web screen's answers to a renderer crash. */
interface RenderProcessListener {
    /** Shows the crash feedback in place of the WebView. */
    fun showCrashFeedback()

    /** Recreates the WebView: on resume when [isNativeUI] (a native screen is on top), else on the next back. */
    fun shouldRecoverWebView(isNativeUI: Boolean)
}
