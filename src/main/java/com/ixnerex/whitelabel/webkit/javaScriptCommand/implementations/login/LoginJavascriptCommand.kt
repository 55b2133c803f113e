/*
 * Command that starts the login flow for any event it receives, after logging a breadcrumb.
 */
package com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.login

import logging.Logger
import android.content.Context
import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import org.json.JSONObject
import login.LoginLauncher

class LoginJavascriptCommand(private val context: Context, private val referrer: String?) : JavascriptCommand() {

    /**
     * The event name, parameters, WebView and the constructor's context and referrer are not used
     * here.
     */
    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) {
        Logger.breadcrumb("JsListener", mapOf("message" to "LoginJavascriptCommand called"))
        LoginLauncher.launch()
    }
}
