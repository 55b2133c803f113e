/*
 * Command that reads the isOpen flag from the event parameters and reports it to a listener.
 */
package com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.navigationBar

import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import org.json.JSONObject

class SearchBoxVisibilityJavascriptCommand(private val searchBoxListener: SearchBoxListener) : JavascriptCommand() {

    companion object {
        private const val IS_OPEN = "isOpen"
    }

    interface SearchBoxListener {
        fun onOpenChanged(isOpen: Boolean)
    }

    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) {
        // Null parameters, a missing key or a value that is neither a boolean nor the text "true"
        // or "false" all give false.
        val isOpen = parameters?.optBoolean(IS_OPEN) ?: false
        searchBoxListener.onOpenChanged(isOpen)
    }

}
