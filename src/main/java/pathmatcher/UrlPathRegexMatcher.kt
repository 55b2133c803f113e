/*
 * Checks whether a URL's path fully matches any regular expression in a list.
 */
package pathmatcher

import android.net.Uri
import matcher.PathRegexMatcher

class UrlPathRegexMatcher : PathRegexMatcher {

    override val type: String = "ANY"

    override fun matchesPath(regexList: List<String>, url: String): Boolean {
        if (regexList.isEmpty()) return false
        for (regex in regexList) {
            // A URL with no path returns false. matches needs the whole path to fit, so /a/b
            // matches "/a/.*" but not "/a".
            val path = Uri.parse(url).path ?: continue
            if (path.matches(regex.toRegex())) return true
        }
        return false
    }
}
