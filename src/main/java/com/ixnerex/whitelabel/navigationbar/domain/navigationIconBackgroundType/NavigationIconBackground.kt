/*
 * Abstract base for icon backgrounds; each subclass fixes its type tag.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType

import androidx.annotation.Keep

@Keep
abstract class NavigationIconBackground(
    val type: String
)
