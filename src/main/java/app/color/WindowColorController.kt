package app.color

import android.graphics.Color
import android.view.Window
import app.util.StatusBarUtil

/**
 * Gives the status bar the TRANSPARENT bar's colour once the page has scrolled, and its own colour
 * back at offset 0.
 */
class WindowColorController(private val window: Window?, private val statusBarUtil: StatusBarUtil) {
    private val initialColor = window?.statusBarColor

    fun updateColor(index: Int, color: String?) {
        val window = window ?: return
        val barColor = color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        window.statusBarColor = if (index > 0 && barColor != null) barColor else initialColor ?: Color.TRANSPARENT
    }
}
