/*
 * Contract between the web screen's logic and its fragment's views. Every member except
 * onMainFrameError must be implemented, since that one has an empty default body. The defaulted
 * parameters let Kotlin callers leave out retry, keepShown and duration.
 */
package com.ixnerex.whitelabel.webkit.ui.wlfragment

import android.widget.Toast

interface WLFragmentView {
    fun resetBarState()
    fun hideWebView()
    fun refreshToolbarVisibility()
    fun hideLoadingView()
    fun showLoadingView()
    fun loadUrl(url: String?)
    fun showWebView()

    /**
     * code may be null; onRetry may also be null, and is left out when no retry is offered.
     */
    fun showErrorView(code: Int?, onRetry: (() -> Unit)? = null)

    /**
     * keepShown is false when left out, so the error view is hidden.
     */
    fun dismissErrorView(keepShown: Boolean = false)

    /**
     * duration is Toast.LENGTH_SHORT when left out.
     */
    fun showToast(messageResId: Int, duration: Int = Toast.LENGTH_SHORT)

    /** A page failed to load in the main frame. */
    fun onMainFrameError() {}
}
