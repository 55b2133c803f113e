package com.ixnerex.whitelabel.webkit.api.eventReceiver

import analytics.AnalyticsEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.ixnerex.whitelabel.webkit.api.events.JsEvent
import java.io.Serializable

class WebViewEventReceiver : BroadcastReceiver() {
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
        if (intent?.action == "com.ixnerex.whitelabel.webkit.api.events.JS_EVENTS") {
            val jsEvent = intent.readSerializableExtra(JsEvent.JS_EVENT_KEY, JsEvent::class.java)

            when (jsEvent?.eventName) {
                JsEvent.THANKS -> {
                    AnalyticsEvent.ThanksEvent.instance
                }
            }
        }
    }
}
