package app.core

/** Closes the given resource. */
fun closeResource(closeable: AutoCloseable) {
    closeable.close()
}
