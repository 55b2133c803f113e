/*
 * A back interceptor that decides whether a press needs special handling and then performs it,
 * where returning true makes WebViewBackHandler skip its single goBack. Reset configs are checked
 * first against the current and previous paths. Otherwise SkipGoBackManager picks a target index,
 * and only a target other than the immediately previous entry is handled here. The target is
 * reached with one goBackOrForward jump, or, when nothing acceptable remains and handling is not
 * in-app, with the fallback action.
 */
package webview.history

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebBackForwardList
import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.core.history.DefaultSkipGoBackRegex
import functions.Action
import logging.Logger
import kotlin.math.max

internal class WebViewBackNavigator(
    private val context: Context?,
    private val handleInApp: Boolean,
    private val skipRegex: Regex? = DefaultSkipGoBackRegex.INSTANCE.regex,
    private val resetConfigs: List<RegexResetConfig>? = null,
    private val fallbackIntent: Intent? = null,
    private val fallbackAction: Action? = null
) : WebViewBackHandler.WebViewBackInterceptor {

    override fun shouldIntercept(webView: WebView): Boolean {
        if (skipRegex == null && resetConfigs == null) return false

        val webBackForwardList = webView.copyBackForwardList()
        val currentIndex = webBackForwardList.currentIndex

        // An index of 0 or -1 leaves nothing behind the current entry to jump to.
        if (currentIndex <= 0) {
            Logger.error("Unexpected webBackForwardList.currentIndex=$currentIndex")
            return false
        }

        // Reset rules take priority over skip rules. A match either leaves through the fallback
        // intent or, handled in-app or with no intent to leave by, rewinds to the first entry.
        if (matchesResetConfig(resetConfigs, webBackForwardList)) {
            return if (!handleInApp && fallbackIntent != null) {
                startFallbackIntent()
                true
            } else {
                goBackOrForwardTo(webView, 0, webBackForwardList)
            }
        }

        val goBackToIndex = SkipGoBackManager.indexOfGoBackItem(
            webBackForwardList = webBackForwardList,
            skipGoBackRegex = skipRegex
        )

        // The ordinary one-step goBack already lands here, so the press is left to the handler;
        // for example, current 5 and target 4 returns false.
        if (goBackToIndex == currentIndex - 1) return false

        // A negative target means every earlier entry was skipped, so outside in-app mode the
        // fallback action runs if set and the press counts as handled, while in-app mode jumps to
        // index 0 through max.
        if (goBackToIndex < 0 && !handleInApp) {
            fallbackAction?.invoke()
            return true
        }

        return goBackOrForwardTo(webView, max(0, goBackToIndex), webBackForwardList)
    }

    private fun goBackOrForwardTo(webView: WebView, goBackToIndex: Int, webBackForwardList: WebBackForwardList): Boolean {
        val currentIndex = webBackForwardList.currentIndex
        // Only indices strictly before the current one are accepted, and anything else returns
        // false so the handler does a normal goBack.
        if (goBackToIndex in 0..<currentIndex) {
            var step = goBackToIndex - currentIndex
            // If the WebView refuses the full jump, it is shortened one step at a time. For
            // example, with current 4 and target 1 the step starts at -3, and if only -2 is
            // allowed it goes two back. Reaching 0 means no jump at all.
            while (!webView.canGoBackOrForward(step) && step < 0) {
                step++
            }
            if (step < 0) {
                webView.goBackOrForward(step)
                return true
            }
        }
        return false
    }

    private fun startFallbackIntent() {
        // With a null context no activity starts, yet the reset branch still returns true.
        if (fallbackIntent != null) {
            context?.startActivity(fallbackIntent)
        }
    }

    private fun matchesResetConfig(resetConfigs: List<RegexResetConfig>?, webBackForwardList: WebBackForwardList): Boolean {
        val currentIndex = webBackForwardList.currentIndex
        if (resetConfigs == null || currentIndex <= 0) return false
        // Only paths are compared, so query and fragment play no part, and a URL with no path
        // gives no match.
        val currentPath = Uri.parse(webBackForwardList.getItemAtIndex(currentIndex).url).path
        val previousPath = Uri.parse(webBackForwardList.getItemAtIndex(currentIndex - 1).url).path
        if (currentPath == null || previousPath == null) return false
        // The first matching config wins, and the also block only logs, passing the match result
        // through unchanged.
        val config = resetConfigs.find { config ->
            config.matchesUrls(currentPath, previousPath).also { isMatching ->
                if (isMatching) {
                    Logger.debug(
                        "History",
                        "WebViewResetBackConfig matches current and previous urls, " +
                                "currentRegex=${config.getCurrentRegex()} currentPath=$currentPath, " +
                                "lastItemRegex=${config.getPreviousRegex()} previousPath=$previousPath"
                    )
                }
            }
        }
        return config != null
    }
}
