/*
 * Base type for commands run when a WebView page raises a named event; subclasses act in process,
 * and sendJSResponse answers the page by dispatching a DOM CustomEvent.
 */
package com.ixnerex.whitelabel.webkit.javaScriptCommand

import android.webkit.WebView
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

abstract class JavascriptCommand : Serializable {

    @Throws(JSONException::class)
    abstract fun process(eventName: String, parameters: JSONObject?, webView: WebView)

    /**
     * The detail text is placed verbatim inside an object literal, so callers pass script source
     * such as result: 'success', and the evaluation result is ignored.
     */
    open fun sendJSResponse(eventName: String, detail: String?, webView: WebView) {
        webView.evaluateJavascript(
            """
                        var event = new CustomEvent('$eventName', {
                                detail: {
                                    $detail
                                },
                            });
                        document.dispatchEvent(event);                                   
                    """
        ) {}
    }

}
