/*
 * A stateless mapping from one load failure to a message resource and a retry flag.
 */
package com.ixnerex.whitelabel.webkit.core.errorhandler

import com.ixnerex.whitelabel.webkit.R
import com.ixnerex.whitelabel.webkit.core.client.model.WebViewError

/**
 * Maps a failed load to the error the screen shows: errorCode is the string resource of its
 * message. Only main-frame failures show an error; a lost connection can be retried.
 */
object WebViewErrorHandler {

    class WLError(val errorCode: Int?, val isRetryable: Boolean)

    fun handleError(error: WebViewError?): WLError? {
        /**
         * A null error, a sub-frame failure, or a main-frame flag that is null all yield null, so
         * no error is shown.
         */
        if (error?.isForMainFrame != true) return null
        /**
         * A connection flag that is null counts as a generic error that cannot be retried.
         */
        return if (error.isWebViewConnectionError == true) {
            WLError(R.string.wl_error_connection, isRetryable = true)
        } else {
            WLError(R.string.wl_error_generic, isRetryable = false)
        }
    }
}
