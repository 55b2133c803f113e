package app.color

import android.graphics.Color
import android.view.View
import androidx.core.graphics.ColorUtils
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.TransparentNavigationBackground

/**
 * Fades the TRANSPARENT bar's colour in as the page scrolls: clear at offset 0, opaque once the
 * page has scrolled by the bar's height.
 */
class NavigationColorController(private val view: View) {

    fun updateColor(index: Int, background: TransparentNavigationBackground?) {
        val color = background?.backgroundColor?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: return
        val height = view.height.coerceAtLeast(1)
        val alpha = (255 * index.coerceIn(0, height) / height)
        view.setBackgroundColor(ColorUtils.setAlphaComponent(color, alpha))
    }
}
