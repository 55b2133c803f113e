/*
 * Builds its message and retry views in code, stacked and centred on a white background, and
 * starts hidden. showError fills in and reveals it, while setShown only toggles visibility and
 * leaves the message and retry button as they were.
 */
package com.ixnerex.whitelabel.webkit.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnerex.whitelabel.webkit.R

/**
 * The error view over the web screen's WebView: a message (a string resource) and, when the error
 * can be retried, a retry button. A retry hides the view before it runs.
 */
class WebViewErrorContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    val message = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.DKGRAY) }
    val retry = Button(context).apply { setText(R.string.wl_error_retry) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        // Clickable, so while shown it takes taps rather than letting them reach the WebView
        // beneath.
        isClickable = true
        addView(message)
        addView(retry)
        // Stays hidden until showError or setShown(true).
        visibility = View.GONE
    }

    /** Shows the error [messageRes]; null hides the view. */
    fun showError(messageRes: Int?, onRetry: (() -> Unit)?) {
        if (messageRes == null) return setShown(false)
        message.setText(messageRes)
        retry.visibility = if (onRetry != null) View.VISIBLE else View.GONE
        // The listener is replaced on every call, so only the latest onRetry runs; with no retry
        // the button is hidden, and its listener would only hide the view.
        retry.setOnClickListener {
            visibility = View.GONE
            onRetry?.invoke()
        }
        visibility = View.VISIBLE
    }

    /** Dismisses the error; the view stays shown only when [shown]. */
    fun setShown(shown: Boolean) {
        visibility = if (shown) View.VISIBLE else View.GONE
    }
}
