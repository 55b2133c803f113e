/*
 * Base for contracts that build a launch Intent from untyped input and parse the returned result;
 * the synchronous shortcut defaults to null.
 */
package app.contracts

import android.content.Context
import android.content.Intent

abstract class ActivityContract {

    class SynchronousResult<T>(val value: T)

    open fun createSynchronousResult(context: Context, input: Any?): SynchronousResult<*>? {
        return null
    }

    abstract fun createIntent(context: Context, input: Any?): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
}
