/*
 * Command that forwards a page event to a close-modal listener and then logs the event name and
 * parameters as a breadcrumb.
 */
package com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.modals

import logging.Logger
import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import org.json.JSONObject

class CloseModalJavascriptCommand(private val closeModalListener: CloseModalListener) : JavascriptCommand() {

    interface CloseModalListener {

        fun onClose()

    }

    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) {
        // The listener runs before logging, so if onClose throws, no breadcrumb is recorded.
        closeModalListener.onClose()
        Logger.breadcrumb("JsListener", mapOf(
            "event" to eventName,
            "parameters" to parameters?.toString(),
            "message" to "CloseModalJavascriptCommand :: executed"
        ))
    }

}
