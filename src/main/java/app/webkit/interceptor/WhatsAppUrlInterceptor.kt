/*
 * Passes WebView requests whose host is api.whatsapp.com to whatever app handles ACTION_VIEW for
 * that URL, returning true only once the activity starts.
 */
package app.webkit.interceptor

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import logging.Logger

class WhatsAppUrlInterceptor() : RequestInterceptor {
    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // The host must match exactly, so subdomains and other hosts are left to the WebView.
        if (request?.url?.host == WHATSAPP_API_HOST) {
            try {
                webView?.context?.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                return true
            } catch (exception: Exception) {
                Logger.debug("WebViewUrlInterceptor", "trying to open a whatsapp message activity :: $exception.message")
            }
        }
        return false
    }

    private companion object {
        private const val WHATSAPP_API_HOST = "api.whatsapp.com"
    }
}
