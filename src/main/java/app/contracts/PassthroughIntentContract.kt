package app.contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * Hands the given intent back unchanged and wraps the outcome in an [ActivityResult].
 */
class PassthroughIntentContract : ActivityContract() {

    override fun createIntent(context: Context, input: Any?): Intent {
        // input must be an Intent, or the cast throws ClassCastException.
        return createPassthroughIntent(context, input as Intent)
    }

    fun createPassthroughIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        // The result code and intent are wrapped as received. Nothing is interpreted here.
        return ActivityResult(resultCode, intent)
    }

    companion object
}
