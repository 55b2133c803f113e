package app.webjs

import logging.Logger
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONException
import org.json.JSONObject

class PostMessageBridge(private val dispatcher: JsEventDispatcher,
                        private val webView: WebView) {
    companion object {
        private fun dispatchMessage(data: String, messageBridge: PostMessageBridge) {
            val json = JSONObject(data)
            // A missing name falls back to "null", so a message whose name is literally "null" is
            // treated as unnamed and never dispatched.
            val eventName = json.optString(
                "name",
                "null"
            )

            if(eventName != "null") {
                messageBridge.dispatcher.dispatch(
                    eventName,
                    json.optJSONObject("parameters"),
                    messageBridge.webView
                )
            } else {
                Logger.info("JsListener",
                    mapOf("message" to "Event of WebKitPostMessageListenerJavaScriptInterface, name is null"))
            }
        }
    }
    @JavascriptInterface
    fun postMessage(data: String) {
        // JavascriptInterface methods run off the main thread, so dispatch is posted to the
        // WebView's thread before commands touch the WebView. The message is parsed and run there,
        // so that is where a malformed message is caught.
        webView.post {
            try {
                PostMessageBridge.dispatchMessage(data, this)
            } catch (e: JSONException) {
                Logger.logException(
                    exception = e,
                    tag = PostMessageBridge::class.java.simpleName,
                    message = "Error injecting Js Message",
                    context =  mapOf("Data" to data)
                )
            }
        }
    }
}
