/*
 * Builds one script that adds a document listener for each custom event name. Each listener
 * forwards the event type and detail as a JSON string to the page's
 * PostMessageListenerWebInterface.postMessage. WLClient runs it on every page start.
 */
package com.ixnerex.whitelabel.webkit.core.client

import logging.Logger

import android.webkit.WebView

import androidx.annotation.Keep

@Keep
internal class OnStartPageJsConfigurator(
    private val customEvents: List<String>?,
    private val evaluateJavaScriptTrackingEnable: Boolean = false,
) {
    fun configure(view: WebView?) {
        // A null list produces no script, while an empty list joins to an empty string that is
        // still evaluated.
        val listenerScript = customEvents?.joinToString(" ") {
            "document.addEventListener('$it', function(event) {" +
                    " var message = { " +
                    "  name: event.type, " +
                    "  parameters: event.detail" +
                    "};" +
                    "PostMessageListenerWebInterface.postMessage(JSON.stringify(message));" +
                    "});"
        }

        listenerScript?.let { listener ->
            view?.evaluateJavascript(listener) {
                // The script's result is logged only when the tracking flag is enabled.
                if (evaluateJavaScriptTrackingEnable) {
                    Logger.logMessage("evaluateJavascript($listener) -> $it")
                }
            }
        }
    }
}
