/*
 * Declares a callback that receives a Drawable to use as a highlight.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight;

import android.graphics.drawable.Drawable;

public interface HighlightDrawableListener {
    void setHighlight(Drawable highlight);
}
