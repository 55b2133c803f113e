/*
 * Hands mailto: links from a WebView to an email app through ACTION_SENDTO.
 */
package app.webkit.interceptor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import logging.Logger

class MailtoUrlInterceptor() : RequestInterceptor {
    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // startsWith is case-sensitive here, so an upper-case MAILTO: link is not caught.
        if (request?.url?.toString()?.startsWith(MAILTO_PREFIX) == true) {
            val intent = Intent(Intent.ACTION_SENDTO, request.url)
            try {
                webView?.context?.startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                Logger.debug("WebViewUrlInterceptor", "trying to open a mail app :: ${exception.message}")
            }
            // Returns true even when no mail app was found, so the WebView never tries to load the
            // mailto: link itself.
            return true
        }
        return false
    }

    private companion object{
        private const val MAILTO_PREFIX = "mailto:"
    }
}
