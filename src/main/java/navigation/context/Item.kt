package navigation.context

/**
 * One domain (host) the app opens, as DOMAIN conditions match against it.
 */
data class Item(val domain: String)
