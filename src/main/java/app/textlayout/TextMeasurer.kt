/*
 * The remaining width is an Int, while a measured text width is a Float.
 */
package app.textlayout

import android.widget.TextView

/** Measures the title texts and the width left for them. */
interface TextMeasurer {
    fun remainingWidth(availableWidth: Int, leadingOffset: Int, trailingOffset: Int): Int

    fun measureText(text: String, textView: TextView): Float
}
