/*
 * Draws a loading placeholder: a horizontal gradient band slides across the view inside a rounded
 * clip. An endless animator writes `progress` and invalidates on each frame, and `draw` reads
 * `progress` to set the band's offset.
 */
package com.ixnerex.whitelabel.navigationbar.ui.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import navigationbar.stylablecomponent.R

class SkeletonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The same radius is used on both axes, in raw pixels, with no density scaling.
     */
    private val cornerRadius = 100f

    private val paint = Paint()
    private var progress: Float = 0f
    private var gradient: LinearGradient? = null

    private val clipPath = Path()
    private val bounds = RectF()

    /**
     * Progress runs from -1 to 2 over 2000 ms, and the band's offset is width times progress. With
     * width 200, -1 puts the band at -200 (fully left), 0.5 at 100, and 1 at 200, just past the
     * right edge. So from 1 to 2 nothing shows, leaving a pause before the restart.
     */
    private val animator = ValueAnimator.ofFloat(-1f, 2f).apply {
        duration = 2000
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        // A ViewGroup skips its own draw pass by default, so without this `draw` would not run and
        // no shimmer would appear.
        setWillNotDraw(false)
        // The animator also starts here; the `isStarted` check on attach keeps a running animator
        // from being restarted.
        animator.start()
    }

    // The endless shimmer runs only while the view is in a window.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun draw(canvas: Canvas) {
        // Children are drawn first, so the shimmer paints over them.
        super.draw(canvas)

        bounds.set(0f, 0f, width.toFloat(), height.toFloat())

        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)

        // The gradient is built once from the width at the first draw and reused on later draws.
        // It runs from the background color to the highlight at the middle and back.
        if (gradient == null) {
            val colors = intArrayOf(
                ContextCompat.getColor(context, navigationbar.stylablecomponent.R.color.skeleton_color_fondo),
                ContextCompat.getColor(context, navigationbar.stylablecomponent.R.color.skeleton_color_animacion),
                ContextCompat.getColor(context, navigationbar.stylablecomponent.R.color.skeleton_color_fondo)
            )
            val positions = floatArrayOf(0f, 0.5f, 1f)
            gradient = LinearGradient(0f, 0f, width.toFloat(), 0f, colors, positions, Shader.TileMode.CLAMP)
        }

        paint.shader = gradient

        val shimmerOffset = width * progress

        canvas.save()

        canvas.clipPath(clipPath)
        // The translate comes after the clip, so only the gradient rectangle moves while the clip
        // stays on the view's own bounds.
        canvas.translate(shimmerOffset, 0f)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.restore()
    }

}
