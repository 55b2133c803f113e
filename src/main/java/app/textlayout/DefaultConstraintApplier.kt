package app.textlayout

import androidx.constraintlayout.widget.ConstraintSet

// Sides: 6 = start, 7 = end; target id 0 = parent.
// Widths: 0 = match constraint, -2 = wrap content; chain style 2 = packed.
class DefaultConstraintApplier : ConstraintApplier {
    override fun applyStartEndChain(
        constraintSet: ConstraintSet,
        startId: Int,
        middleId: Int,
        endId: Int,
        margin: Int
    ) {
        // Both sides are cleared before connecting, so links left on the same set by another
        // strategy do not survive.
        constraintSet.clear(startId, 6)
        constraintSet.clear(startId, 7)
        constraintSet.connect(startId, 6, 0, 6)
        constraintSet.connect(startId, 7, middleId, 6, margin)
        // A match-constraint width makes the start text fill the space from the parent start to
        // the separator, so it shrinks instead of overlapping it.
        constraintSet.constrainWidth(startId, 0)

        constraintSet.clear(endId, 6)
        constraintSet.clear(endId, 7)
        constraintSet.connect(endId, 6, middleId, 7, margin)
        constraintSet.connect(endId, 7, 0, 7)
        constraintSet.constrainWidth(endId, 0)
    }

    /**
     * Pinning both sides to the parent centers the view horizontally.
     */
    override fun clearHorizontal(constraintSet: ConstraintSet, viewId: Int) {
        constraintSet.clear(viewId, 6)
        constraintSet.clear(viewId, 7)
        constraintSet.connect(viewId, 6, 0, 6)
        constraintSet.connect(viewId, 7, 0, 7)
    }

    override fun applyCenteredChain(
        constraintSet: ConstraintSet,
        startId: Int,
        centerId: Int,
        endId: Int,
        outerMargin: Int,
        innerMargin: Int
    ) {
        constraintSet.clear(startId, 6)
        constraintSet.clear(startId, 7)
        constraintSet.clear(centerId, 6)
        constraintSet.clear(centerId, 7)
        constraintSet.clear(endId, 6)
        constraintSet.clear(endId, 7)

        // The links run both ways between neighbours to form one chain. Only the text side of each
        // link carries innerMargin, so each gap equals innerMargin once.
        constraintSet.connect(startId, 6, 0, 6, outerMargin)
        constraintSet.connect(startId, 7, centerId, 6, innerMargin)
        constraintSet.connect(centerId, 6, startId, 7)
        constraintSet.connect(centerId, 7, endId, 6)
        constraintSet.connect(endId, 6, centerId, 7, innerMargin)
        constraintSet.connect(endId, 7, 0, 7, outerMargin)

        constraintSet.constrainWidth(startId, -2)
        constraintSet.constrainWidth(centerId, -2)
        constraintSet.constrainWidth(endId, -2)
        // Chain style and bias are read from the chain head. Packed with a 0.5 bias centers the
        // whole group in the parent.
        constraintSet.setHorizontalChainStyle(startId, 2)
        constraintSet.setHorizontalBias(startId, 0.5f)
    }
}
