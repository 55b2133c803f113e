/*
 * Shortens the start text so that the separator and the full end text still fit, then arranges the
 * three views in a centered packed chain. The start text is ellipsized by hand with its own paint
 * and capped with maxWidth, while the end text keeps its full string. As EndShrinkStrategy does
 * with the end text, this writes the shortened string back into the start view.
 */
package app.textlayout

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.ThreeTextBinding
import kotlin.math.min

class MeasuredEllipsizeStrategy : LayoutStrategy {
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
        textMeasurer.measureText(firstText, binding.startText)
        val thirdTextWidth = textMeasurer.measureText(thirdText, binding.endText)
        val secondTextWidth = textMeasurer.measureText(secondText, binding.separator)
        val totalWidth = availableWidth.toFloat()
        val separatorMargins = trailingOffset * 2
        // The start text gets at most half of what the separator leaves, and never more than the end text leaves.
        val halfBudgetTotal = ((totalWidth - secondTextWidth - separatorMargins) / 2f).coerceAtLeast(0f)
        val remainingBudget =
            (totalWidth - thirdTextWidth - secondTextWidth - separatorMargins - leadingOffset * 2).coerceAtLeast(0f)
        // For example, availableWidth 300, separator 10, trailingOffset 2, leadingOffset 0 and an
        // end text of 200 give a half budget of 143 and a remaining budget of 86, so the start
        // text gets 86.
        val firstBudget = min(halfBudgetTotal, remainingBudget)
        binding.startText.apply {
            text = android.text.TextUtils.ellipsize(
                firstText, paint, firstBudget, TextUtils.TruncateAt.END
            )
            maxWidth = firstBudget.toInt()
        }
        // Lifts any width cap left on the end view by an earlier layout, such as the one
        // EndShrinkStrategy sets.
        binding.endText.maxWidth = Integer.MAX_VALUE

        binding.startText.apply {
            isSingleLine = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setPadding(0, 0, 0, 0)
        }
        binding.endText.apply {
            isSingleLine = true
            maxLines = 1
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
