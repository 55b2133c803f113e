/*
 * Asks its interceptors in list order and stops at the first one that takes the link, so tel,
 * mailto and WhatsApp links are handled before the external-browser interceptor sees them. Callers
 * may pass a different list, and an empty list takes nothing.
 */
package interceptors

import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.webkit.interceptor.ExternalBrowserUrlInterceptor
import app.webkit.interceptor.MailtoUrlInterceptor
import app.webkit.interceptor.RequestInterceptor
import app.webkit.interceptor.TelUrlInterceptor
import app.webkit.interceptor.WhatsAppUrlInterceptor

/** Links that leave the WebView for another app: phone, mail, WhatsApp and external sites. */
class UriRequestInterceptor(
    private val interceptors: List<RequestInterceptor> = listOf(
        TelUrlInterceptor(),
        MailtoUrlInterceptor(),
        WhatsAppUrlInterceptor(),
        ExternalBrowserUrlInterceptor(),
    ),
) : RequestInterceptor {
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean =
        interceptors.any { it.shouldOverrideUrlLoading(webView, request) }
}
