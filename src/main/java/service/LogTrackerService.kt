/*
 * Each call suspends and returns a Boolean outcome; event data comes as a map whose values are
 * themselves field maps.
 */
package service

/** Sends tracked events to the tracker server, one online or the stored ones in batches. */
interface LogTrackerService {
    suspend fun trackBreadcrumb(inputData: Map<String, Map<String, Any?>>): Boolean

    suspend fun trackException(inputData: Map<String, Map<String, Any?>>): Boolean

    suspend fun syncOfflineBreadcrumbs(countRetry: Int): Boolean
}
