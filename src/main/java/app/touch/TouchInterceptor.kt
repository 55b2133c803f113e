/*
 * Returning true lets the view group take the gesture before its children see it.
 */
package app.touch

import android.view.MotionEvent
import android.view.ViewGroup

/** Decides whether a view group intercepts a touch event before its children get it. */
interface TouchInterceptor {
    fun shouldIntercept(view: ViewGroup, event: MotionEvent): Boolean
}
