/*
 * Null, empty and whitespace-only URLs fail before URLUtil is consulted.
 */
package validator

import android.webkit.URLUtil

/**
 * A URL is valid for the bar when it is a well-formed URL of a known scheme (http, https, file...).
 */
class NavigationValidator {

    fun isValid(url: String?): Boolean = !url.isNullOrBlank() && URLUtil.isValidUrl(url)
}
