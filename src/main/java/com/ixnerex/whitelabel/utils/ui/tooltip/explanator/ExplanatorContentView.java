/*
 * Declares a content view that accepts a text message or a custom view.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator;

import android.view.View;

public interface ExplanatorContentView {
    void setMessage(String message);
    void setCustomView(View customView);
}
