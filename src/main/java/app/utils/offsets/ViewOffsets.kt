/*
 * from reads the window position. offsetX and offsetY instead walk up the parent chain, adding
 * each view's left or top and subtracting the scroll of every parent below the ancestor.
 */
package app.utils.offsets

import android.graphics.Point
import android.view.View

/** Offsets of a view inside the content of one of its ancestors. */
object ViewOffsets {
    /** Where the view sits in its window. */
    fun from(view: View): Point {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return Point(location[0], location[1])
    }

    /**
     * The ancestor's own scroll is never subtracted. For example, a view at left 10 in a parent at
     * left 40, scrolled by 15, inside the ancestor gives 10 - 15 + 40 = 35.
     */
    fun offsetX(view: View, ancestor: View): Int {
        var offset = 0
        var current = view
        while (current !== ancestor) {
            offset += current.left
            // If the ancestor is not in the chain, the walk stops at the topmost view and returns
            // the sum so far.
            val parent = current.parent as? View ?: break
            // A scrolled container in between moves its children by its own scroll.
            if (parent !== ancestor) offset -= parent.scrollX
            current = parent
        }
        return offset
    }

    /**
     * Same walk as offsetX, using top and scrollY.
     */
    fun offsetY(view: View, ancestor: View): Int {
        var offset = 0
        var current = view
        while (current !== ancestor) {
            offset += current.top
            val parent = current.parent as? View ?: break
            if (parent !== ancestor) offset -= parent.scrollY
            current = parent
        }
        return offset
    }
}
