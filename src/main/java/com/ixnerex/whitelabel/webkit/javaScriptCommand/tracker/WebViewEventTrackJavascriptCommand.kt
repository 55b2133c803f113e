package com.ixnerex.whitelabel.webkit.javaScriptCommand.tracker

import android.webkit.WebView
import tracking.UpaIdRepository
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import tracking.EventTracker
import org.json.JSONObject

/**
 * Sends event on DespegarEventTracker
 */
class WebViewEventTrackJavascriptCommand(
    private val upaIdRepository: UpaIdRepository,
    private val despegarEventTracker: EventTracker?
) : JavascriptCommand() {

    /**
     * Returns an empty map when the attributes object is absent. Every value is read through
     * getString.
     */
    private fun jsonObjectToMap(parameters: JSONObject?): Map<String, String> = buildMap {
        parameters?.keys()?.forEach { key ->
            parameters.getString(key)
                .also { put(key, it) }
        }
    }

    override fun process(
        eventName: String,
        parameters: JSONObject?,
        webView: WebView
    ) {
        val upaId: String = upaIdRepository.upaId
        // The tracked name comes from the payload's "event_name", not from the eventName
        // parameter, and is null when that value is absent or not a String.
        val trackedEventName: String? = parameters?.opt("event_name") as? String
        val attributes: Map<String, String> =
            jsonObjectToMap(parameters?.optJSONObject("attributes"))
        // Does nothing when no tracker was supplied.
        despegarEventTracker?.trackEvent(upaId, trackedEventName, attributes)
    }
}
