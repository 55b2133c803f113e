/*
 * Pairs two case-insensitive regexes that must each fully match the current and previous URL
 * paths, and an absent previous regex accepts any previous path.
 */
package webview.history

class RegexResetConfig(private val currentRegex: Regex, private val previousRegex: Regex?) {

    /**
     * A null or blank previous string produces no previous regex rather than an empty pattern.
     */
    constructor(currentRegex: String, previousUrlRegexString: String?) : this(
        Regex(currentRegex, RegexOption.IGNORE_CASE),
        previousUrlRegexString?.takeIf { it.isNotBlank() }?.let { Regex(it, RegexOption.IGNORE_CASE) }
    )

    fun matchesUrls(currentPath: String, previousPath: String): Boolean =
        currentRegex.matches(currentPath) && (previousRegex == null || previousRegex.matches(previousPath))

    fun getCurrentRegex(): Regex = currentRegex

    fun getPreviousRegex(): Regex? = previousRegex
}
