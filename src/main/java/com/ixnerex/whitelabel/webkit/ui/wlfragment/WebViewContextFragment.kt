package com.ixnerex.whitelabel.webkit.ui.wlfragment

import resources.R
import app.webview.crash.RenderProcessErrorHandler
import app.webview.crash.RenderProcessListener
import app.webview.crash.recreateSelfSafely
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.ixnerex.whitelabel.webkit.extensions.hide
import com.ixnerex.whitelabel.webkit.extensions.setVisible
import com.ixnerex.whitelabel.webkit.extensions.show
import com.fullstory.FS

/**
 * Abstract fragment that encapsulates WebView behavior and navigation logic.
 *
 * Extends [BaseNavigationBarImplFragment] and enables loading, error handling,
 * progress tracking and full-screen toggling of an embedded web view.
 *
 * Holds a [RenderProcessErrorHandler] that is updated when the fragment pauses and resumes.
 */
abstract class WebViewContextFragment : BaseNavigationBarImplFragment(), WLFragmentView, RenderProcessListener {
    /**
     * Runs at most once, on the next onResume; the action clears itself.
     */
    private var pendingAction: (() -> Unit)? = null
    lateinit var renderProcessErrorHandler: RenderProcessErrorHandler

    private fun setErrorViewShown(shown: Boolean) {
        binding.baseContainer.setShown(shown)
    }

    private fun updateErrorView(code: Int?, onRetry: (() -> Unit)?) {
        binding.baseContainer.showError(code,  onRetry)
        binding.wlLoadingView.hide()
    }

    /**
     * Refreshes the navigation bar layout. Override this to change how the navigation state is updated.
     */
    open fun updateNavigationState() {
        updateNavigationBarLayout()
    }

    /**
     * Resets the bar color, the fullscreen mode and the search box visibility.
     */
    override fun resetBarState() {
            setBarColor(null)
            setFullscreen(false)
            setSearchBoxVisible(false)
    }

    /**
     * Hides the web view.
     */
    override fun hideWebView() {
        binding.wlWebView.hide()
    }

    /**
     * Sets toolbar visibility.
     */
    override fun refreshToolbarVisibility() {
        updateToolbarVisibility()
    }

    /**
     * Handles a WebView crash by displaying the native crash screen and logging the event.
     *
     * Behavior:
     * - Hides the web view and shows the native crash error screen instead.
     * - Sets error title, message and button text, and logs the event to **Fullstory**.
     */
    override fun showCrashFeedback() {
        hideWebView()
        FS.log_d("WebViewCrashFeedback", "showWebViewCrashFeedback")
        val title = R.string.wl_deafault_error_feedback_title.let { getString(it) }
        val message = R.string.wl_deafault_error_feedback_msg.let { getString(it) }
        val ctaText = R.string.wl_deafault_error_feedback_cta.let { getString(it) }

        binding.feedbackErrorView.apply {
            setTitle(title)
            setMessage(message)
            // The button goes through normal back handling, so any registered back callbacks still
            // apply.
            setButton(ctaText) { activity?.onBackPressed() }
        }.also { binding.wlWebView.setVisible(false) }.setVisible(true)
    }

    /**
     * Hides the loading indicator.
     */
    override fun hideLoadingView() {
        binding.wlLoadingView.hide()
    }

    /**
     * Shows the loading indicator.
     */
    override fun showLoadingView() {
        binding.wlLoadingView.show()
    }

    /**
     * Handles WebView recreation logic following a crash.
     *
     * If [isNativeUI] is true, defers recreation until the fragment is resumed.
     * Otherwise, registers a back callback to recreate the WebView when the user goes back.
     */
    override fun shouldRecoverWebView(isNativeUI: Boolean) {
        if (isNativeUI) {
            // Recreation waits for the fragment to be resumed; the action clears itself so it runs
            // once.
            pendingAction = {
                recreateSelfSafely()
                pendingAction = null
            }
        } else {
            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Disabled before forwarding so the back press does not re-enter this
                    // callback.
                    isEnabled = false
                    activity?.onBackPressed()   // back normal
                    recreateSelfSafely()      // recrear el fragment original tras el pop
                }
            })
        }
    }

    override fun loadUrl(url: String?) {
        showNavigationContext(url)
    }

    override fun onPause() {
        renderProcessErrorHandler.isFragmentVisible = false
        // Pauses web view processing that can be paused, such as animations, while the fragment is
        // not in the foreground.
        binding.wlWebView.onPause()
        super.onPause()
    }

    override fun onResume() {
        binding.wlWebView.onResume()
        renderProcessErrorHandler.isFragmentVisible = true
        super.onResume()
        // Runs after super.onResume so any pending recreation happens once the fragment is
        // resumed.
        pendingAction?.invoke()
    }

    /**
     * Shows the web view.
     */
    override fun showWebView() {
        binding.wlWebView.show()
    }

    override fun showErrorView(code: Int?, onRetry: (() -> Unit)?) {
        // Posted to the UI thread because view updates must run there; requireActivity throws if
        // the fragment is detached.
        requireActivity().runOnUiThread {
            updateErrorView(code, onRetry)
        }
    }

    override fun dismissErrorView(keepShown: Boolean) {
        requireActivity().runOnUiThread {
            setErrorViewShown(keepShown)
        }
    }

    override fun showToast(messageResId: Int, duration: Int) {
        Toast.makeText(context, messageResId, duration).show()
    }
}
