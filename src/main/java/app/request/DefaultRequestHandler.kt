package app.request

/** The default handler: it supports no request. */
class DefaultRequestHandler : UnsupportedRequestHandler()
