/*
 * Shows one tutorial step by dimming the screen around a target view and opening a popup next to
 * it. attachTarget asks the resolver for a handler matching the target, and the handler supplies
 * the view and popup binding. explainView checks those, starts the highlight, and once
 * runWhenReady fires, shows the overlay and a DynamicPopupWindow at the view's on-screen
 * rectangle. The highlighter pushes its drawable to the overlay through highlightListener, and
 * popupWindow keeps the last popup so cancel and dismissWithCallback can tear everything down.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import config.ExplanatorConfig
import spotlight.SpotlightConfig
import binding.PopupBinding
import app.utils.isVisibleOnScreen
import app.utils.scrollToView
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.base.BaseExplanator
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight.HighlightDrawableListener
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight.Highlighter
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.popup.DynamicPopupWindow
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.DefaultTargetHandlerResolverFactory
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TargetHandlerResolver
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TutorialTarget
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TargetHandlerResolverFactory
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.ViewTarget
import com.fullstory.FS

internal class StrategyExplanator(
    config: ExplanatorConfig,
    callback: ExplanatorContentView,
    private val resolverFactory: TargetHandlerResolverFactory = DefaultTargetHandlerResolverFactory(),
) : BaseExplanator(config, callback) {

    /**
     * Built once per instance from resolverFactory; every attachTarget call goes through this same
     * resolver.
     */
    private val resolver: TargetHandlerResolver = resolverFactory.create()
    /**
     * Kept as a field so each replacement Highlighter created after a reset is wired to the same
     * overlay forwarding.
     */
    private val highlightListener = object : HighlightDrawableListener {
        override fun setHighlight(drawable: Drawable) {
            setOverlayDrawable(drawable)
        }
    }
    /**
     * A var because cancel and dismissWithCallback replace it with a fresh Highlighter after
     * resetting the old one.
     */
    private var highlighter = Highlighter(highlightListener)

    private var popupWindow: DynamicPopupWindow? = null

    /**
     * Returns true while a highlight is active, so explainView stops before touching the current
     * spotlight.
     */
    private fun isAlreadyHighlighted(): Boolean {
        if (highlighter.isActive) {
            notifyError("View is already highlighted. First dismiss current highlight.")
            return true
        }
        return false
    }

    private fun centerView(view: View) {
        // Integer division: on a 1080 by 1920 screen the view is scrolled toward point (540, 960).
        val screenCenterX = getScreenWidth() / 2
        val screenCenterY = getScreenHeight() / 2
        view.scrollToView(screenCenterX, screenCenterY)
    }

    private fun canHighlight(view: View): Boolean {
        if (view.visibility != View.VISIBLE) {
            notifyError("Cannot highlight hidden view. First make it visible.")
            return false
        }
        // A visible but off-screen view is scrolled toward the center and still counts as
        // highlightable; only a visibility other than VISIBLE is rejected.
        if (!view.isVisibleOnScreen()) centerView(view)
        return true
    }

    private fun showPopup(rect: Rect, binding: PopupBinding) {
        val contentView = binding.root
        prepareContentView(contentView)

        val popup = DynamicPopupWindow(
            contentView,
            getScreenHeight(),
            getScreenWidth(),
            getPopupMaxWidth(),
            getPopupMargin(),
            animationStyle = getConfig().getAnimationStyle()
        )
        popup.setArrowColor(getArrowColor())
        popup.setArrowSize(getArrowSize())
        popup.setCornerRadius(getCornerRadius())
        popup.setShadowColor(getShadowColor())
        // Placed relative to the view's global visible rectangle, together with the highlight
        // padding and both offsets.
        popup.showAt(rect, getHighlightPadding(), getHorizontalOffset(), getVerticalOffset())

        popup.isOutsideTouchable = false
        // Only the most recently shown popup is kept, and it is the one the teardown methods
        // dismiss.
        popupWindow = popup
    }

    private fun explainView(
        view: View,
        binding: PopupBinding?,
        spotlightConfig: SpotlightConfig?,
    ) {
        // Checks run in order: active highlight, missing binding, hidden view; each failure
        // reports one error and returns before any dimming.
        if (isAlreadyHighlighted()) return
        if (binding == null) {
            notifyError("Popup binding is required")
            return
        }
        if (!canHighlight(view)) return

        // Dimming starts immediately, while the overlay and popup wait for runWhenReady; a null
        // spotlightConfig falls back to SpotlightConfig.create().
        highlighter.dimExceptView(view, getConfig().parentView, getHighlightPadding(), spotlightConfig ?: SpotlightConfig.create())
        runWhenReady {
            try {
                showOverlay()
                val rect = Rect()
                // Measured inside the ready callback, after any scroll requested by canHighlight.
                view.getGlobalVisibleRect(rect)
                showPopup(rect, binding)
            } catch (e: Exception) {
                // Failures are logged through FullStory and reported as errors; the highlight
                // started above is not reset here.
                FS.log_w("StrategyExplanator", "Failed to show tooltip: " + e.message)
                notifyError("Failed to show tooltip: " + e.message)
            }
        }
    }

    override fun attachTarget(target: TutorialTarget) {
        val handler = resolver.resolve(target)
        if (handler != null) {
            // Set before the handler runs, and any target that isn't a ViewTarget resets it to 0
            // instead of keeping the previous value.
            targetVerticalOffset = (target as? ViewTarget)?.verticalOffset ?: 0
            handler.handle(target) { view, binding ->
                val spotlightConfig = if (target is ViewTarget) target.spotlightConfig else SpotlightConfig.create()
                explainView(view, binding, spotlightConfig)
            }
        } else {
            // An unsupported target only reports an error, and nothing is dimmed.
            notifyError("No handler found for target type")
        }
    }

    override fun cancel() {
        // Tears down the highlight, overlay and popup, then notifies; the fresh Highlighter lets
        // the next attachTarget pass isAlreadyHighlighted.
        highlighter.reset()
        setOverlayDrawable(null)
        removeOverlay()
        popupWindow?.dismiss()
        notifyDismissed()
        highlighter = Highlighter(highlightListener)
    }

    override fun dismiss() {
        // Has no separate path: it is cancel, including the dismissed notification.
        cancel()
    }

    override fun dismissWithCallback(onFinished: () -> Unit) {
        highlighter.reset()
        setOverlayDrawable(null)
        removeOverlay()
        highlighter = Highlighter(highlightListener)
        // With a showing popup the finish is posted before the dismissal (a detached content view
        // would never run it) and runs after it; otherwise right away.
        val posted = popupWindow?.takeIf { it.isShowing }?.let { popup ->
            val queued = popup.contentView?.post {
                // Both branches call notifyDismissed before onFinished, so the listener always
                // hears of the dismissal first.
                notifyDismissed()
                onFinished()
            }
            popup.dismiss()
            // Null when the popup has no content view, which sends control to the immediate branch
            // below.
            queued
        }
        // Also reached when no popup exists or it is no longer showing.
        if (posted == null) {
            notifyDismissed()
            onFinished()
        }
    }
}
