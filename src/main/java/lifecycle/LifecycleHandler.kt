/*
 * Callers need only this one method; when the page can load is decided by each implementation.
 */
package lifecycle

/** A web screen that loads its page when the screen can (e.g. once a network is there). */
interface LifecycleHandler {
    fun loadPage()
}
