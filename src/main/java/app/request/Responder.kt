/*
 * Has no success call, so a handler can report only a failure through it.
 */
package app.request

/** Receives the answer to a request. */
interface Responder {
    fun error(message: String)
}
