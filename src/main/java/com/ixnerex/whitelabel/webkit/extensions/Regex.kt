/*
 * Joins patterns into one alternation regex, e.g. ["a","b"] becomes "(a)|(b)"; an empty collection
 * gives null.
 */
package com.ixnerex.whitelabel.webkit.extensions

import kotlin.text.Regex
import kotlin.text.RegexOption

internal fun Collection<String>.toAlternationRegex(option: RegexOption): Regex? {
    return when (size) {
        0 -> null
        1 -> first().toRegex(option)
        else -> joinToString(separator = "|") { "($it)" }.toRegex(option)
    }
}
