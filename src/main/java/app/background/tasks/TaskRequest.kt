package app.background.tasks

import com.facebook.react.bridge.WritableMap

/**
 * Represents a task request with the following properties:
 * - [taskKey]: Identity of the task.
 * - [data]: Data to provide the task.
 * - [delay]: Delay before execution.
 * - [canRetry]: Whether the task may be retried.
 * - [retryPolicy]: The chosen [RetryPolicy] or null.
 */
class TaskRequest(
    val taskKey: String,
    val data: WritableMap,
    val delay: Long = 0L,
    val canRetry: Boolean = false,
    val retryPolicy: RetryPolicy? = NoRetryPolicy.INSTANCE,
) {
    /**
     * Explicit four-argument overload that always sets NoRetryPolicy.INSTANCE.
     */
    constructor(
        taskKey: String,
        data: WritableMap,
        delay: Long,
        canRetry: Boolean,
    ) : this(taskKey, data, delay, canRetry, NoRetryPolicy.INSTANCE)

    /**
     * Copies data and retryPolicy instead of sharing them, so changes to one request leave the
     * other unchanged; a null policy stays null.
     */
    constructor(request: TaskRequest) : this(
        taskKey = request.taskKey,
        data = request.data.copy(),
        delay = request.delay,
        canRetry = request.canRetry,
        retryPolicy = request.retryPolicy?.copy(),
    )
}
