/*
 * Measures text with the given view's own Paint, so that view's text size and typeface affect the
 * result, and subtracts each offset once from a width.
 */
package app.textlayout

import android.widget.TextView

class PaintTextMeasurer : TextMeasurer {
    override fun remainingWidth(
        availableWidth: Int,
        leadingOffset: Int,
        trailingOffset: Int
    ): Int {
        return availableWidth - leadingOffset - trailingOffset
    }

    override fun measureText(
        text: String,
        textView: TextView
    ): Float {
        return textView.paint.measureText(text)
    }
}
