/*
 * A cold start always refreshes; only returns from the background check the elapsed time.
 */
package validator

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The configuration is downloaded again at each launch of the app, and when the app returns from
 * the background once an hour has passed since the last download.
 */
class ConfigurationHourRefreshValidator {

    /**
     * With lastUpdate in epoch milliseconds, a return 59 minutes later gives false and a return 60
     * minutes later gives true.
     */
    fun isRefreshRequired(lastUpdate: Long, isReturningFromBackground: Boolean): Boolean =
        !isReturningFromBackground || Date().time - lastUpdate >= TimeUnit.HOURS.toMillis(1)
}
