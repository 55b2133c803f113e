package navigation.context

/**
 * One domain (host) the app opens, as DOMAIN conditions match against it.
 */
data class Domain(val domain: String)
