package com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight

import android.graphics.Path
import android.view.View

/** A way of dimming a parent view except around a target. */
abstract class HighlightStrategy {
    abstract fun applyDimExceptView(animateInputView: View, targetView: View, callback: HighlightDrawableListener)

    abstract fun applyDimExceptPath(animateInputView: View, exceptRect: Path, callback: HighlightDrawableListener)

    abstract fun cancel()
}
