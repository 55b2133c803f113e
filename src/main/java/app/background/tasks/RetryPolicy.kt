package app.background.tasks

interface RetryPolicy {
    fun canRetry(): Boolean

    fun delay(): Int

    fun update(): RetryPolicy

    fun copy(): RetryPolicy
}
