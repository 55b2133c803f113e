/*
 * Command that forwards a page event to an optional show-modal listener and logs the event name
 * and parameters as a breadcrumb.
 */
package com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.modals

import logging.Logger
import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import org.json.JSONObject

class ShowModalJavascriptCommand(private val showModalListener: ShowModalListener?) : JavascriptCommand() {

    interface ShowModalListener {

        fun onShow()

    }

    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) {
        // With no listener supplied, only the breadcrumb is recorded.
        showModalListener?.onShow()
        Logger.breadcrumb("JsListener", mapOf(
            "event" to eventName,
            "parameters" to parameters?.toString(),
            "message" to "ShowModalJavascriptCommand :: executed"
        ))

    }

}
