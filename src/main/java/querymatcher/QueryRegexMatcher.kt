/*
 * Chosen by a REGEX condition whose match type is QUERY; only the query string is tested, never
 * the path or host.
 */
package querymatcher

import android.net.Uri
import matcher.PathRegexMatcher

class QueryRegexMatcher : PathRegexMatcher {

    override val type: String = "QUERY"

    /**
     * A regex must cover the whole query: "a=1.*" matches "?a=1&b=2"; a URL without a query never
     * matches.
     */
    override fun matchesPath(regexList: List<String>, url: String): Boolean {
        // Uri.query is decoded, so a pattern must match "q=a b" rather than "q=a%20b".
        val query = Uri.parse(url).query ?: return false
        return regexList.any { query.matches(it.toRegex()) }
    }
}
