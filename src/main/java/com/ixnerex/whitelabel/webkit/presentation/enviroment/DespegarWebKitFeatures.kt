/*
 * Looks up a feature constant by its alias string, ignoring case.
 */
package com.ixnerex.whitelabel.webkit.presentation.enviroment

import androidx.annotation.Keep

@Keep
enum class DespegarWebKitFeatures(val alias: String) {
    ;

    companion object {
        fun findByAlias(alias: String): DespegarWebKitFeatures? =
            DespegarWebKitFeatures.values().find {
                // Returns null rather than a default when no alias matches.
                it.alias.equals(alias, ignoreCase = true)
            }
    }
}   // END DespegarWebKitFeatures
