/*
 * Carries a page event's name and optional JSON parameters as a Serializable Intent extra stored
 * under JS_EVENT_KEY.
 */
package com.ixnerex.whitelabel.webkit.api.events

import java.io.Serializable

data class JsEvent(
    val eventName: String,
    val parametersJsonString: String? = null,
) : Serializable {
    companion object {
        const val JS_EVENT_KEY = "JS_EVENT_KEY"
        const val THANKS = "THANKS"
    }
}
