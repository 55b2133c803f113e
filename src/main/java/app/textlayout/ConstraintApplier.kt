/*
 * The layout strategies call it to write into the ConstraintSet they are given. Ids are view ids,
 * and applyCenteredChain takes separate outer and inner margins.
 */
package app.textlayout

import androidx.constraintlayout.widget.ConstraintSet

/** Writes the horizontal constraints of the "A · B" title. */
interface ConstraintApplier {
    fun applyStartEndChain(constraintSet: ConstraintSet, startId: Int, middleId: Int, endId: Int, margin: Int)

    fun centerHorizontally(constraintSet: ConstraintSet, viewId: Int)

    fun applyCenteredChain(constraintSet: ConstraintSet, startId: Int, centerId: Int, endId: Int, outerMargin: Int, innerMargin: Int)
}
