/*
 * Title, description, breadcrumb and both field maps are nullable, and map values may be null as
 * well.
 */
package app.tracker

/** Receives the exceptions and breadcrumbs the SDK reports; the host sets it. */
interface ExceptionTracker {
    fun trackException(exception: Exception, title: String?, description: String?, customLogFields: Map<String, Any?>?)

    fun trackBreadcrumb(breadcrumb: String?, customLogFields: Map<String, Any?>?)
}
