/*
 * An implementation writes its constraints into the given ConstraintSet using the measurer and the
 * applier. The offsets are passed on so the room left for the title can be computed.
 */
package app.textlayout

import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.ThreeTextBinding

/** One way of laying out the "A · B" title in the available width. */
interface LayoutStrategy {
    fun applyLayout(
        binding: ThreeTextBinding,
        constraintSet: ConstraintSet,
        textMeasurer: TextMeasurer,
        constraintApplier: ConstraintApplier,
        availableWidth: Int,
        leadingOffset: Int,
        trailingOffset: Int
    )
}
