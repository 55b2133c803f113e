/*
 * Turns JavaScript events that the web layer broadcasts within the app into analytics tracking.
 * One shared receiver instance is registered through LocalBroadcastManager for ACTION, and
 * onReceive reads the JsEvent extra and tracks it by name.
 */
package com.ixnerex.whitelabel.webkit.api.eventReceiver

import analytics.AnalyticsEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixnerex.whitelabel.webkit.api.events.JsEvent
import java.io.Serializable
import logging.LogTag

class WebViewEventReceiver : BroadcastReceiver() {
    /**
     * API 33 added a type-checked getSerializableExtra; older versions offer only the untyped one,
     * so its result is cast to T.
     */
    private fun <T : Serializable> Intent.readSerializableExtra(key: String, clazz: Class<T>) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializableExtra(key, clazz)
        } else {
            @Suppress("DEPRECATION") // Just for older versions
            getSerializableExtra(key)?.let { it as T }
        }

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        // A null intent or one with another action is ignored.
        if (intent?.action == ACTION) {
            val jsEvent = intent.readSerializableExtra(JsEvent.JS_EVENT_KEY, JsEvent::class.java)

            // Only THANKS is tracked, with empty properties; parametersJsonString is not read, and
            // unknown or missing names do nothing.
            when (jsEvent?.eventName) {
                JsEvent.THANKS -> {
                    LogTag.tracker.track(AnalyticsEvent.ThanksEvent.name, emptyMap())
                }
            }
        }
    }

    companion object {
        /** The action the page's commands broadcast their events under (see ThanksJavascriptCommand). */
        const val ACTION = "com.ixnerex.whitelabel.webkit.api.events.JS_EVENTS"

        private val receiver = WebViewEventReceiver()

        /** Listens to the app's local JS-event broadcasts; registering again keeps one receiver. */
        fun register(context: Context) {
            LocalBroadcastManager.getInstance(context).apply {
                // LocalBroadcastManager keeps one entry per registration, so without this step
                // each broadcast would be delivered and tracked once per register call.
                unregisterReceiver(receiver)
                registerReceiver(receiver, IntentFilter(ACTION))
            }
        }
    }
}
