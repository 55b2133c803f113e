/*
 * One helper reads the window's current status bar colour, and the other sizes a view to the
 * platform's status bar height.
 */
package app.util

import android.app.Activity
import android.view.View

/** Reads the window's status bar and sizes the view drawn in its place. */
class StatusBarUtil {

    /** The colour the activity's status bar has now. */
    fun resolveBarColor(activity: Activity): Int {
        return activity.window.statusBarColor
    }

    /** Gives the fake status bar view the height of the system status bar. */
    fun setFakeStatusBar(view: View) {
        // The view needs layout params already, as it has after inflation into a parent.
        // Reassigning them makes the view request a new layout.
        view.layoutParams = view.layoutParams.apply { height = getStatusBarHeight(view) }
    }

    private fun getStatusBarHeight(view: View): Int {
        val resources = view.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the platform dimension was not found, so the height falls back to 0 px.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
