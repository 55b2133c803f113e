/*
 * Locale.US keeps English day and month names on any device, and a new formatter per call means no
 * SimpleDateFormat is shared between threads; Date(0) gives "Thu, 01 Jan 1970 00:00:00 GMT".
 */
package formatting

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Formats a date as an HTTP cookie date (RFC 1123, GMT), e.g. "Tue, 15 Dec 2026 17:00:00 GMT". */
object CookieDateFormatter {
    fun format(date: Date): String =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
            .format(date)
}
