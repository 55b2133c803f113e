/*
 * Any scheme outside WEB_SCHEMES, compared in lower case, is handed to Android as an ACTION_VIEW
 * intent.
 */
package interceptors

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.webkit.interceptor.RequestInterceptor
import logging.Logger

/**
 * Share links to other apps (app schemes such as whatsapp://send, fb-messenger://share, sms:)
 * open that app; a WebView can't load them. Web, page-internal, tel: and mailto: links are left to
 * the others.
 */
class ShareRequestInterceptor : RequestInterceptor {
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url ?: return false
        val scheme = url.scheme?.lowercase() ?: return false
        if (scheme in WEB_SCHEMES) return false
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the WebView's context may not be an
            // Activity; with no WebView, nothing is started.
            webView?.context?.startActivity(Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Logger.debug("ShareRequestInterceptor", "no app for $url")
        }
        // It returns true even when no app took the link, so the WebView never tries to load an
        // app scheme itself.
        return true
    }

    private companion object {
        val WEB_SCHEMES = setOf("http", "https", "about", "data", "javascript", "file", "blob", "tel", "mailto", "content")
    }
}
