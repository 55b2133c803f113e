/*
 * Parses a JSON string of named event objects into a map of maps, using the shared Gson mapper.
 */
package com.ixnerex.whitelabel.tracker.util

import app.tracker.LogTrackerContextProvider
import com.google.gson.reflect.TypeToken

internal object LogTrackerUtils {
    val instance: LogTrackerUtils get() = this

    fun parseMapEvent(eventsStr: String?): Map<String, MutableMap<String, Any?>> {
        return LogTrackerContextProvider.gsonMapper.fromJson(eventsStr, object : TypeToken<Map<String, Map<String, Any?>>>() {}.type)
    }
}
