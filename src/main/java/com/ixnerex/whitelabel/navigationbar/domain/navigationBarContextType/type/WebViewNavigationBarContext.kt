/*
 * Navigation bar context for a web view, always tagged "WEB_VIEW", that holds a url which may be
 * null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext

@Keep
data class WebViewNavigationBarContext(
    val url: String?
) : NavigationBarContext(
    "WEB_VIEW"
)
