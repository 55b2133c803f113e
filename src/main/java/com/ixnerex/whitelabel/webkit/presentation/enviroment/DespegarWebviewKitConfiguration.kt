/*
 * Carries the launch options for the web view kit: a required start uri plus optional domains,
 * cookies, token, features, JavaScript message handlers, tracker and dismiss action.
 */
package com.ixnerex.whitelabel.webkit.presentation.enviroment

import tracking.EventTracker

import functions.Action

import android.net.Uri

import androidx.annotation.Keep

import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand

/**
 * Properties are mutable vars, loading defaults to enabled and isRoot defaults to false.
 */
@Keep
data class DespegarWebviewKitConfiguration(
    var uri: Uri,
    var extraDomains: List<String>? = null,
    var cookies: Map<String, String>? = null,
    var accessToken: String? = null,
    var features: List<DespegarWebKitFeatures>? = null,
    var messageHandlers: Map<String, JavascriptCommand>? = null,
    var loadingEnable: Boolean = true,
    var despegarEventTracker: EventTracker? = null,
    var dismissHandler: Action? = null,
    var isRoot : Boolean = false,
)
