/*
 * Routes named JavaScript events to registered commands. registerCommands fills a map from name to
 * command, and dispatch looks up the event name, logs whether it matched, and runs the command
 * with the parameters and the WebView.
 */
package app.webjs

import logging.Logger
import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import org.json.JSONObject

class JsEventDispatcher {
    private val commandMap = mutableMapOf<String, JavascriptCommand>()
    fun dispatch(eventName: String, parameters: JSONObject?, webView: WebView) {
        val command = commandMap[eventName]
        command?.also {
            Logger.info("JsListener",
                mapOf("event" to eventName, "parameters" to parameters?.toString(), "message" to "executed"))
            it.process(eventName, parameters, webView)
        } ?: Logger.info("JsListener", mapOf("event" to eventName,
            "parameters" to parameters?.toString(), "message" to "event does not match"))
    }

    fun registerCommands(jsCommandMap: Map<String, JavascriptCommand>) {
        // putAll replaces any command already registered under the same name.
        commandMap.putAll(jsCommandMap)
    }
}
