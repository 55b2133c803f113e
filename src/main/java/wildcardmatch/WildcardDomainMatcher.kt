/*
 * Hosts are compared case-insensitively against every Domain item, stopping at the first hit.
 */
package wildcardmatch

import android.net.Uri
import matchers.DomainMatcher
import navigation.context.Domain

/**
 * The URL's host is a domain or below it, as "*.example.com": "m.example.com" matches "example.com".
 */
class WildcardDomainMatcher : DomainMatcher {

    override fun getType(): String = "WILDCARD"

    override fun matches(url: String, items: List<Domain>): Boolean {
        val host = Uri.parse(url).host?.lowercase() ?: return false
        return items.any { item ->
            val domain = item.domain.lowercase()
            // The leading dot keeps "badexample.com" from matching "example.com"; a URL with no
            // host, such as "mailto:x", never matches.
            host == domain || host.endsWith(".$domain")
        }
    }
}
