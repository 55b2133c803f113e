/*
 * Command that runs the given callback for any event, ignoring its name and parameters, on
 * whichever thread process is called.
 */
package com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.navigationBar

import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import org.json.JSONObject

class NavigationBarFinishSearchBoxMount(
    private val navigationBarEventCallback: () -> Unit
) : JavascriptCommand() {

    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) {
        navigationBarEventCallback.invoke()
    }
}
