/*
 * The context carries the page URL, which may be null, next to the fixed DEFAULT type. canResolve
 * receives a nullable value, so subclasses must handle null themselves.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext

/**
 * Type is always DEFAULT; each subclass says which default config (by its main type) it accepts.
 */
@Keep
abstract class WebViewDefaultNavigationBarContext(
    val url: String?
) : NavigationBarContext(
    "DEFAULT"
) {
    abstract fun canResolve(value: String?): Boolean
}
