/*
 * Checks how DisallowInterceptHandler locks a parent for one child view id. While a parent is
 * locked, move events on the view with that id are intercepted, and locking a second parent
 * releases the first. Parent records every requestDisallowInterceptTouchEvent call instead of
 * passing it on, so the test sees each lock as true and each release as false.
 */
package app.touch

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DisallowInterceptHandlerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private class Parent(context: Context) : FrameLayout(context) {
        val requests = mutableListOf<Boolean>()
        override fun requestDisallowInterceptTouchEvent(disallow: Boolean) { requests.add(disallow) }
    }

    /**
     * Builds a bare event at the origin with the given action, which is enough for
     * shouldIntercept.
     */
    private fun event(action: Int) = MotionEvent.obtain(0, 0, action, 0f, 0f, 0)

    @Test
    fun lockedViewInterceptsUntilUpOrResetAndOnlyOneParentStaysLocked() {
        val handler = DisallowInterceptHandler()
        val view = FrameLayout(context).apply { id = 7 }
        val first = Parent(context)
        val second = Parent(context)
        assertFalse(handler.shouldIntercept(view, event(MotionEvent.ACTION_DOWN)))

        handler.lockParent(7, first)
        handler.lockParent(7, second)
        // Locking the same id to second releases first, so first sees one lock and then one
        // release.
        assertEquals(listOf(true, false), first.requests)
        assertTrue(handler.shouldIntercept(view, event(MotionEvent.ACTION_MOVE)))
        assertFalse(handler.shouldIntercept(view, event(MotionEvent.ACTION_UP)))
        // A view without id 7 is not intercepted, even on move.
        assertFalse(handler.shouldIntercept(FrameLayout(context), event(MotionEvent.ACTION_MOVE)))

        handler.reset()
        // reset releases second, the parent still held.
        assertEquals(listOf(true, false), second.requests)
        assertFalse(handler.shouldIntercept(view, event(MotionEvent.ACTION_MOVE)))
    }
}
