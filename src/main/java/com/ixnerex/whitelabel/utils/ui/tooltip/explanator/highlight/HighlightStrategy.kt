/*
 * Callers mark the area that stays undimmed either as a view or as an arbitrary Path. Results come
 * back through a HighlightDrawableListener, not as a return value.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight

import android.graphics.Path
import android.view.View

/** A way of dimming a parent view except around a target. */
abstract class HighlightStrategy {
    abstract fun applyDimExceptView(parentView: View, targetView: View, callback: HighlightDrawableListener)

    abstract fun applyDimExceptPath(parentView: View, exceptPath: Path, callback: HighlightDrawableListener)

    abstract fun cancel()
}
