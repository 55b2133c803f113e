package com.ixnerex.whitelabel.webkit.ui.wlfragment

import interceptors.BlobRequestInterceptor
import interceptors.DownloadRequestInterceptor
import app.webkit.interceptor.NavigationInterceptorHandler
import app.webkit.interceptor.RequestInterceptor
import interceptors.ShareRequestInterceptor
import interceptors.UriRequestInterceptor
import navigationbar.StatusBarHost
import navigationbar.StatusBarController
import lifecycle.LifecycleHandler
import connectivity.ConnectivityMonitor
import logging.Logger
import databinding.WebViewBinding
import app.webview.WebViewSettingRepository
import webview.history.RegexResetConfig
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.ixnerex.whitelabel.utils.context.clientInfo.model.ClientInfo
import com.ixnerex.whitelabel.webkit.extensions.setVisible
import com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model.CustomWebViewSetting
import com.ixnerex.whitelabel.webkit.ui.configuration.ToolBarVisibility
import com.ixnerex.whitelabel.webkit.ui.wlactivity.WebViewActivity

/** Base fragment for web views, providing settings, listeners, and lifecycle hooks. */
abstract class BaseWebViewFragment :
    Fragment(),
    LifecycleHandler,
    StatusBarHost {

    protected lateinit var onBackPressedCallback: OnBackPressedCallback
    protected lateinit var binding: WebViewBinding
    protected lateinit var clientInfo: ClientInfo
    protected lateinit var originalUrl: String
    private var stackWebViews = false
    @JvmField protected var fullscreen: Boolean = false
    @JvmField protected var callback: StatusBarController? = null
    private var retryAction: (() -> Unit)? = null
    private var webViewSetting: CustomWebViewSetting? = null

    /**
     * initStackWebViews appends to this list, so it must run before the list is handed to the web
     * view in setupWebView.
     */
    protected val requestInterceptors = mutableListOf<RequestInterceptor>(
        BlobRequestInterceptor(),
        UriRequestInterceptor(),
        DownloadRequestInterceptor(),
        ShareRequestInterceptor(),
    )
    private var homeRoot: Boolean = true
    private var toolBarVisibility = ToolBarVisibility.VISIBLE

    /** Updates the toolbar visibility from the configuration, or hides the toolbar. */
    private fun updateToolbar(hideToolbarGlobalExperiment: Boolean) {
        // With the flag off the toolbar is always hidden, whatever toolBarVisibility says.
        if (hideToolbarGlobalExperiment) updateToolbarVisibility() else binding.toolbar.setVisible(false)
    }

    override fun getCallback() = callback

    /** Initializes the toolbar with configuration options. */
    protected open fun initToolbar() {
        binding.toolbar.setVisible(shouldShowToolbar())
        // True when there are no arguments or the flag is true; a bundle without the key yields
        // false, so homeRoot becomes false.
        homeRoot = arguments?.getBoolean(WebViewActivity.IS_HOME_ROOT_FRAGMENT) != false
    }

    protected fun initStackWebViews() {
        // Defaults to false when there are no arguments or the key is absent.
        stackWebViews = arguments?.getBoolean(WebViewActivity.ARGUMENT_STACK_WEB_VIEWS) ?: false
        // The handler is added once, though the view (and this call) may be created again.
        if (stackWebViews && requestInterceptors.none { it is NavigationInterceptorHandler }) {
            requestInterceptors.add(NavigationInterceptorHandler())
        }
    }

    protected fun initWebViewSetting() {
        // With no id argument, webViewSetting stays null and getResetBackRegexes returns null.
        arguments?.getString(WebViewActivity.ARGUMENT_WEB_VIEW_ID)?.let { webViewId ->
            webViewSetting = WebViewSettingRepository().findCustomSetting(webViewId)
        }
    }

    protected fun getResetBackRegexes(): List<RegexResetConfig>? {
        // Entries without a currentRegex are dropped; lastItemRegex may still be null. Returns null
        // when there is no setting or no reset list.
        return webViewSetting?.resetBackListModel?.mapNotNull { model ->
            model.currentRegex?.let { current ->
                RegexResetConfig(
                    currentRegex = current,
                    previousUrlRegexString = model.lastItemRegex // puede ser null
                )
            } ?: return@mapNotNull null
        }
    }

    abstract fun getNetworkCallback(): ConnectivityManager.NetworkCallback

    abstract fun applyTransition()

    protected fun isHomeRoot() = homeRoot

    /** Determines whether to show the toolbar based on visibility and context. */
    protected fun shouldShowToolbar(): Boolean {
        return when (toolBarVisibility) {
            ToolBarVisibility.VISIBLE -> true
            // Hidden only on the home root fragment.
            ToolBarVisibility.GONE_ONLY_IN_ROOT -> !homeRoot
            else -> false
        }
    }

    /** Posts a toolbar update runnable to the UI thread. */
    protected fun postToolbarUpdate(hideToolbarGlobalExperiment: Boolean) {
        // Does nothing while the fragment is not attached to an activity.
        activity?.runOnUiThread { updateToolbar(hideToolbarGlobalExperiment) }
    }

    /** Sets an action to be retried on failure. */
    fun setRetryAction(action: (() -> Unit)?) {
        this.retryAction = action
    }

    /** Sets the fullscreen mode. */
    open fun setFullscreen(value: Boolean) {
        fullscreen = value
    }

    override fun isFullscreen() = fullscreen

    /** Sets the callback for navigation bar interactions. */
    open fun setCallback(callback: StatusBarController?) {
        this.callback = callback
    }

    /** Updates the toolbar and its bar visibility from the configuration, fullscreen mode and back history. */
    protected fun updateToolbarVisibility() {
        when (toolBarVisibility) {
            ToolBarVisibility.GONE_ONLY_IN_ROOT -> {
                // In fullscreen the toolbar keeps its current visibility in this mode.
                if (!isFullscreen()) {
                    // Shown off the root, or on the root once the web view has history to go back
                    // to.
                    binding.toolbar.setVisible(!homeRoot || binding.wlWebView.canGoBack())
                }
            }

            ToolBarVisibility.VISIBLE ->
                binding.toolbar.setVisible(!isFullscreen())

            else -> binding.toolbar.setVisible(false)
        }

        // Applied in every mode, including fullscreen and GONE.
        binding.toolbar.setBarVisible(!homeRoot || binding.wlWebView.canGoBack())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /** Handles view destruction by cleaning up resources. */
    override fun onDestroyView() {
        // Stops loading and releases the web view while the binding still references it, before
        // the fragment view is torn down.
        binding.wlWebView.apply {
            stopLoading()
            removeAllViews()
            destroy()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // The callback is assigned by subclasses in onViewCreated, so it may not exist yet.
        if (::onBackPressedCallback.isInitialized) {
            Logger.debug(
                "OnBackPressedHandler",
                "remove :: WLWebViewBackHandler $onBackPressedCallback from $this"
            )
            onBackPressedCallback.remove()
        }
        // Paired with the register call in onResume so the network callback is held only while
        // resumed.
        ConnectivityMonitor.unregister(requireContext(), getNetworkCallback())
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The callback intercepts back only while the web view has history; otherwise back falls
        // through to the activity.
        onBackPressedCallback.isEnabled = binding.wlWebView.canGoBack()
        if (::onBackPressedCallback.isInitialized && isResumed) {
            Logger.debug(
                "OnBackPressedHandler",
                "addCallback :: WLWebViewBackHandler $onBackPressedCallback to $this and is_resumed $isResumed"
            )
            // Removed in onPause and re-added here, so it is registered once per resume and sits
            // on top of callbacks added earlier.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        }
        ConnectivityMonitor.register(requireContext(), getNetworkCallback())
    }

}
