package indicator

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ProgressBar

/** Tints the loading indicator with the screen's main colour ("#rrggbb"); null or a bad colour keeps its own. */
fun ProgressBar.colorize(color: String?) {
    val parsed = color?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: return
    indeterminateTintList = ColorStateList.valueOf(parsed)
}
