/*
 * Base for navigation-bar backgrounds; each subclass passes its own type tag.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType

import androidx.annotation.Keep

@Keep
abstract class NavigationBackground(val type: String)
