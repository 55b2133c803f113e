package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

private val stateTagKey = ViewTagKeys.stateKey

private val flagTagKey = ViewTagKeys.flagKey

/**
 * Resets every nested inner-view of the calling view (inclusive)
 */
internal fun View.resetViewTree() {
    // allViews yields this view itself plus every descendant, so each one gets a ViewState on
    // first reset.
    allViews.forEach { getViewState(it).reset() }
}

/**
 * Resets every direct child of the calling view group.
 */
internal fun ViewGroup.resetChildren() {
    children.forEach { getViewState(it).reset() }
}

/**
 * Gets the [ViewState] related to this [View]. If none is found a new one is created and
 * assigned to that view.
 */
private fun getViewState(view: View): ViewState {
    // The first lookup creates the ViewState and stores it under stateTagKey, so later calls on
    // the same view reuse that instance.
    return view.getTag(stateTagKey) as ViewState? ?: run {
        ViewState().also { created -> view.setTag(stateTagKey, created) }
    }
}

/**
 * Stores a boolean marker in the tags of this view.
 */
internal fun View.setViewFlag(flag: Boolean) {
    setTag(flagTagKey, flag)
}
