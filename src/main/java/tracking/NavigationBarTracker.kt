/*
 * Sends one breadcrumb per click under the NAVIGATION tag; state defaults to null, and null values
 * go into the map as they are.
 */
package tracking

import logging.LogTag
import logging.Logger

/** Tracks the clicks on the bar's secondary items. */
object NavigationBarTracker {
    fun trackSecondaryItemClick(navigationBarId: String?, itemId: String?, state: String? = null) =
        Logger.breadcrumb(LogTag.NAVIGATION, mapOf("navigationId" to navigationBarId, "secondaryItemClick" to itemId, "state" to state))
}
