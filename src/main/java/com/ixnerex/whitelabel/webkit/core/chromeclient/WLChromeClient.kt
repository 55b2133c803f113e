/*
 * Lets pages in a WebView ask for media permissions and open a file chooser. Audio requests are
 * bridged to the app's runtime permission flow through WebPermissionCallback. Video requests are
 * granted at once, and all other requests are denied. File choosing stores a launcher closure that
 * runs immediately when camera permission is held, or otherwise runs once the camera requester
 * reports a grant.
 */
package com.ixnerex.whitelabel.webkit.core.chromeclient

import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.annotation.Keep
import app.camera.CameraCaptureLauncher
import logging.Logger
import permission.PermissionRequester

@Keep
class WLChromeClient(
    private val requestCameraPermission: PermissionRequester,
    private val requestAudioCapturePermission: PermissionRequester,
    private val imageSelector: CameraCaptureLauncher
) : WebChromeClient(), PermissionRequester.PermissionListener {

    /**
     * Holds the most recent chooser launch, so a grant that arrives later opens the selector with
     * the latest file callback.
     */
    private var launchImageActionSelector: (() -> Unit)? = null

    init {
        // Only the camera requester notifies this client; audio results go to the per-request
        // callback instead.
        requestCameraPermission.addListener(this)
    }

    override fun onPermissionGranted() {
        Logger.log("PICTURE_SELECTION_FLOW", "Permission Granted")
        launchImageActionSelector?.invoke()
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        Logger.info("WebChromeClient.onPermissionRequest() called for resources=${request?.resources?.asList()}")

        request?.resources?.let { resources ->
            when {
                // This check comes first, so a request for both audio and video goes through the
                // audio permission flow and, if granted, grants every requested resource.
                resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE) -> {
                    requestAudioCapturePermission.setRequestCallback(WebPermissionCallback(request))
                    requestAudioCapturePermission.requestPermission()
                }

                resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) -> {
                    request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                }

                else -> request.deny()
            }
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        webView?.context?.let { context ->
            launchImageActionSelector = { imageSelector.launch(context, filePathCallback) }

            if (requestCameraPermission.hasPermission(context)) {
                Logger.log("PICTURE_SELECTION_FLOW", "launching Image Selector")
                launchImageActionSelector?.invoke()
            } else {
                Logger.log("PICTURE_SELECTION_FLOW", "launching camera permission")
                requestCameraPermission.requestPermission()
            }
        }
        // Returning true tells WebView that the chooser is handled here, which makes
        // filePathCallback this client's to answer.
        return true
    }
}
