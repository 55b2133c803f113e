/*
 * Holds the web kit's settings as plain mutable properties with no locking, so a write on one
 * thread isn't guaranteed visible on another. WLWebView reads domainList for its cookie domains,
 * and WebViewActivity reads application for the package of the intents it builds. Both values must
 * therefore be set before those run.
 */
package com.ixnerex.whitelabel.webkit.presentation.enviroment

import android.app.Application
import android.os.Build

import androidx.annotation.Keep

/**
 * All state lives in this one object, so every setter affects all readers.
 */
@Keep
object WLEnvironment {
    /**
     * Starts as the device SDK level, not an app version, until it is set.
     */
    var appVersionCode: Int = Build.VERSION.SDK_INT

    /**
     * The remaining fields start as null or false and keep those values until they are set; the
     * getters do no checks.
     */
    var application: Application? = null
    var language: DespegarWebKitLanguages? = null
    var countryCode: DespegarWebKitCountry? = null
    var domain: String? = null

    /**
     * Stores the caller's list reference, so later changes to that list show through.
     */
    var domainList: List<String>? = null
    var openExternalUrlInOtherBrowser: Boolean = false
    var userAgentBrandName: String? = null
}
