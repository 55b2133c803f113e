/*
 * Implements the cookie store on top of an injected Android WebView CookieManager.
 */
package cookies

import android.webkit.CookieManager

class WebViewCookieManager(private val cookieManager: CookieManager) : CookieStore {

    private companion object
}
