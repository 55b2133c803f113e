package com.ixnerex.whitelabel.webkit.core.chromeclient

import android.webkit.PermissionRequest
import permission.PermissionRequester

class WebPermissionCallback(
    private val request: PermissionRequest
) : PermissionRequester.PermissionRequestCallback
