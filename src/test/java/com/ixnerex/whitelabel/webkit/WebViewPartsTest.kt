/*
 * Builds a WLWebView by hand and checks its parts one by one. setUp fills the process-wide
 * WLEnvironment and cookie-provider registry, then adds a plain fragment for the permission
 * requesters and camera launcher. It configures the view with interceptors, a chrome client, a
 * download listener and a renderer handler, and only then starts and resumes the activity.
 * RecordingScreen is both the page loader and the download handler's listener, so page states and
 * download results both land in screen.calls. Tests drive the client through its shadow and check
 * the shadows of DownloadManager, ConnectivityManager and the application.
 */
package com.ixnerex.whitelabel.webkit

import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebViewClient
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.camera.CameraCaptureLauncher
import app.clientinfo.ClientInfoProvider
import app.webview.crash.RenderProcessErrorHandler
import app.webview.crash.RenderProcessListener
import com.ixnerex.whitelabel.utils.dialog.WlDialogFragment
import com.ixnerex.whitelabel.webkit.core.chromeclient.WLChromeClient
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.CookieProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.implementations.AccessTokenCookieProvider
import com.ixnerex.whitelabel.webkit.core.files.download.CompleteDownloadBroadcastReceiver
import com.ixnerex.whitelabel.webkit.core.files.download.DownloadRequestHandler
import com.ixnerex.whitelabel.webkit.core.files.download.WLDownloadListener
import com.ixnerex.whitelabel.webkit.core.image.creator.ImageFileCreatorImpl
import com.ixnerex.whitelabel.webkit.core.loader.Loader
import com.ixnerex.whitelabel.webkit.core.webview.WLWebView
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitCountry
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitLanguages
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment
import commands.CommandManager
import interceptors.BlobRequestInterceptor
import interceptors.DownloadRequestInterceptor
import interceptors.ShareRequestInterceptor
import interceptors.UriRequestInterceptor
import network.WebViewNetworkCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web screen's WebView as the fragment configures it, and the parts it joins. */
@RunWith(RobolectricTestRunner::class)
class WebViewPartsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val screen = RecordingScreen()
    private lateinit var activity: FragmentActivity
    private lateinit var webView: WLWebView
    private lateinit var chromeClient: WLChromeClient
    private lateinit var downloads: WLDownloadListener

    @Before
    fun setUp() {
        // These environment fields are global. They are set before configure because the user
        // agent and cookies are built from them: "(es-ar;)", "D!HostApp" and country=AR in the
        // assertions.
        WLEnvironment.countryCode = DespegarWebKitCountry.AR
        WLEnvironment.language = DespegarWebKitLanguages.ES
        WLEnvironment.userAgentBrandName = "HostApp"
        // Cookies are set for both domains, and links on these domains stay in the WebView.
        WLEnvironment.domainList = listOf("example.com", "extra.example")
        WLEnvironment.openExternalUrlInOtherBrowser = true
        // The registry is process-wide: drop the providers an earlier screen registered.
        (CookieProvider.Companion::class.java.getDeclaredField("registered").apply { isAccessible = true }
            .get(CookieProvider.Companion) as MutableList<*>).clear()
        // The token is registered for example.com only, so extra.example gets no accessToken
        // cookie.
        CookieProvider.register(AccessTokenCookieProvider("tok-1", listOf("example.com")))
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as android.telephony.TelephonyManager).setSimOperatorName("")

        // The activity is only created here. It is resumed at the end of setUp, after
        // configuration.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        activity = controller.get()
        val fragment = Fragment()
        // commitNow attaches the fragment synchronously before the requesters and camera launcher
        // are built on it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        // Built the way DespegarWebviewFragment.setupWebView builds them.
        chromeClient = WLChromeClient(
            permission.PermissionRequester(fragment, Manifest.permission.CAMERA),
            permission.PermissionRequester(fragment, Manifest.permission.RECORD_AUDIO),
            CameraCaptureLauncher(fragment, ImageFileCreatorImpl),
        )
        // The handler reports to screen, so the completion toast appears in screen.calls.
        val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloads = WLDownloadListener(
            activity,
            DownloadRequestHandler(CompleteDownloadBroadcastReceiver(activity), downloadManager, screen),
            permission.PermissionRequester(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        )
        webView = WLWebView(activity)
        // Registered as the page loader, so page state handlers are applied to the recording
        // screen.
        webView.addPageLoader(screen)
        webView.configure(
            requestInterceptors = listOf(BlobRequestInterceptor(), UriRequestInterceptor(), DownloadRequestInterceptor(), ShareRequestInterceptor()),
            handledWebEvents = listOf("showModal", "mobile.track"),
            commandManager = CommandManager.create(object : CommandManager.CommandListener {}),
            clientInfo = ClientInfoProvider.instance.getClientInfo(activity),
            wlChromeClient = chromeClient,
            downloadListener = downloads,
            renderProcessHandler = RenderProcessErrorHandler(null, object : RenderProcessListener {
                override fun showCrashFeedback() {}
                override fun shouldRecoverWebView(isNativeUI: Boolean) {}
            }),
        )
        // Started and resumed only after configure.
        controller.start().resume()
    }

    private val client: WebViewClient get() = shadowOf(webView).webViewClient

    @Test
    fun configureSetsUserAgentCookiesAndClients() {
        val userAgent = webView.settings.userAgentString
        assertTrue(userAgent, userAgent.startsWith("Mozilla/5.0 (Linux; Android "))
        assertTrue(userAgent, userAgent.contains("Chrome/106.0.5249.126 (KHTML, like Gecko) Version/4.0 AppleWebKit/537.36 Mobile D!HostApp "))
        assertTrue(userAgent, userAgent.endsWith("(es-ar;) "))
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(chromeClient, shadowOf(webView).webChromeClient)
        assertEquals(downloads, shadowOf(webView).downloadListener)

        val cookies = CookieManager.getInstance().getCookie("https://example.com/")
        // Cookies whose value depends on the device or the runtime are matched by name and "="
        // only.
        for (cookie in listOf("country=AR", "lang=es", "X-ShowSboxInWebview=true", "AppAllowsNotifications=", "X-ShowProductsInWebview=", "trackerid=", "X-UOW-CUSTOM=", "X-ClientInfo=", "accessToken=tok-1"))
            assertTrue("$cookie in $cookies", cookies.contains(cookie))
        val extra = CookieManager.getInstance().getCookie("https://extra.example/")
        // The extra domain gets the environment cookies but not the token.
        assertTrue(extra, extra.contains("country=AR") && !extra.contains("accessToken"))
    }

    @Test
    fun pageStatesReachTheScreenAndAMainFrameErrorOffersRetry() {
        // Page start clears the cache, injects the listeners, and tells the screen hideWebView and
        // then resetBarState.
        client.onPageStarted(webView, "https://example.com/", null)
        assertTrue(shadowOf(webView).wasClearCacheCalled())
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("document.addEventListener('mobile.track'"))
        assertEquals(listOf("hideWebView", "resetBarState"), screen.calls)

        screen.calls.clear()
        client.onPageFinished(webView, "https://example.com/")
        // A clean finish shows the page in this order and ends by refreshing the toolbar.
        assertEquals(listOf("hideLoadingView", "showWebView", "dismissErrorView", "refreshToolbarVisibility"), screen.calls)
        // The last script evaluated turns off the tap highlight.
        assertEquals("document.body.style.webkitTapHighlightColor='transparent';", shadowOf(webView).lastEvaluatedJavascript)

        screen.calls.clear()
        // A main-frame host-lookup error changes the next finish. The WebView is not shown and the
        // error is not dismissed. Instead the screen gets onMainFrameError and showErrorView,
        // which carries the connection-message resource id.
        client.onReceivedError(webView, request("https://example.com/"), error(WebViewClient.ERROR_HOST_LOOKUP))
        client.onPageFinished(webView, "https://example.com/")
        assertEquals(listOf("hideLoadingView", "refreshToolbarVisibility", "onMainFrameError", "showErrorView ${R.string.wl_error_connection}"), screen.calls)
        // The retry action stored by showErrorView reloads the WebView once.
        screen.retry!!.invoke()
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }

    @Test
    fun linksForOtherAppsLeaveTheWebView() {
        // Asserts the client consumed the link, then returns the intent it started on the
        // application.
        fun opens(url: String): Intent {
            assertTrue(url, client.shouldOverrideUrlLoading(webView, request(url)))
            return shadowOf(app).nextStartedActivity
        }
        // mailto: leaves as ACTION_SENDTO.
        assertEquals(Intent.ACTION_SENDTO, opens("mailto:help@example.com").action)
        // A messaging host on https leaves with the link as its data, even though it is an https
        // URL.
        assertEquals("api.whatsapp.com", opens("https://api.whatsapp.com/send?phone=1").data!!.host)
        assertEquals("fb-messenger://share?link=x", opens("fb-messenger://share?link=x").dataString)
        // blob: URLs are consumed as well.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("blob:https://example.com/1")))

        // A page of the screen's own domains stays, and the screen is told it is being prepared.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.example.com/hotels")))
        // The last call the screen received is loadUrl with that URL.
        assertEquals("loadUrl https://www.example.com/hotels", screen.calls.last())
    }

    @Test
    fun aMailLinkWithNoMailAppStaysHandled() {
        // With checkActivities on, starting an activity that nothing resolves throws. The link is
        // still reported as consumed.
        shadowOf(app).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:help@example.com")))
    }

    @Test
    fun aConfirmedDownloadIsEnqueuedAndItsEndIsShown() {
        // A link to a file goes to the download listener, which asks first.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://example.com/docs/voucher.pdf")))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("DespegarDialog") as WlDialogFragment
        val confirm = dialog.requireView().findViewById<Button>(R.id.secondaryButton)
        // The confirm action is the secondary button labelled "Download".
        assertEquals("Download", confirm.text)
        confirm.performClick()

        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadManager = shadowOf(manager)
        assertEquals(1, downloadManager.requestCount)
        // Only one request exists, so the first row's id is the one to check.
        val id = manager.query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) }
        val request = downloadManager.getRequest(id)
        assertEquals("https://example.com/docs/voucher.pdf", shadowOf(request).uri.toString())
        assertEquals("application/pdf", shadowOf(request).mimeType)
        // The request carries the example.com cookies, access token included, as a Cookie header.
        assertTrue(shadowOf(request).requestHeaders.any { it.first == "Cookie" && it.second.contains("accessToken=tok-1") })

        // The request is marked successful, then the completion broadcast is sent, limited to the
        // app's package and carrying that id. The receiver ends with the success toast.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL)
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("showToast ${R.string.wl_download_success}", screen.calls.last())
    }

    @Test
    fun videoIsGrantedAtOnceAndOtherResourcesDenied() {
        fun ask(vararg resources: String): List<String> {
            val answers = mutableListOf<String>()
            chromeClient.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = android.net.Uri.parse("https://example.com")
                override fun getResources() = arrayOf(*resources)
                override fun grant(granted: Array<out String>) { answers += "grant " + granted.joinToString() }
                override fun deny() { answers += "deny" }
            })
            shadowOf(Looper.getMainLooper()).idle()
            return answers
        }
        // A video-capture request is granted with exactly that resource.
        assertEquals(listOf("grant ${PermissionRequest.RESOURCE_VIDEO_CAPTURE}"), ask(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        // Any other resource, here MIDI sysex, is denied.
        assertEquals(listOf("deny"), ask(PermissionRequest.RESOURCE_MIDI_SYSEX))
    }

    @Test
    fun loaderPageLoadsInline() {
        val loader = Loader()
        loader.loadInWebView(webView)
        // loadInWebView sets wasLoaderLoaded and loads the progress-bar markup as data.
        assertTrue(loader.wasLoaderLoaded)
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("role=\"progressbar\""))
    }

    @Test
    fun theNetworkCallbackLoadsFirstAndAgainOnlyAfterALoss() {
        var loads = 0
        val callback = WebViewNetworkCallback(object : lifecycle.LifecycleHandler { override fun loadPage() { loads++ } })
        connectivity.ConnectivityMonitor.register(activity, callback)
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork!!
        assertTrue(shadowOf(cm).networkCallbacks.contains(callback))
        // A repeated onAvailable without a loss in between does not load again, so loads stays 1.
        callback.onAvailable(network)
        callback.onAvailable(network)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, loads)
        callback.onLost(network)
        // After onLost, the next onAvailable loads again, so loads becomes 2.
        callback.onAvailable(network)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, loads)
        connectivity.ConnectivityMonitor.unregister(activity, callback)
        // Unregistering the same callback a second time must not throw.
        connectivity.ConnectivityMonitor.unregister(activity, callback)
        assertNotNull(network)
    }
}
