/*
 * The id is nullable and mutable, so readers must handle it being unset.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar

/**
 * The id of the bar's current configuration, written on each configure and read by its trackers.
 */
interface NavigationBarIdentifier {
    var navigationId: String?
}
