/*
 * applyBarState first colours both bars through setBarColor, then moves the fake bar's height to
 * its target, either at once or by a ValueAnimator that reassigns the layout params on every
 * frame.
 */
package navigationbar

import android.animation.ValueAnimator
import android.view.Window
import app.util.StatusBarUtil
import databinding.WebViewBinding

/**
 * Colours the system status bar and the fake status bar drawn under it, and sets how tall the
 * fake bar is (0 in fullscreen, the status-bar inset otherwise).
 */
class StatusBarController(
    private val window: Window,
    private val binding: WebViewBinding,
    private val statusBarUtil: StatusBarUtil,
) {
    /** A null colour leaves the bars as they are. */
    fun setBarColor(color: Int?) {
        color ?: return
        window.statusBarColor = color
        binding.fakeStatusBar.setBackgroundColor(color)
    }

    fun applyBarState(fullscreen: Boolean, inset: Int, color: Int, animate: Boolean) {
        setBarColor(color)
        val view = binding.fakeStatusBar
        // Example: not fullscreen with inset 63 gives target 63, and from height 0 the bar
        // animates from 0 to 63.
        val target = if (fullscreen) 0 else inset
        // A negative height, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), counts as 0, so the
        // animation starts from a pixel size.
        val from = view.layoutParams.height.coerceAtLeast(0)
        if (!animate || from == target) {
            view.layoutParams = view.layoutParams.apply { height = target }
            return
        }
        ValueAnimator.ofInt(from, target).apply {
            addUpdateListener { view.layoutParams = view.layoutParams.apply { height = it.animatedValue as Int } }
            start()
        }
    }
}
