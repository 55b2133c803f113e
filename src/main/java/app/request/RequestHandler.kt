/*
 * The responder is the only channel back, and its only call is error.
 */
package app.request

/** Answers a request through its responder. */
interface RequestHandler {
    fun handleRequest(request: Any?, responder: Responder)
}
