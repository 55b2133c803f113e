/*
 * Reduces a URL to its host name; a missing host gives an empty string, and a parse exception is
 * logged and gives null.
 */
package hostutils

import logging.Logger
import android.net.Uri

object HostUtils {
    fun extractHost(uri: Uri): String {
        var domain = uri.host ?: ""
        if (domain.startsWith("www.")) {
            domain = domain.substring(4)
        }
        return domain
    }

    fun parseHost(url: String): String? {
        try {
            return extractHost(Uri.parse(url))
        } catch (e: Exception) {
            Logger.e(e)
            return null
        }
    }
}
