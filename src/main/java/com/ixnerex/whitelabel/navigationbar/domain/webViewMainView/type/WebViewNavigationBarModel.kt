/*
 * Base of the web view navigation bar variants, with a mutable url defaulting to null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel

@Keep
open class WebViewNavigationBarModel(var url: String? = null) : NavigationBarModel()
