/*
 * The icon variant tagged NONE carries nothing but its type string.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon

@Keep
class NoneNavigationIcon : NavigationIcon(type = "NONE")
