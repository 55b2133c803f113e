/*
 * Forces the start and end texts onto one line without measuring or shortening them, and places
 * all three views in a centered packed chain. Any text or maxWidth that other strategies set on
 * these views stays as it is.
 */
package app.textlayout

import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.ThreeTextBinding

class SingleLineLayoutStrategy : LayoutStrategy {
    override fun applyLayout(
        binding: ThreeTextBinding,
        constraintSet: ConstraintSet,
        textMeasurer: TextMeasurer,
        constraintApplier: ConstraintApplier,
        availableWidth: Int,
        leadingOffset: Int,
        trailingOffset: Int
    ) {
        binding.startText.apply {
            isSingleLine = true
            maxLines = 1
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
