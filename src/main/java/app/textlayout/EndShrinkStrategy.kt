/*
 * Keeps the start text and the separator at their full measured widths and shortens only the end
 * text to fit the rest of the available width. It then places all three views in a centered packed
 * chain. The shortened string is written back into the end view, so a later call measures that
 * string rather than the original.
 */
package app.textlayout

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.ThreeTextBinding

class EndShrinkStrategy : LayoutStrategy {
    override fun applyLayout(
        binding: ThreeTextBinding,
        constraintSet: ConstraintSet,
        textMeasurer: TextMeasurer,
        constraintApplier: ConstraintApplier,
        availableWidth: Int,
        leadingOffset: Int,
        trailingOffset: Int,
    ) {
        val firstText = binding.startText.text.toString()
        val thirdText = binding.endText.text.toString()
        val secondText = binding.separator.text.toString()

        val firstTextWidth = textMeasurer.measureText(firstText, binding.startText)
        val secondTextWidth = textMeasurer.measureText(secondText, binding.separator)
        // The separator's inner margin sits on both of its sides, so trailingOffset is doubled.
        // For example, availableWidth 300, start text 100, separator 10, trailingOffset 2 and
        // leadingOffset 0 give a totalUsed of 114 and leave 186 px for the end text.
        val totalUsed = secondTextWidth + trailingOffset * 2 + firstTextWidth
        // The end text takes whatever width the start text and separator leave.
        val remainingForThird = (availableWidth - totalUsed - leadingOffset * 2).coerceAtLeast(0f)

        val ellipsized = android.text.TextUtils.ellipsize(
            thirdText,
            binding.endText.paint,
            remainingForThird,
            TextUtils.TruncateAt.END
        )
        binding.endText.text = ellipsized
        binding.endText.maxWidth = remainingForThird.toInt()

        binding.startText.apply {
            isSingleLine = true
            maxLines = 1
            setPadding(0, 0, 0, 0)
        }
        binding.endText.apply {
            isSingleLine = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setPadding(0, 0, 0, 0)
        }
        constraintApplier.applyCenteredChain(
            constraintSet,
            binding.startText.id,
            binding.separator.id,
            binding.endText.id,
            leadingOffset,
            trailingOffset
        )
    }
}
