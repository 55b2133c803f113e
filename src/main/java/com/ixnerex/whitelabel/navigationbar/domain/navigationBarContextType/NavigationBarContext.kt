/*
 * Base class that carries a type tag, which each subclass fixes through its constructor.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType

import androidx.annotation.Keep

@Keep
open class NavigationBarContext(
    val type: String
)
