/*
 * Centers the separator in the parent and lets the start and end texts fill the space on either
 * side of it, each cut with an ellipsis at its end. Because the separator stays centered, both
 * sides get the same room, so a long start text is shortened even when the end text is short.
 */
package app.textlayout

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.ThreeTextBinding

class EllipsizeEndStrategy : LayoutStrategy {
    override fun applyLayout(
        binding: ThreeTextBinding,
        constraintSet: ConstraintSet,
        textMeasurer: TextMeasurer,
        constraintApplier: ConstraintApplier,
        availableWidth: Int,
        leadingOffset: Int,
        trailingOffset: Int
    ) {
        constraintApplier.centerHorizontally(constraintSet, binding.separator.id)
        constraintApplier.applyStartEndChain(
            constraintSet,
            binding.startText.id,
            binding.separator.id,
            binding.endText.id,
            trailingOffset
        )

        binding.startText.apply {
            isSingleLine = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // Gravity END pushes the start text against the separator, and the end text below
            // mirrors this with START.
            gravity = android.view.Gravity.END
            textAlignment = android.view.View.TEXT_ALIGNMENT_VIEW_END
            setPadding(0, 0, 0, 0)
        }
        binding.endText.apply {
            isSingleLine = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = android.view.Gravity.START
            textAlignment = android.view.View.TEXT_ALIGNMENT_VIEW_START
            setPadding(0, 0, 0, 0)
        }
    }
}
