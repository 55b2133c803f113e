package com.ixnerex.whitelabel.navigationbar.exceptions

/**
 * Reported when a navigation bar event or model can't be used.
 */
class NavigationBarException(message: String) : Exception(message)
