/*
 * Answers a JavaScript "thanks" call by sending a local broadcast for WebViewEventReceiver.ACTION,
 * carrying a THANKS JsEvent under JsEvent.JS_EVENT_KEY. The event name, parameters and WebView are
 * ignored. The broadcast uses the context given at construction, not the WebView's.
 */
package com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.thanks

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixnerex.whitelabel.webkit.api.eventReceiver.WebViewEventReceiver
import com.ixnerex.whitelabel.webkit.api.events.JsEvent
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import org.json.JSONObject
import logging.Logger

class ThanksJavascriptCommand(private val context: Context) : JavascriptCommand() {

    override fun process(
        eventName: String,
        parameters: JSONObject?,
        webView: WebView
    ) {
        Logger.info("JsListener", mapOf("message" to "ThanksJavascriptCommand called"))
        // LocalBroadcastManager delivers only within this process. Only receivers registered with
        // the same manager for this action get the event.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent(WebViewEventReceiver.ACTION)
                .putExtra(
                    JsEvent.JS_EVENT_KEY,
                    JsEvent(JsEvent.THANKS)
                )
        )
    }
}
