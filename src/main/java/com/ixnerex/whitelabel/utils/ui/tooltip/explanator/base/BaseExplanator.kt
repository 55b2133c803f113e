/*
 * Subclasses share the state kept here: the overlay drawable that was set, the one actually
 * attached, the last prepared content view, and an error flag. Work given to runWhenReady reaches
 * the content-view callback only if that work calls prepareContentView. The geometry getters
 * derive sizes from the config and from the parent view's display metrics.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator.base

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.Explanator
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.ExplanatorContentView
import config.ExplanatorConfig

/**
 * What every explanator shares: the config's values, the overlay drawable over the parent view, and
 * the reports to the content-view callback: [ExplanatorContentView.setCustomView] once the popup
 * content is shown, [ExplanatorContentView.setMessage] on an error.
 */
abstract class BaseExplanator(
    private val config: ExplanatorConfig,
    private val contentView: ExplanatorContentView,
) : Explanator {
    /**
     * Set through setOverlayDrawable; showOverlay does nothing while it is null.
     */
    private var overlayDrawable: Drawable? = null
    /**
     * The drawable actually added to the parent's overlay. It is kept so that removeOverlay takes
     * off exactly that one, even after setOverlayDrawable has swapped in another.
     */
    private var overlayShown: Drawable? = null
    /**
     * The view last given to prepareContentView. runWhenReady reports it, and notifyDismissed
     * clears it.
     */
    private var preparedView: View? = null
    /**
     * Set by notifyError. runWhenReady clears it before running its action, so only an error
     * raised during that action stops the report.
     */
    private var errorReported = false

    /** The vertical offset of the popup from its target, set per target. */
    protected var targetVerticalOffset = 0

    fun getConfig(): ExplanatorConfig = config

    fun setOverlayDrawable(drawable: Drawable?) {
        overlayDrawable = drawable
    }

    fun notifyError(message: String) {
        errorReported = true
        contentView.setMessage(message)
    }

    fun notifyDismissed() {
        preparedView = null
    }

    /**
     * Without a parent view, the metrics come from Resources.getSystem().
     */
    private fun displayMetrics() = (config.parentView?.resources ?: android.content.res.Resources.getSystem()).displayMetrics

    fun getScreenWidth(): Int = displayMetrics().widthPixels

    fun getScreenHeight(): Int = displayMetrics().heightPixels

    fun getPopupMargin(): Int = config.margin

    /**
     * One margin is left on each side. For example, a 1080-pixel screen with a 32-pixel margin
     * allows at most 1016 pixels; a margin over half the screen width makes the result negative.
     */
    fun getPopupMaxWidth(): Int = getScreenWidth() - 2 * getPopupMargin()

    fun getArrowColor(): Int = config.backgroundColor

    /**
     * Eight density-independent pixels are converted to pixels and truncated: at density 2.625
     * this gives 21.
     */
    fun getArrowSize(): Int = (ARROW_SIZE_DP * displayMetrics().density).toInt()

    fun getCornerRadius(): Float = config.cornerRadius

    fun getShadowColor(): Int = SHADOW_COLOR

    fun getHighlightPadding(): Int = config.padding

    /**
     * Always zero; subclasses cannot change it, because the method is final.
     */
    fun getHorizontalOffset(): Int = 0

    fun getVerticalOffset(): Int = targetVerticalOffset

    /** Gives the popup content the config's colour, corners and button drawable. */
    fun prepareContentView(view: View) {
        // A new GradientDrawable replaces whatever background the view had before.
        view.background = GradientDrawable().apply {
            setColor(config.backgroundColor)
            cornerRadius = config.cornerRadius
        }
        view.alpha = config.alpha
        // A resource id of zero means no button drawable is configured, so the walk through the
        // views is skipped.
        if (config.buttonDrawable != 0) applyButtonDrawable(view)
        // Only a view prepared inside a runWhenReady action is reported, since that method clears
        // this field before running the action.
        preparedView = view
    }

    private fun applyButtonDrawable(view: View) {
        if (view is Button) view.setBackgroundResource(config.buttonDrawable)
        // The walk recurses through every descendant, so Buttons nested at any depth also get the
        // drawable.
        if (view is ViewGroup) for (i in 0 until view.childCount) applyButtonDrawable(view.getChildAt(i))
    }

    /**
     * Runs [action] on the parent view's thread once the work posted before it (the highlight) is
     * done, then reports the prepared content as shown unless the action reported an error.
     */
    fun runWhenReady(action: () -> Unit) {
        // Without a parent view nothing is posted; the error goes to the content view at once
        // instead.
        val parent = config.parentView ?: return notifyError("Tooltip has no parent view")
        parent.post {
            // The config may be destroyed between posting and running, so the block checks again;
            // when it is destroyed, nothing is run or reported.
            if (config.isDestroyed) return@post
            // Both values are reset inside the posted block rather than at post time, so an error
            // or view from earlier work does not carry into this run.
            errorReported = false
            preparedView = null
            action()
            val shown = preparedView
            // If the action prepared no view, or called notifyError, setCustomView is not called.
            if (shown != null && !errorReported) contentView.setCustomView(shown)
        }
    }

    fun showOverlay() {
        val parent = config.parentView ?: return
        val drawable = overlayDrawable ?: return
        // The drawable shown before is removed first, so calling this twice never stacks two
        // overlays.
        removeOverlay()
        // The bounds take the parent's size at this moment; a later resize of the parent does not
        // update them.
        drawable.setBounds(0, 0, parent.width, parent.height)
        parent.overlay.add(drawable)
        overlayShown = drawable
    }

    fun removeOverlay() {
        // Does nothing when no overlay is shown or the parent view is gone.
        overlayShown?.let { config.parentView?.overlay?.remove(it) }
        overlayShown = null
    }

    companion object {
        private const val ARROW_SIZE_DP = 8
        private const val SHADOW_COLOR = 0x33000000
    }
}
