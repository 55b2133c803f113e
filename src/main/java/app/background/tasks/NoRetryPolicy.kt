package app.background.tasks

/**
 * Used when no retry logic is needed, simply returns [canRetry] = false and throws on delay and update.
 */
class NoRetryPolicy private constructor() : RetryPolicy {

    override fun canRetry(): Boolean = false

    /**
     * Always throws IllegalStateException; callers must check canRetry() first.
     */
    override fun delay(): Int {
        error("Should not retrieve delay as canRetry is: ${canRetry()}")
    }

    override fun update(): RetryPolicy {
        error("Should not update as canRetry is: ${canRetry()}")
    }

    /**
     * Stateless, so copies share the one instance.
     */
    override fun copy(): RetryPolicy = this

    companion object {
        @JvmField
        val INSTANCE = NoRetryPolicy()
    }
}
