package app.events

import app.tracker.LogTrackerContextProvider

internal abstract class EventPayloads {

    /**
     * Builder for event data payloads.
     */
    companion object {

        /**
         * Copies [data] and sets the common attributes of every event in it.
         */
        private fun buildBasePayload(
            data: Map<String, Any?>?,
            isOnline: Boolean
        ): MutableMap<String, Any?> {
            // A copy is filled, so the caller's map is never mutated; the common keys are put
            // after the copy and overwrite same-named keys from data.
            return (data?.toMutableMap() ?: mutableMapOf()).apply {
                put("status", if (isOnline) "online" else "offline")
                put("timestamp_app", System.currentTimeMillis())
                put("tracker_id", LogTrackerContextProvider.logTrackerContext.trackerId)
                put("uow", LogTrackerContextProvider.logTrackerContext.uow)
            }
        }

        /**
         * Drops entries with null values and replaces double quotes in string values with single quotes.
         */
        private fun sanitizeValues(map: Map<String, Any?>): MutableMap<String, Any> {
            val sanitized = mutableMapOf<String, Any>()
            map.forEach { (key, value) ->
                if (value != null) {
                    // Only String values change, e.g. say "hi" becomes say 'hi'; other values are
                    // kept as they are.
                    sanitized[key] = (value as? String)?.replace("\"", "'") ?: value
                }
            }
            return sanitized
        }

        /**
         * Builds a [Map] of data for an exception event. The payload will contain:
         * - [isOnline] value
         * - Serialized [exception]
         * - [callerLocation] and [userMessage] if they're not null
         * - [additionalData] if it's not null
         *
         * @return the fully built payload.
         */
        fun buildExceptionPayload(
            exception: Exception,
            callerLocation: String?,
            userMessage: String?,
            additionalData: Map<String, Any?>?,
            isOnline: Boolean
        ): Map<String, Any?> {
            // Exception, caller and message are put after additionalData, so they win over
            // same-named keys; null values are then dropped and the result is wrapped under the
            // single key "data".
            return buildBasePayload(additionalData, isOnline).apply {
                put(
                    "exception",
                    LogTrackerContextProvider.gsonMapper.toJson(exception)
                )
                // A null caller or message adds no key at all.
                callerLocation?.let { put("caller", it) }
                userMessage?.let { put("message", it) }
            }.let { map -> sanitizeValues(map) }.let { map -> mapOf("data" to map) }
        }

        /**
         * Return a [Map] of data for a named event. The payload will contain:
         * - [isOnline] value
         * - [name] value if [name] is not null
         * - [additionalData] if it's not null
         *
         * @return the fully built payload.
         */
        fun buildNamePayload(
            name: String?,
            additionalData: Map<String, Any?>?,
            isOnline: Boolean
        ): Map<String, Any?> {
            return buildBasePayload(additionalData, isOnline).apply {
                // A non-null name overrides any "name" entry from additionalData.
                name?.let { put("name", it) }
            }.let { map -> sanitizeValues(map) }.let { map -> mapOf("data" to map) }
        }
    }
}
