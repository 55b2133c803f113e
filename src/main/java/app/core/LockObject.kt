package app.core

/** A plain object whose monitor guards shared state. */
class LockObject
