/*
 * Rejects every request by sending an error to the responder, then logs it under the concrete
 * subclass's simple name.
 */
package app.request

import logging.Logger

abstract class UnsupportedRequestHandler : RequestHandler {

    final override fun handleRequest(request: Any?, responder: Responder) {
        responder.error("Request is not supported")
        Logger.log(this::class.java.simpleName, "Request is not supported")
    }
}
