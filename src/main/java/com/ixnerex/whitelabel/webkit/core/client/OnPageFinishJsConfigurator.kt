/*
 * Injects inline styles into the page body that turn off the long-press callout, text selection
 * and tap highlight; WLClient calls it when a page finishes without a stored error.
 */
package com.ixnerex.whitelabel.webkit.core.client

import android.webkit.WebView

import androidx.annotation.Keep

@Keep
internal class OnPageFinishJsConfigurator {

    /**
     * A null view skips all three scripts, and each empty callback discards the script's result.
     */
    fun configure(view: WebView?) {
        view?.evaluateJavascript(WEBKIT_TOUCH_CALL_OUT) { }
        view?.evaluateJavascript(WEBKIT_USER_SELECT) { }
        view?.evaluateJavascript(WEBKIT_TAP_HIGH_LIGHT_COLOR) { }
    }

    private companion object {
        const val WEBKIT_TOUCH_CALL_OUT = "document.body.style.webkitTouchCallout='none';"

        const val WEBKIT_USER_SELECT = "document.body.style.webkitUserSelect='none';"

        const val WEBKIT_TAP_HIGH_LIGHT_COLOR = "document.body.style.webkitTapHighlightColor='transparent';"
    }
}
