package com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.search

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import org.json.JSONObject
import logging.Logger
import app.webkit.urihandler.DefaultUriHandlerManager
import app.webkit.urihandler.UriHandlerManager

class SearchApiJavascriptCommand(
    private val uriHandlerManager: UriHandlerManager = DefaultUriHandlerManager()
) : JavascriptCommand() {

    override fun process(
        eventName: String,
        parameters: JSONObject?,
        webView: WebView
    ) {
        Logger.info(
            "JsListener",
            mapOf(
                "event" to eventName,
                "parameters" to parameters?.toString(),
                "message" to "SearchApiJavascriptCommand :: executed"
            )
        )
        parameters?.let {
            // opt returns null when "url" is missing, so the call ends silently. Any other value
            // is inserted through its string form.
            it.opt(EVENT_SEARCH_URL)?.let { urlSearchedValue ->
                val webHost: String? = Uri.parse(webView.url).host
                if (webHost != null) {
                    val searchUri = Uri.parse("$SCHEME_HTTPS$webHost$urlSearchedValue")
                    // The comparison ignores case, so "Example.com" matches "example.com".
                    if (searchUri.host.equals(webHost, ignoreCase = true)) {
                        uriHandlerManager.handleUri(searchUri, context = webView.context)
                    } else {
                        Logger.error("SearchApiJavascriptCommand :: search url host does not match WebView host")
                    }
                } else {
                    Logger.error("SearchApiJavascriptCommand :: WebView host is null")
                }
            }
        } ?: Logger.error("SearchApiJavascriptCommand :: parameters is null")
    }

    companion object {
        private const val EVENT_SEARCH_URL = "url"
        private const val SCHEME_HTTPS = "https://"
    }
}
