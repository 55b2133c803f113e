/*
 * Scrolls a view into place inside nested scroll containers. scrollToView starts at the view's
 * parent and walks outward. Each ScrollView, NestedScrollView or HorizontalScrollView ancestor
 * scrolls toward the target and reports how far it actually moved. The offset it could not cover
 * is passed on to the next ancestor.
 */
package app.utils

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import app.utils.offsets.ViewOffsets

fun View.isVisibleOnScreen(): Boolean {
    // getLocalVisibleRect returns false when no part of the view is visible.
    return getLocalVisibleRect(Rect())
}

fun View.scrollToView(
    offsetX: Int,
    offsetY: Int
) {
    // The target view is both the starting point of the walk and the view every ancestor scrolls
    // toward.
    scrollAncestorsToView(
        viewNeedingScroll = this,
        visibleView = this,
        cumulativeXOffset = offsetX,
        cumulativeYOffset = offsetY
    )
}

fun HorizontalScrollView.scrollHorizontallyToView(
    view: View,
    offsetX: Int,
    offsetY: Int
): Point {
    val initialScrollX = scrollX
    val initialScrollY = scrollY
    scrollTo(
        ViewOffsets.offsetX(view, this) - offsetX,
        ViewOffsets.offsetY(view, this) - offsetY
    )
    // The returned Point is the distance actually scrolled, which can be less than requested
    // because scrollTo clamps to the content bounds. For example, asking for y 500 with a maximum
    // of 300 from 0 returns y 300.
    return Point(scrollX - initialScrollX, scrollY - initialScrollY)
}

fun ScrollView.scrollVerticallyToView(
    view: View,
    offsetX: Int,
    offsetY: Int
): Point {
    val initialScrollX = scrollX
    val initialScrollY = scrollY
    scrollTo(
        ViewOffsets.offsetX(view, this) - offsetX,
        ViewOffsets.offsetY(view, this) - offsetY
    )
    // The same clamped delta is reported here as for the horizontal variant.
    return Point(scrollX - initialScrollX, scrollY - initialScrollY)
}

fun NestedScrollView.scrollNestedToView(
    view: View,
    offsetX: Int,
    offsetY: Int
): Point {
    val initialScrollX = this.scrollX
    val initialScrollY = this.scrollY
    this.scrollTo(
        ViewOffsets.offsetX(view, this) - offsetX,
        ViewOffsets.offsetY(view, this) - offsetY
    )
    // The same clamped delta is reported here as for the horizontal variant.
    return Point(this.scrollX - initialScrollX, this.scrollY - initialScrollY)
}

// Walks up the hierarchy, letting each scrolling ancestor consume part of the remaining offset.
private fun scrollAncestorsToView(
    viewNeedingScroll: View,
    visibleView: View,
    cumulativeXOffset: Int,
    cumulativeYOffset: Int
) {
    // A parent that is not one of these scroll containers consumes nothing, since Point() is (0,
    // 0).
    val usedPointByScroll = when (val parent = viewNeedingScroll.parent) {
        is ScrollView -> parent.scrollVerticallyToView(visibleView, cumulativeXOffset, cumulativeYOffset)
        is NestedScrollView -> parent.scrollNestedToView(visibleView, cumulativeXOffset, cumulativeYOffset)
        is HorizontalScrollView -> parent.scrollHorizontallyToView(visibleView, cumulativeXOffset, cumulativeYOffset)
        else -> Point()
    }

    // The walk stops once the parent is not a View, which is the case at the top of the hierarchy.
    val outerView = viewNeedingScroll.parent as? View

    outerView?.let {
        // Subtracting what this level consumed passes only the remainder outward. An inner scroll
        // of 300 on y with offset 0 gives the outer ancestor -300.
        scrollAncestorsToView(
            it,
            visibleView,
            cumulativeXOffset - usedPointByScroll.x,
            cumulativeYOffset - usedPointByScroll.y
        )
    }
}
