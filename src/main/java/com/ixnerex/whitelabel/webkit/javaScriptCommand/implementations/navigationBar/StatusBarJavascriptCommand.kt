/*
 * Command that sets the status bar color from a "color" string in the event parameters and then
 * notifies the host's color callback. The work is posted to the WebView's thread, and any failure
 * is logged with the raw parameters instead of being raised.
 */
package com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.navigationBar

import logging.Logger
import navigationbar.StatusBarHost
import android.graphics.Color
import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import org.json.JSONObject

class StatusBarJavascriptCommand(private val statusBarOnChangeColorListener: StatusBarHost) : JavascriptCommand() {

    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) {
        webView.post {
            try {
                // Accepts forms such as "#FF0000"; null parameters or a missing key pass null or
                // an empty string, which make parseColor throw, so nothing changes.
                val color = Color.parseColor(parameters?.optString("color"))
                statusBarOnChangeColorListener.changeStatusBarColor(color)
                // Notified only after the color change succeeded; a null callback is skipped.
                statusBarOnChangeColorListener.statusBarColorCallback()?.onColorChanged(color)
            } catch (exception: Exception) {
                Logger.logException(
                    exception = exception,
                    tag = StatusBarJavascriptCommand::class.java.simpleName,
                    message = "Error while executing StatusBarJavascriptCommand",
                    context = mapOf("data" to parameters?.toString())
                )
            }
        }
    }

}
