package app.webkit.interceptor

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView

class MailtoUrlInterceptor() : RequestInterceptor {
    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // The check is case-sensitive, so a URL starting with "MAILTO:" is not handled here.
        if (request?.url?.toString()?.startsWith(MAILTO_PREFIX) == true) {
            val intent = Intent(Intent.ACTION_SENDTO, request.url)
            webView?.context?.startActivity(intent)
            return true
        }
        return false
    }

    private companion object{
        private const val MAILTO_PREFIX = "mailto:"
    }
}
