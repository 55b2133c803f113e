/*
 * The background variant tagged NONE adds no fields; it carries only its type string.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground

@Keep
class NoneNavigationIconBackground : NavigationIconBackground(
    "NONE"
)
