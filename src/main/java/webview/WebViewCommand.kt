/*
 * Every handler created here evaluates in the one WebView given to the constructor.
 */
package webview

import actions.ActionHandler
import actions.ActionHandlerFactory
import android.webkit.WebView
import com.ixnerex.whitelabel.utils.actions.core.action.actions.ScriptJsWlAction

/** SCRIPT_JS: evaluates the action's script in the page of the WebView. */
class WebViewCommand(private val webView: WebView) : ActionHandlerFactory {
    override val type: String = "SCRIPT_JS"

    /**
     * A null script is skipped; the null callback discards the script's result.
     */
    override fun create(): ActionHandler = ActionHandler { action ->
        (action as ScriptJsWlAction).script?.let { webView.evaluateJavascript(it, null) }
    }
}
