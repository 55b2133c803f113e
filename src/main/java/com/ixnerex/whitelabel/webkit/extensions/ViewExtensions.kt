/*
 * Visibility helpers for views; hiding uses GONE, so a hidden view also gives up its layout space.
 */
package com.ixnerex.whitelabel.webkit.extensions

import android.view.View

internal fun View.hide() {
    visibility = View.GONE
}

internal fun View.setVisible(visible: Boolean) {
    if (visible) show() else hide()
}

internal fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

internal fun View.show() {
    visibility = View.VISIBLE
}
