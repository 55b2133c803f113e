/*
 * Requests one runtime permission through the library's multiple-permissions contract.
 * createSynchronousResult answers true at once when the permission is already held. Otherwise the
 * request intent is built for a one-element array, and parseResult reads the grant codes that come
 * back.
 */
package app.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.content.ContextCompat

class PermissionRequestContract : ActivityContract() {

    override fun createIntent(context: Context, input: Any?): Intent {
        return createPermissionIntent(context, input as String)
    }

    override fun createSynchronousResult(context: Context, input: Any?): ActivityContract.SynchronousResult<Boolean>? {
        return checkPermission(context, input as String)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A cancelled request or a missing intent counts as denied.
        if (intent == null || resultCode != Activity.RESULT_OK) return false
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // True when any returned code is granted, which with one requested permission means that
        // one; a missing array gives false.
        return grantResults?.any { it == PackageManager.PERMISSION_GRANTED } ?: false
    }

    fun createPermissionIntent(context: Context, input: String): Intent {
        return RequestMultiplePermissions().createIntent(context, arrayOf(input))
    }

    fun checkPermission(context: Context, input: String): ActivityContract.SynchronousResult<Boolean>? {
        if (ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED) {
            return ActivityContract.SynchronousResult(true)
        }
        // Null means no synchronous answer, so a missing permission is never reported as false
        // here.
        return null
    }
}
