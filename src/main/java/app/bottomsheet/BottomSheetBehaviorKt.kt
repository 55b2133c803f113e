package app.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

fun <V : View> BottomSheetBehavior<V>.configureHalfExpanded(
    state: Int? = null,
    halfExpandedOffset: Int? = null,
    peekHeight: Int? = null,
) = apply {
    // Each optional argument is applied only when non-null. Null leaves the behavior's current
    // value.
    X0(false)
    N0(true)

    if (state != null) {
        Y0(state)
    }

    if (halfExpandedOffset != null) {
        T0(halfExpandedOffset)
    }

    if (peekHeight != null) {
        R0(peekHeight)
    }
}

/**
 * Returns the same behavior so calls can be chained. Null arguments are skipped.
 */
fun <V : View> BottomSheetBehavior<V>.collapse(
    state: Int? = null,
    halfExpandedOffset: Int? = null,
    halfExpandedRatio: Float? = null,
    expandedOffset: Int? = null
) = apply {
    X0(false)
    N0(false)

    if (state != null) {
        Y0(state)
    }

    if (halfExpandedOffset != null) {
        T0(halfExpandedOffset)
    }

    if (halfExpandedRatio != null) {
        P0(halfExpandedRatio)
    }

    if (expandedOffset != null) {
        M0(expandedOffset)
    }
}

fun <V : View> BottomSheetBehavior<V>.expand(
    peekHeight: Int? = null,
    expanded: Boolean = true
) = apply {
    X0(true)
    N0(true)

    // With expanded = false the current state is left unchanged.
    if (expanded) {
        Y0(BottomSheetBehavior.STATE_EXPANDED)
    }

    if (peekHeight != null) {
        R0(peekHeight)
    }
}
