/*
 * Implementations compare a URL's host with Domain items; WildcardDomainMatcher also accepts
 * subdomains.
 */
package matchers

import navigation.context.Domain

/**
 * Matches a URL's host against the app's domains; the DOMAIN condition's match_type picks it.
 */
interface DomainMatcher {
    fun getType(): String

    fun matches(url: String, items: List<Domain>): Boolean
}
