/*
 * Bridges one WebView permission request to the app's permission result: a grant passes on every
 * resource the page asked for, and a denial refuses the whole request.
 */
package com.ixnerex.whitelabel.webkit.core.chromeclient

import android.webkit.PermissionRequest
import permission.PermissionRequester

/** Answers the page's permission request with the app's runtime permission answer. */
class WebPermissionCallback(
    private val request: PermissionRequest
) : PermissionRequester.PermissionRequestCallback {
    override fun onPermissionGranted() {
        request.grant(request.resources)
    }

    override fun onPermissionDenied() {
        request.deny()
    }
}
