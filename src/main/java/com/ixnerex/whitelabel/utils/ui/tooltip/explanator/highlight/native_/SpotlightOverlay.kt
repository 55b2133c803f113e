/*
 * Transparent full-size layer that paints half-transparent black over itself, leaving a hole
 * around the target view shaped by the SpotlightConfig. The target's position is measured again on
 * every draw. Because of that, the hole follows the target whenever the overlay is redrawn.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight.native_

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import spotlight.SpotlightConfig

class SpotlightOverlay(
    context: Context,
    private val targetView: View,
    private val hostGroup: ViewGroup,
    private val spotlightConfig: SpotlightConfig
) : FrameLayout(context) {

    private val dimPaint = Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
        // An alpha of 128 out of 255 gives a dim at about half strength.
        alpha = 128
    }

    init {
        elevation = 1000f
        // Setting a background, even a transparent one, clears a FrameLayout's will-not-draw flag,
        // so onDraw is actually called.
        setBackgroundColor(Color.TRANSPARENT)
    }

    // Dims the whole overlay except the spotlight shape around the target view
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val targetRect = Rect()
        // Only the visible part of the target is measured, so a partly hidden target gets a
        // smaller hole.
        targetView.getGlobalVisibleRect(targetRect)
        val location = IntArray(2)
        hostGroup.getLocationInWindow(location)

        // This converts to host coordinates. For example, a target at global (40, 300)-(240, 400)
        // with the host at window (0, 200) gives a hole at (40, 100)-(240, 200).
        var left = (targetRect.left - location[0]).toFloat()
        var top = (targetRect.top - location[1]).toFloat()
        var right = left + targetRect.width()
        var bottom = top + targetRect.height()
        canvas.save()

        // The full rectangle minus the spotlight shape; clipping to this lets drawRect fill only
        // outside the hole.
        val overlayPath = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            op(
                spotlightConfig.shape().toPath(left, top, right, bottom, spotlightConfig.radius()),
                Path.Op.DIFFERENCE
            )
        }
        canvas.clipPath(overlayPath)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)

        // Restoring drops the clip so it does not affect later drawing.
        canvas.restore()
    }
}
