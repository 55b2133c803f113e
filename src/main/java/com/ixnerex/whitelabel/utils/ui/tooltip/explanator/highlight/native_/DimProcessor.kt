/*
 * Adds a full-size SpotlightOverlay child to the parent view group so that everything except the
 * target is dimmed. It remembers the overlay and its group so the overlay can be taken out again.
 * showOverlay removes any earlier overlay before adding the new one, and the listener always gets
 * a transparent drawable, so the dimming comes from the overlay. applyDimExceptView does the same
 * with SpotlightConfig.create(), and cancel removes the overlay and forgets the group.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight.native_

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight.HighlightDrawableListener
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight.HighlightStrategy
import spotlight.SpotlightConfig

class DimProcessor : HighlightStrategy() {
    private var overlay: FrameLayout? = null
    private var parentGroup: ViewGroup? = null
    private val emptyDrawable = ColorDrawable(Color.TRANSPARENT)

    override fun applyDimExceptView(parentView: View, targetView: View, callback: HighlightDrawableListener) {
        showOverlay(parentView, targetView, callback, SpotlightConfig.create())
    }

    private fun removeOverlay() {
        // Removal uses the group remembered from the last showOverlay, which may differ from the
        // parent passed in this time.
        parentGroup?.apply {
            this@DimProcessor.overlay?.let { removeView(it) }
        }
        overlay = null
    }

    fun showOverlay(parentView: View, targetView: View, callback: HighlightDrawableListener, spotlightConfig: SpotlightConfig) {
        removeOverlay()
        (parentView as? ViewGroup)?.let { group ->
            parentGroup = group
            overlay = createOverlayWithSpotlight(parentView.context, targetView, spotlightConfig, group)
            group.addView(overlay, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            callback.setHighlight(emptyDrawable)
        } ?: run {
            callback.setHighlight(emptyDrawable)
        }
    }

    /**
     * Path highlights add no overlay here; the listener only receives the transparent drawable.
     */
    override fun applyDimExceptPath(parentView: View, exceptPath: Path, callback: HighlightDrawableListener) {
        callback.setHighlight(emptyDrawable)
    }

    override fun cancel() {
        removeOverlay()
        parentGroup = null
    }

    private fun createOverlayWithSpotlight(context: Context, targetView: View, spotlightConfig: SpotlightConfig, parent: ViewGroup): FrameLayout {
        return SpotlightOverlay(context, targetView, parent, spotlightConfig).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }
}
