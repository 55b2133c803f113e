/*
 * Runs one web page inside the fragment. onCreateView picks the start URL, ties the render-process
 * error handler to it, inflates the binding and reads the stack, toolbar and setting arguments.
 * onViewCreated then sets up and configures the web view, registers commands, binds it and
 * installs the back handler. loadPage loads the chosen URL. The order matters: requestInterceptors
 * must be complete and renderProcessErrorHandler must be set before configure runs, and
 * onBackPressedCallback must be assigned before onResume reads it.
 */
package com.ixnerex.whitelabel.webkit.ui.wlfragment

import databinding.WebViewBinding
import app.webkit.AppNameResolver
import app.clientinfo.ClientInfoProvider
import indicator.colorize
import commands.CommandManager
import network.WebViewNetworkCallback
import permission.PermissionRequester
import app.camera.CameraCaptureLauncher
import app.webview.crash.RenderProcessErrorHandler
import webview.history.WebViewBackHandler
import webview.history.WebViewBackNavigator
import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.webkit.core.chromeclient.WLChromeClient
import com.ixnerex.whitelabel.webkit.core.files.download.CompleteDownloadBroadcastReceiver
import com.ixnerex.whitelabel.webkit.core.files.download.DownloadRequestHandler
import com.ixnerex.whitelabel.webkit.core.files.download.WLDownloadListener
import com.ixnerex.whitelabel.webkit.core.image.creator.ImageFileCreatorImpl
import com.ixnerex.whitelabel.webkit.core.loader.Loader
import com.ixnerex.whitelabel.webkit.navigation.transition.WebViewTransition
import com.ixnerex.whitelabel.webkit.ui.wlactivity.StackWebViewActivity
import com.ixnerex.whitelabel.webkit.ui.wlactivity.WebViewActivity
import com.fullstory.FS

class DespegarWebviewFragment :
    BaseCommandImplFragment(),
    CommandManager.CommandListener {
    private var commandManager = CommandManager.create(this)
    private val networkCallback = WebViewNetworkCallback(this)
    /**
     * Lazy, so arguments is read on first use in onViewCreated, not while the fragment is being
     * constructed.
     */
    private val loader: Loader by lazy { Loader(arguments?.getString(WebViewActivity.LOADER_PATH)) }

    override fun getNetworkCallback() = networkCallback

    override fun applyTransition() {
        WebViewTransition.applyTransition(binding.wlWebView)
    }

    private fun loadInitialUrl() {
        // getString's default covers a missing or null value, and the elvis covers a null
        // arguments bundle, so originalUrl is never left unset.
        originalUrl = arguments
            ?.getString(WebViewActivity.INITIAL_URL, DEFAULT_INITIAL_URL)
            ?: DEFAULT_INITIAL_URL
        // Built here, before setupWebView passes it to configure and before the inherited onPause
        // and onResume set its visibility flag.
        renderProcessErrorHandler = RenderProcessErrorHandler(Uri.parse(originalUrl), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AppNameResolver.updateAppName(context)
        loadInitialUrl()

        binding = WebViewBinding.inflate(layoutInflater).apply {
            wlLoadingView.colorize(arguments?.getString(WebViewActivity.MAIN_COLOR_KEY))
        }

        // Runs in onCreateView so requestInterceptors is complete before onViewCreated configures the
        // web view.
        this.initStackWebViews()
        this.initToolbar()
        this.initWebViewSetting()

        return binding.root
    }

    /**
     * Assigns the lateinit clientInfo and builds new permission requesters, a camera launcher and
     * download helpers on each call. It hands them to the web view in one configure call, with the
     * interceptor list already filled in onCreateView.
     */
    private fun setupWebView() {
        clientInfo = ClientInfoProvider.instance.getClientInfo(requireContext())
        val cameraPermissionRequest = PermissionRequester(this, Manifest.permission.CAMERA)
        val audioPermissionRequest = PermissionRequester(this, Manifest.permission.RECORD_AUDIO)
        val captureCamera = CameraCaptureLauncher(this, ImageFileCreatorImpl)
        val client =
            WLChromeClient(cameraPermissionRequest, audioPermissionRequest, captureCamera)
        val completeDownload = CompleteDownloadBroadcastReceiver(requireActivity())
        val downloadManager =
            requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloader = DownloadRequestHandler(completeDownload, downloadManager, this)
        val writeExternalStoragePermissionRequest =
            PermissionRequester(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val downloadListener =
            WLDownloadListener(
                requireActivity(),
                downloader,
                writeExternalStoragePermissionRequest,
            )
        // Null when the argument is absent, and it is passed on unchanged.
        val customHandledWebEvents =
            arguments?.getStringArrayList(WebViewActivity.CUSTOM_EVENTS)

        binding.wlWebView.apply {
            addPageLoader(this@DespegarWebviewFragment)
            configure(
                requestInterceptors = requestInterceptors,
                handledWebEvents = customHandledWebEvents,
                commandManager = this@DespegarWebviewFragment.commandManager,
                clientInfo = clientInfo,
                wlChromeClient = client,
                downloadListener = downloadListener,
                renderProcessHandler = renderProcessErrorHandler,
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Only an explicit true loads the loader; null arguments or a missing key skip it, and the
        // lazy loader is never created.
        if (arguments?.getBoolean(WebViewActivity.LOADING_ENABLE) == true) {
            loader.loadInWebView(binding.wlWebView)
        }

        setupWebView()
        registerJavascriptCommands()
        bindWebView()

        // Assigned before super.onViewCreated; onResume then reads this field to set isEnabled and
        // register it with the dispatcher.
        onBackPressedCallback =
            WebViewBackHandler(
                binding.wlWebView,
                WebViewBackNavigator(
                    context = context,
                    handleInApp = isHomeRoot(),
                    resetConfigs = getResetBackRegexes(),
                    fallbackIntent = StackWebViewActivity.createResetIntent(requireActivity())
                ) {
                    // Disabled first so the activity's back press is not routed to this same
                    // callback again and the default back action runs.
                    onBackPressedCallback.isEnabled = false
                    activity?.onBackPressed()
                }
            )
        super.onViewCreated(view, savedInstanceState)
    }

    override fun loadPage() {
        binding.wlWebView.apply {
            FS.trackWebView(this)
            // The fragment's URL: inside apply, a bare originalUrl is the WebView's own (null at first).
            loadUrl(this@DespegarWebviewFragment.originalUrl)
        }
    }

    companion object {
        /**
         * Used when the arguments carry no INITIAL_URL.
         */
        private const val DEFAULT_INITIAL_URL = "https://www.webapp.example/"
    }
}
