/*
 * The context is set from the URL the WebView holds when bind runs. The scroll listener replaces
 * any listener already set on the WebView, since a View keeps only one.
 */
package binder

import android.webkit.WebView
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar
import navigationbar.StatusBarHost

/**
 * Draws the toolbar for the page the WebView holds, shown unless the screen is in fullscreen, and
 * hands it the page's scroll offset (a TRANSPARENT bar fades in with it).
 */
object WebViewToolbarBinder {
    fun bind(webView: WebView, toolbar: WlToolbar, toolbarCallback: StatusBarHost) {
        toolbar.setNavigationBarContext(WebViewNavigationBarContext(webView.url))
        webView.setOnScrollChangeListener { _, _, scrollY, _, _ -> toolbar.setScrollOffset(scrollY) }
        // This only hides the bar: a bar hidden earlier is not shown again here when the screen is
        // not in fullscreen.
        if (toolbarCallback.isFullscreen()) toolbar.setVisible(false)
    }
}
