/*
 * Parses navigation bar settings sent by the page into a model, hands it to a callback and reports
 * the outcome back to the page. process posts all work to the WebView's thread, picks the model
 * class by event name, deserializes the parameters JSON with Gson, stamps the model with the
 * WebView's current URL and invokes the callback. Every path sends at least one
 * "app.navbar.complete" event carrying success or error, and error paths also report an exception.
 */
package com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.navigationBar

import logging.Logger
import android.webkit.WebView
import app.json.GsonProvider
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.SearchBoxWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.TitleWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.WebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.exceptions.NavigationBarException
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import org.json.JSONObject

class NavigationBarJavascriptCommand(private val navigationBarEventCallback: (WebViewNavigationBarModel) -> Unit) : JavascriptCommand() {

    companion object {
        private const val BREADCRUMB_NAME = "NAVIGATION_BAR"
        private const val NAVIGATION_BAR_SUCCESS = "success"
        private const val NAVIGATION_BAR_ERROR = "error"
    }

    /**
     * Event names map to model classes; any other name resolves to null and takes the error path.
     */
    private val modelClasses: Map<String, Class<out WebViewNavigationBarModel>> = mapOf(
        "app.navbar" to TitleWebViewNavigationBarModel::class.java,
        "app.navbar.searchbox" to SearchBoxWebViewNavigationBarModel::class.java
    )

    private fun sendEvent(result: String, view: WebView) {
        // Produces a detail object holding result: 'success' or result: 'error' in the page's
        // event.
        sendJSResponse("app.navbar.complete", "\n                        result: '$result',\n                     ", view)
    }

    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) {
        // Runs later on the WebView's thread, where its methods such as reading url must be
        // called.
        webView.post {
            try {

                Logger.breadcrumb(BREADCRUMB_NAME, mapOf(
                    "message" to "Navigation bar event received",
                    "parameters" to parameters?.toString().toString()
                ))

                if (parameters != null) {
                    val clazz: Class<out WebViewNavigationBarModel>? = modelClasses[eventName]
                    if (clazz != null) {
                        val literal = parameters.toString()

                        val navigationBarModel = GsonProvider.gson()
                            .fromJson(literal, clazz)

                        if (navigationBarModel != null) {
                            // Success is sent before the callback runs, so if the callback throws,
                            // the catch also sends error and the page receives both.
                            sendEvent(NAVIGATION_BAR_SUCCESS, webView)
                            // The URL is set before the callback so the receiver sees which page
                            // sent the settings.
                            navigationBarModel.url = webView.url
                            navigationBarEventCallback.invoke(navigationBarModel)
                        }
                        if (navigationBarModel == null) {
                            sendEvent(NAVIGATION_BAR_ERROR, webView)
                            Logger.reportException(NavigationBarException("Failed to parse navigation bar model"))
                        }
                    }
                    if (clazz == null) {
                        sendEvent(NAVIGATION_BAR_ERROR, webView)
                        Logger.reportException(NavigationBarException("Failed to resolve navigation bar model"))
                    }

                }
                if (parameters == null) {
                    sendEvent(NAVIGATION_BAR_ERROR, webView)
                    Logger.reportException(NavigationBarException("The event parameters arrived null"))
                }
            } catch (e: Exception) {
                sendEvent(NAVIGATION_BAR_ERROR, webView)
                Logger.reportException(e)
            }
        }
    }
}
