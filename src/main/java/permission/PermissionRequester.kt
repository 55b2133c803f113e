/*
 * The result callback registered at construction is where every answer arrives; requestPermission
 * only launches the system dialog. A grant goes first to requestCallback and then to each listener
 * in the order they were added, while a denial reaches requestCallback alone.
 */
package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for one runtime permission through the fragment's Activity Result registry. The answer goes
 * to the request callback, and a grant also to every listener. It must be constructed before the
 * fragment is started.
 */
class PermissionRequester(fragment: Fragment, private val permission: String) {

    private val listeners = mutableListOf<PermissionListener>()

    /**
     * A single replaceable slot, unlike listeners, which only accumulate.
     */
    private var requestCallback: PermissionRequestCallback? = null

    /**
     * Because this is a property initialiser, the registration runs inside the constructor, as the
     * Activity Result API requires.
     */
    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            requestCallback?.onPermissionGranted()
            listeners.forEach { it.onPermissionGranted() }
        } else {
            requestCallback?.onPermissionDenied()
        }
    }

    fun addListener(listener: PermissionListener) {
        listeners.add(listener)
    }

    /**
     * Null clears the slot; a later denial then reaches nobody.
     */
    fun setRequestCallback(callback: PermissionRequestCallback?) {
        requestCallback = callback
    }

    /**
     * Reads the current grant without prompting the user.
     */
    fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermission() {
        launcher.launch(permission)
    }

    interface PermissionListener {
        fun onPermissionGranted()
    }

    /** The answer to one request. */
    interface PermissionRequestCallback {
        fun onPermissionGranted()

        fun onPermissionDenied()
    }
}
