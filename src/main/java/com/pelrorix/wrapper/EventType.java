/*
 * Three event kinds, each with a name returned by getEventName, so NATIVE_LOG gives NativeLog.
 */
package com.pelrorix.wrapper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EventType {
    EXCEPTION_TRACKER("ExceptionTracker"),
    NATIVE_LOG("NativeLog"),
    EVENT_TRACKER("EventTracker");

    /**
     * Built once from values(), so getEntries returns the same shared list on every call.
     */
    private static final EnumEntries<EventType> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String eventName;

    private EventType(String eventName) {
        this.eventName = eventName;
    }

    public static EnumEntries<EventType> getEntries() {
        return ENTRIES;
    }

    public final String getEventName() {
        return this.eventName;
    }
}
