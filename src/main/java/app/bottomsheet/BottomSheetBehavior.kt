/*
 * Three extensions on BottomSheetBehavior set up the sheet for a mode: half-expanded, collapsible
 * or expanded. Each first fixes skipCollapsed and fitToContents. It then applies only the optional
 * values that were passed, and returns the same behavior so calls can be chained. The first two
 * keep the collapsed state reachable, while expand skips it and, by default, opens the sheet
 * fully.
 */
package app.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

fun <V : View> BottomSheetBehavior<V>.configureHalfExpanded(
    state: Int? = null,
    peekHeight: Int? = null,
    maxHeight: Int? = null,
) = apply {
    setSkipCollapsed(false)
    setFitToContents(true)

    if (state != null) {
        setState(state)
    }

    if (peekHeight != null) {
        setPeekHeight(peekHeight)
    }

    if (maxHeight != null) {
        setMaxHeight(maxHeight)
    }
}

fun <V : View> BottomSheetBehavior<V>.collapse(
    state: Int? = null,
    peekHeight: Int? = null,
    halfExpandedRatio: Float? = null,
    expandedOffset: Int? = null
) = apply {
    setSkipCollapsed(false)
    // With fitToContents off, the sheet gets a separate half-expanded state, which is what
    // halfExpandedRatio and expandedOffset affect.
    setFitToContents(false)

    if (state != null) {
        setState(state)
    }

    if (peekHeight != null) {
        setPeekHeight(peekHeight)
    }

    if (halfExpandedRatio != null) {
        setHalfExpandedRatio(halfExpandedRatio)
    }

    if (expandedOffset != null) {
        setExpandedOffset(expandedOffset)
    }
}

fun <V : View> BottomSheetBehavior<V>.expand(
    maxHeight: Int? = null,
    expanded: Boolean = true
) = apply {
    // When hidden, the sheet skips the collapsed state.
    setSkipCollapsed(true)
    setFitToContents(true)

    if (expanded) {
        setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    if (maxHeight != null) {
        setMaxHeight(maxHeight)
    }
}
