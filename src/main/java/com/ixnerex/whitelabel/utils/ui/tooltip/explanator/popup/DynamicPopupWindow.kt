/*
 * The constructor detaches the content from any parent and makes a vertical LinearLayout the
 * popup's real content. Each showAt call measures the content, chooses below or above, refills
 * that layout with arrow and content in the matching order, then places the window and the arrow.
 * Arrow size and colour, corner radius and shadow colour are read inside showAt, so they must be
 * set before it. Without setArrowSize, the placement maths counts the arrow as zero.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator.popup

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.transition.Fade
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

/**
 * A popup that holds the given content with an arrow pointing at a target rect. It sits below the
 * target when it fits there, above it otherwise, kept inside the screen's margins.
 */
class DynamicPopupWindow(
    private val content: View,
    private val screenHeight: Int,
    private val screenWidth: Int,
    private val maxWidth: Int,
    private val margin: Int,
    animationStyle: Int = 0,
) : PopupWindow(content.context) {
    /**
     * A triangle view. Its layout params, set by setArrowSize, also supply the size that showAt
     * uses.
     */
    private val arrow = ArrowView(content.context)
    /**
     * The wrapper that becomes the popup's content view; showAt empties and refills it on every
     * call.
     */
    private val container = LinearLayout(content.context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Transparent means no shadow, and showAt then sets the content's elevation to zero.
     */
    private var shadowColor = Color.TRANSPARENT
    /**
     * Read only to derive the elevation in showAt; setting it does not round the content's corners
     * here.
     */
    private var cornerRadius = 0F

    /**
     * The content must have no parent before it can go into the container, so it is first taken
     * out of any layout holding it.
     */
    init {
        (content.parent as? ViewGroup)?.removeView(content)
        contentView = container
        // A transparent background, so only the content and the arrow are visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Zero keeps PopupWindow's default animation.
        if (animationStyle != 0) this.animationStyle = animationStyle
        // Fades out: the content stays attached until the fade ends, so work posted to it on
        // dismissal still runs.
        exitTransition = Fade()
    }

    fun setArrowColor(color: Int) {
        arrow.paint.color = color
    }

    fun setArrowSize(size: Int) {
        // The arrow box is twice as wide as it is high: size 8 gives a box of 16 by 8 pixels.
        arrow.layoutParams = LinearLayout.LayoutParams(size * 2, size)
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    fun setShadowColor(color: Int) {
        shadowColor = color
    }

    /** Shows the popup beside [rect] (screen coordinates), [padding] away from it. */
    fun showAt(rect: Rect, padding: Int, horizontalOffset: Int, verticalOffset: Int) {
        // Read from the params that setArrowSize set, so a size changed after this call takes
        // effect only on the next showAt.
        val arrowSize = arrow.layoutParams?.height ?: 0
        // Measured with maxWidth and the screen height as upper bounds, so wide content wraps
        // within maxWidth.
        content.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST),
        )
        val popupWidth = content.measuredWidth
        // The arrow adds its height to the popup's height; its width does not enter the sizing.
        val popupHeight = content.measuredHeight + arrowSize
        // Below is chosen when the popup's bottom stays on screen. For example, a target bottom of
        // 1500, padding 16, offset 0 and a popup 300 high on a 2000-pixel screen give 1816 <=
        // 2000, so the popup goes below. The above position is not checked against the top of the
        // screen.
        val below = rect.bottom + padding + verticalOffset + popupHeight <= screenHeight
        container.removeAllViews()
        // When the popup is below the target, the arrow goes before the content and points up at
        // it; when above, it goes after the content and points down.
        arrow.pointsUp = below
        if (below) { container.addView(arrow); container.addView(content) } else { container.addView(content); container.addView(arrow) }
        // The elevation is half the corner radius (radius 16 gives elevation 8). The shadow colour
        // itself is only tested here, never applied to the view.
        content.elevation = if (shadowColor != Color.TRANSPARENT) cornerRadius / 2 else 0F

        // The popup is centred on the target, then clamped between the margins; the upper bound
        // never drops below margin, so a popup wider than the screen sticks to the left margin.
        // For example, centre 100, width 400, margin 16 on a 1080-pixel screen give 100 - 200 =
        // -100, which clamps to 16. With arrow size 8, the arrow's left margin is 100 - 16 - 8 =
        // 76, within 0..384, so its middle lands at 16 + 76 + 8 = 100.
        val x = (rect.centerX() - popupWidth / 2 + horizontalOffset)
            .coerceIn(margin, (screenWidth - margin - popupWidth).coerceAtLeast(margin))
        // Above the target, the popup's bottom sits padding plus the vertical offset over the
        // target's top. The offset therefore moves the popup away from the target on either side.
        val y = if (below) rect.bottom + padding + verticalOffset else rect.top - padding - verticalOffset - popupHeight
        // The arrow sits under the target's centre, wherever the popup was moved to fit.
        (arrow.layoutParams as? LinearLayout.LayoutParams)?.leftMargin =
            (rect.centerX() - x - arrowSize).coerceIn(0, (popupWidth - 2 * arrowSize).coerceAtLeast(0))
        // The window token comes from the decor view of the activity found by unwrapping the
        // context; when no activity is found, the popup is not shown and nothing is reported.
        val token = findActivity(content.context)?.window?.decorView ?: return
        showAtLocation(token, Gravity.NO_GRAVITY, x, y)
    }

    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Activity or a context that is
     * not a wrapper.
     */
    private fun findActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

    private class ArrowView(context: Context) : View(context) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        var pointsUp = true

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            val path = Path().apply {
                // Pointing up, the apex is at the top centre and the base runs along the bottom;
                // pointing down, it is the reverse. Either way the triangle fills the whole box.
                if (pointsUp) { moveTo(0F, h); lineTo(w / 2, 0F); lineTo(w, h) } else { moveTo(0F, 0F); lineTo(w / 2, h); lineTo(w, 0F) }
                close()
            }
            // Without setArrowColor, the paint keeps Paint's default colour, black.
            canvas.drawPath(path, paint)
        }
    }
}
