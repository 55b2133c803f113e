/*
 * Turns a request to dim everything but a target view into a DimProcessor overlay on the parent
 * view. dimExceptView posts the work, so highlightView runs later on the UI thread's queue.
 * highlightView cancels the previous strategy, stores the new one in processor, and draws through
 * a listener held by weak reference. That stored processor is the state the class shares: isActive
 * reads it, and reset cancels and clears it.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight

import android.graphics.Path
import android.view.View
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight.native_.DimProcessor
import spotlight.SpotlightConfig
import m3.ViewActions
import java.lang.ref.WeakReference

class Highlighter(callback: HighlightDrawableListener) {
    private var processor: HighlightStrategy? = null
    /**
     * Held weakly so this object does not keep the listener alive; once the listener is collected,
     * each later highlight returns early without drawing.
     */
    private val callbackRef = WeakReference(callback)

    private fun highlightPath(path: Path, parentView: View, highlightProcessor: HighlightStrategy) {
        processor = highlightProcessor
        // processor is assigned before this check, so isActive turns true even when the listener
        // is gone and nothing is drawn.
        val callback = callbackRef.get() ?: return
        highlightProcessor.applyDimExceptPath(parentView, path, callback)
    }

    private inner class DimExceptPathAction(private val highlighter: Highlighter) :
        (View, Path) -> Boolean {
        override fun invoke(parentView: View, exceptPath: Path): Boolean {
            // The result is post's result, which says whether the block was queued, not whether
            // anything was drawn.
            return parentView.post {
                highlighter.highlightPath(exceptPath, parentView, DimProcessor())
            }
        }
    }

    private fun highlightView(targetView: View, parentView: View, highlightProcessor: HighlightStrategy, spotlightConfig: SpotlightConfig) {
        // An earlier highlight's overlay goes before the new one replaces it.
        processor?.cancel()
        processor = highlightProcessor
        // As in highlightPath, the strategy is already stored here, so reset can still cancel it
        // even if this returns early.
        val callback = callbackRef.get() ?: return
        // Only DimProcessor takes the caller's spotlight config. Other strategies get
        // applyDimExceptView, which has no spotlight config parameter.
        if (highlightProcessor is DimProcessor) {
            highlightProcessor.showOverlay(parentView, targetView, callback, spotlightConfig)
        } else {
            highlightProcessor.applyDimExceptView(parentView, targetView, callback)
        }
    }

    fun dimExceptView(
        targetView: View?,
        parentView: View?,
        padding: Int,
        spotlightConfig: SpotlightConfig
    ) {
        applyDimExceptView(targetView, parentView, padding, spotlightConfig)
    }

    private fun applyDimExceptView(targetView: View?, parentView: View?, padding: Int, spotlightConfig: SpotlightConfig) {
        ViewActions.safeLet(parentView, targetView) { parentView: View, exceptView: View ->
            parentView.post {
                highlightView(exceptView, parentView, DimProcessor(), spotlightConfig)
            }
        }
    }

    val isActive: Boolean get() = processor != null

    /**
     * Cancelling before clearing removes any overlay still attached; after this, isActive is false
     * until the next highlight starts.
     */
    fun reset() {
        processor?.cancel()
        processor = null
    }
}
