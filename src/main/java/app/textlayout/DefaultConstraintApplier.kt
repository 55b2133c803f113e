/*
 * Rewrites the horizontal constraints of three sibling views in a ConstraintSet, either as two
 * stretching views on each side of a middle one or as a centered packed chain. Each method first
 * clears the START and END anchors it is about to set, so anchors left by an earlier arrangement
 * do not stay on the views. applyStartEndChain does not position the middle view, so callers pair
 * it with centerHorizontally.
 */
package app.textlayout

import androidx.constraintlayout.widget.ConstraintSet

class DefaultConstraintApplier : ConstraintApplier {
    override fun applyStartEndChain(
        constraintSet: ConstraintSet,
        startId: Int,
        middleId: Int,
        endId: Int,
        margin: Int
    ) {
        constraintSet.clear(startId, ConstraintSet.START)
        constraintSet.clear(startId, ConstraintSet.END)
        constraintSet.connect(startId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(startId, ConstraintSet.END, middleId, ConstraintSet.START, margin)
        // MATCH_CONSTRAINT makes the start view fill exactly the gap between the parent's start
        // and the margin before the middle view.
        constraintSet.constrainWidth(startId, ConstraintSet.MATCH_CONSTRAINT)

        constraintSet.clear(endId, ConstraintSet.START)
        constraintSet.clear(endId, ConstraintSet.END)
        constraintSet.connect(endId, ConstraintSet.START, middleId, ConstraintSet.END, margin)
        constraintSet.connect(endId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.constrainWidth(endId, ConstraintSet.MATCH_CONSTRAINT)
    }

    override fun centerHorizontally(constraintSet: ConstraintSet, viewId: Int) {
        constraintSet.clear(viewId, ConstraintSet.START)
        constraintSet.clear(viewId, ConstraintSet.END)
        constraintSet.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    }

    override fun applyCenteredChain(
        constraintSet: ConstraintSet,
        startId: Int,
        centerId: Int,
        endId: Int,
        outerMargin: Int,
        innerMargin: Int
    ) {
        constraintSet.clear(startId, ConstraintSet.START)
        constraintSet.clear(startId, ConstraintSet.END)
        constraintSet.clear(centerId, ConstraintSet.START)
        constraintSet.clear(centerId, ConstraintSet.END)
        constraintSet.clear(endId, ConstraintSet.START)
        constraintSet.clear(endId, ConstraintSet.END)

        constraintSet.connect(startId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, outerMargin)
        constraintSet.connect(startId, ConstraintSet.END, centerId, ConstraintSet.START, innerMargin)
        // Each pair of neighbors is connected in both directions, which is what makes
        // ConstraintLayout treat the three views as one chain. The center view adds no margin of
        // its own because its neighbors carry the inner margins.
        constraintSet.connect(centerId, ConstraintSet.START, startId, ConstraintSet.END)
        constraintSet.connect(centerId, ConstraintSet.END, endId, ConstraintSet.START)
        constraintSet.connect(endId, ConstraintSet.START, centerId, ConstraintSet.END, innerMargin)
        constraintSet.connect(endId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, outerMargin)

        constraintSet.constrainWidth(startId, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainWidth(centerId, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainWidth(endId, ConstraintSet.WRAP_CONTENT)
        // Chain style and bias are read from the head view, which is the start one. Packed with
        // bias 0.5 keeps the three views together and centered between the outer margins.
        constraintSet.setHorizontalChainStyle(startId, ConstraintSet.CHAIN_PACKED)
        constraintSet.setHorizontalBias(startId, 0.5f)
    }
}
