/*
 * Maps a language name to a supported language constant by comparing it case-insensitively with
 * each constant's languageName.
 */
package com.ixnerex.whitelabel.webkit.presentation.enviroment

import androidx.annotation.Keep

@Keep
enum class DespegarWebKitLanguages(val languageName: String) {
    ES("es"), PT("pt");

    companion object {
        @JvmStatic
        fun fromLanguageName(languageName: String) = findByLanguageName(languageName)

        // Unknown language names fall back to ES
        fun findByLanguageName(languageName: String): DespegarWebKitLanguages =
            DespegarWebKitLanguages.values().find {
                // For example, "PT" matches PT, while "en" finds nothing and yields ES.
                it.languageName.equals(languageName, ignoreCase = true)
            } ?: ES
    }
}
