package app.touch

import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewParent

/**
 * Disallows ancestors to intercept touch events from descendants in an atomic
 * manner.
 */
class DisallowInterceptHandler : TouchInterceptor {

    /**
     * Stores the [android.view.ViewParent] that has been ruled
     * to not intercept touch events from descendants.
     */
    private var lockedParent: ViewParent? = null

    @Volatile
    private var lockedViewId = Defaults.ANY_VIEW_ID

    /**
     * Allows ancestors to intercept events from descendants.
     */
    private fun releaseParent() {
        // Passing false gives interception back to the parent chain before the reference is
        // dropped.
        lockedParent?.requestDisallowInterceptTouchEvent(false)
        lockedParent = null
    }

    /**
     * Interception occurs before touch events are handed to child views of
     * view.
     *
     * @param view The view being touched.
     * @param event The motion event
     * @return `true` if intercepted.
     */
    override fun shouldIntercept(view: ViewGroup, event: MotionEvent): Boolean =
            lockedViewId != Defaults.ANY_VIEW_ID && event.action != MotionEvent.ACTION_UP && view.id == lockedViewId

    /**
     * Releases the parent view.
     */
    fun reset() {
        // The view id is cleared first, so shouldIntercept already returns false while the parent
        // is being released.
        lockedViewId = Defaults.ANY_VIEW_ID
        releaseParent()
    }

    /**
     * Disallows [ViewGroup]s to intercept touch events from descendants.
     */
    fun lockParent(viewId: Int, parent: ViewParent?) {
        // The previous parent is released before the new one is locked, so at most one parent
        // holds the flag. A null parent still records viewId.
        lockedViewId = viewId
        releaseParent()
        parent?.let {
            it.requestDisallowInterceptTouchEvent(true)
            lockedParent = it
        }
    }

    /**
     * Defaults associated with [DisallowInterceptHandler].
     */
    private companion object Defaults {

        /**
         * Special view ID value that signifies lack of
         * view ID preference.
         */
        const val ANY_VIEW_ID: Int = -1
    }
}
