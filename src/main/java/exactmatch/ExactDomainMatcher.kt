package exactmatch

import android.net.Uri
import matchers.DomainMatcher
import navigation.context.Domain

/**
 * The URL's host is one of the domains: "www.example.com" matches only "www.example.com".
 */
class ExactDomainMatcher : DomainMatcher {

    override fun getType(): String = "EXACT"

    override fun matches(url: String, items: List<Domain>): Boolean {
        // A URL with no host, such as "about:blank", never matches.
        val host = Uri.parse(url).host ?: return false
        return items.any { it.domain.equals(host, ignoreCase = true) }
    }
}
