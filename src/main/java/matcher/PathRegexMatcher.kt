/*
 * Implementations each test their own URL part; QueryRegexMatcher tests the query.
 */
package matcher

/**
 * Matches one part of a URL against a REGEX condition's list; its match_type picks the matcher.
 */
interface PathRegexMatcher {
    val type: String

    fun matchesPath(regexList: List<String>, url: String): Boolean
}
