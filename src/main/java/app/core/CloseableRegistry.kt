package app.core

/** Holds closeables by key and closes them once the registry itself is closed. */
class CloseableRegistry {
    @Volatile private var closed = false
    private val lock = LockObject()
    private val keyedCloseables: MutableMap<String, AutoCloseable> = mutableMapOf()
    private val closeables: MutableSet<AutoCloseable> = mutableSetOf()

    private fun closeSafely(closeable: AutoCloseable?) {
        try {
            closeable?.let { closeResource(it) }
        } catch (e: Exception) {
            // The first failure propagates, so later closeables in close() stay open.
            throw RuntimeException(e)
        }
    }

    fun addCloseable(key: String, closeable: AutoCloseable) {
        // Closeables added after close() are closed at once, never stored.
        if (closed) {
            closeSafely(closeable)
            return
        }
        synchronized(lock) {
            // A closeable replaced under the same key is closed, outside the lock; so is this one
            // if close() began after the check above.
            if (closed) closeable else keyedCloseables.put(key, closeable)
        }?.also { closeSafely(it) }
    }

    fun close() {
        if (closed) return
        closed = true
        synchronized(lock) {
            keyedCloseables.values.forEach { closeSafely(it) }
            closeables.forEach { closeSafely(it) }
            closeables.clear()
        }
    }

    fun getCloseable(key: String): AutoCloseable? {
        synchronized(lock) {
            return keyedCloseables[key]
        }
    }
}
