/*
 * Drives the whole web screen under Robolectric the way a host app starts it. setUp initializes
 * the kit, and open builds the launch intent with WebKitInitializer.createIntent and starts
 * WebViewActivity from it. Page life-cycle events are fed by calling the WebView's client straight
 * through its shadow. network fires the registered ConnectivityManager callbacks, because the
 * configured page only loads once a network is reported. The message handler and event tracker
 * given to the configuration append to the shared received list, which tests compare in arrival
 * order. Dialog tests use a separate plain FragmentActivity that is built lazily.
 */
package com.ixnerex.whitelabel.webkit

import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.webjs.PostMessageBridge
import app.navigation.config.CompositeNavigationBarSource
import app.navigation.repository.NavigationBarRepositoryImpl
import app.storage.LocalFileStorage
import storage.NavigationConfigStorage
import app.tracker.LogTrackerContextProvider
import app.webkit.WebKitInitializer
import app.webkit.urihandler.DefaultUriHandlerManager
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar
import com.ixnerex.whitelabel.utils.dialog.WlDialogFragment
import com.ixnerex.whitelabel.webkit.core.files.download.dialog.DownloadDialogCreator
import com.ixnerex.whitelabel.webkit.core.webview.WLWebView
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitCountry
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitLanguages
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebviewKitConfiguration
import com.ixnerex.whitelabel.webkit.ui.view.WebViewErrorContainer
import com.ixnerex.whitelabel.webkit.ui.wlactivity.WebViewActivity
import com.ixnerex.whitelabel.webkit.ui.wlactivity.StackWebViewActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tracking.EventTracker

/** The web screen from a host app's start: initialize, createIntent, the activity and its fragment. */
@RunWith(RobolectricTestRunner::class)
class WebScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Filled by the handler and tracker that open passes in, as "eventName id" and "track
     * eventName", in the order they run.
     */
    private val received = mutableListOf<String>()
    private lateinit var activity: WebViewActivity
    private lateinit var webView: WLWebView
    /**
     * Kept so a test can pause and resume the activity around a renderer crash.
     */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<WebViewActivity>

    @Before
    fun setUp() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperatorName("")
        // The log tracker that initialize starts syncs on WorkManager.
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Must run before createIntent. PT and BR reappear in the first test as the "(pt-br;)"
        // user-agent suffix and as the country=BR and lang=pt cookies.
        WebKitInitializer.initialize(app, "channel-1", DespegarWebKitLanguages.PT, DespegarWebKitCountry.BR, null)
    }

    /**
     * setup runs the activity through create, start and resume. With loadingEnable true, the
     * screen loads the inline loader page before the real URI.
     */
    private fun open(loadingEnable: Boolean = false) {
        val handler = object : JavascriptCommand() {
            // Records the event name and the "id" parameter. With no parameters the safe call
            // yields null, so the entry reads "eventName null".
            override fun process(eventName: String, parameters: JSONObject?, webView: WebView) { received += "$eventName ${parameters?.optString("id")}" }
        }
        val intent = WebKitInitializer.createIntent(DespegarWebviewKitConfiguration(
            uri = Uri.parse("https://www.example.com/hotels"), extraDomains = listOf("https://extra.example/"),
            cookies = mapOf("promo" to "x1"), accessToken = "tok-9", messageHandlers = mapOf("host.event" to handler),
            loadingEnable = loadingEnable, despegarEventTracker = object : EventTracker {
                override fun trackEvent(upaId: String, eventName: String?, eventAttributes: Map<String, Any>?) { received += "track $eventName" }
            },
        ))
        // The intent must be explicit, naming WebViewActivity inside the host's own package.
        assertEquals(WebViewActivity::class.java.name to app.packageName, intent.component!!.className to intent.`package`)
        controller = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
        activity = controller.get()
        webView = activity.findViewById(R.id.wlWebView)
    }

    /** The system tells the registered callbacks that a network is there. */
    private fun network(available: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Every registered callback gets the current active network, through onLost when available
        // is false. Idling the main looper then runs any load the callback posted.
        shadowOf(cm).networkCallbacks.forEach { if (available) it.onAvailable(cm.activeNetwork!!) else it.onLost(cm.activeNetwork!!) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Read from the shadow on each access, so it is always the client the screen set last.
     */
    private val client: WebViewClient get() = shadowOf(webView).webViewClient

    @Test
    fun initializeAndCreateIntentOpenTheWebScreenOnTheUri() {
        open(loadingEnable = true)
        // With the loader enabled, the loader markup is loaded as data first, before any network
        // is known.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("progressbar"))
        // The configured URI is loaded only after a network is reported available.
        network(available = true)
        assertEquals("https://www.example.com/hotels", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.findViewById<WlToolbar>(R.id.toolbar).visibility)
        assertTrue(webView.settings.userAgentString, webView.settings.userAgentString.endsWith("(pt-br;) "))
        // The same cookies go to the configured domain and to the extra domain.
        for (host in listOf("example.com", "extra.example")) {
            val cookies = android.webkit.CookieManager.getInstance().getCookie("https://$host/")
            // The uow value is read from the shared tracker context, so it matches whatever
            // initialize set up.
            val uow = "X-UOW-CUSTOM=" + LogTrackerContextProvider.logTrackerContext.uow
            for (cookie in listOf("accessToken=tok-9", "promo=x1", "country=BR", "lang=pt", uow)) assertTrue("$cookie in $cookies", cookies.contains(cookie))
        }

        // The page's events are bridged, and the caller's handler and tracker get them.
        client.onPageStarted(webView, "https://www.example.com/hotels", null)
        // Page start injects one document listener for each message-handler name, here host.event.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("document.addEventListener('host.event'"))
        // The page reaches native code through the bridge registered as a JavaScript interface
        // under this name.
        val bridge = shadowOf(webView).getJavascriptInterface("PostMessageListenerWebInterface") as PostMessageBridge
        // A message whose name matches a handler goes to the caller's handler, which receives the
        // parameters, so "7" is recorded.
        bridge.postMessage("""{"name":"host.event","parameters":{"id":"7"}}""")
        // mobile.track is routed to the tracker, with event_name becoming the eventName, so "track
        // view" is recorded.
        bridge.postMessage("""{"name":"mobile.track","parameters":{"event_name":"view"}}""")
        // Handlers run on the main looper, so the queue is drained before the list is compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("host.event 7", "track view"), received)
    }

    @Test
    fun aMainFrameErrorShowsTheErrorViewAndRetryReloads() {
        open()
        network(available = true)
        // request defaults to a main-frame request. ERROR_CONNECT maps to the connection message,
        // which is checked below.
        client.onReceivedError(webView, request("https://www.example.com/hotels"), error(WebViewClient.ERROR_CONNECT))
        // The error view shows only once the page finishes.
        client.onPageFinished(webView, "https://www.example.com/hotels")
        val errorView = activity.findViewById<WebViewErrorContainer>(R.id.baseContainer)
        assertEquals(View.VISIBLE, errorView.visibility)
        assertEquals(app.getString(R.string.wl_error_connection), errorView.message.text)
        // Retry reloads the WebView once and hides the error view again.
        errorView.retry.performClick()
        assertEquals(1, shadowOf(webView).reloadInvocations)
        assertEquals(View.GONE, errorView.visibility)
    }

    @Test
    fun aPageThatFinishesWithoutErrorDismissesTheErrorView() {
        open()
        network(available = true)
        // With ERROR_FILE_NOT_FOUND, the error view offers no retry button.
        client.onReceivedError(webView, request("https://www.example.com/hotels/41"), error(WebViewClient.ERROR_FILE_NOT_FOUND))
        client.onPageFinished(webView, "https://www.example.com/hotels/41")
        val errorView = activity.findViewById<WebViewErrorContainer>(R.id.baseContainer)
        assertEquals(View.GONE, errorView.retry.visibility)
        // A later page that starts and finishes with no error dismisses the view.
        client.onPageStarted(webView, "https://www.example.com/hotels", null)
        client.onPageFinished(webView, "https://www.example.com/hotels")
        assertEquals(View.GONE, errorView.visibility)
    }

    /** The screen on a page of the saved bar config, drawn as a page's history update draws it. */
    private fun openOnBarPage(url: String): WlToolbar {
        // Both singletons are cleared before the bar configuration is saved, so the screen opened
        // next draws from that configuration.
        NavigationBarRepositoryImpl.setInstance(null)
        CompositeNavigationBarSource.setInstance(null)
        // The JSON test resource is written into storage before the activity opens.
        NavigationConfigStorage(LocalFileStorage(app)).saveConfiguration(javaClass.getResource("/toolbar_navbar_v2.json")!!.readText())
        open()
        webView.loadUrl(url)
        // The bar is chosen from the URL of the history update. That is why the URL is loaded
        // first and then reported as a visited history entry.
        client.doUpdateVisitedHistory(webView, url, false)
        return activity.findViewById(R.id.toolbar)
    }

    @Test
    fun aShareItemSharesThePageUrl() {
        val toolbar = openOnBarPage("https://www.test.com/hotels/12")
        val items = toolbar.findViewById<ViewGroup>(R.id.secondaryItems)
        (items.getChildAt(1) as ViewGroup).getChildAt(0).performClick()
        // The share goes out as a chooser whose EXTRA_INTENT holds the ACTION_SEND. That intent
        // carries the page URL as plain text.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "https://www.test.com/hotels/12"),
            listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun aTransparentBarTakesItsColourOnceThePageScrolls() {
        val toolbar = openOnBarPage("https://www.test.com/flights/3")
        // The toolbar's first child carries the bar colour.
        val bar = (toolbar.getChildAt(0).background as ColorDrawable)
        // Before any scroll, the bar has the configured colour with zero alpha.
        assertEquals(0x00336699, bar.color)
        // After a 2400 px scroll, the bar and the window's status bar both show the same colour
        // fully opaque.
        webView.scrollTo(0, 2400)
        assertEquals(0xFF336699.toInt(), (toolbar.getChildAt(0).background as ColorDrawable).color)
        assertEquals(0xFF336699.toInt(), activity.window.statusBarColor)
    }

    @Test
    fun thePageLoadsWhenTheNetworkComesBack() {
        open()
        // Nothing loads until a network is known.
        assertEquals(null, shadowOf(webView).lastLoadedUrl)
        network(available = true)
        // The page moves to another URL. After the network is lost and comes back, the configured
        // URI loads again, not the detail page.
        webView.loadUrl("https://www.example.com/hotels/detail")
        network(available = false)
        network(available = true)
        assertEquals("https://www.example.com/hotels", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun telAndExternalLinksDownloadsAndAudioRequestsLeaveOrAskAsTheyShould() {
        // Initializing again replaces the locale and channel. openExternalUrlInOtherBrowser sends
        // hosts outside the screen's domains to other apps.
        WebKitInitializer.initialize(app, "c", DespegarWebKitLanguages.ES, DespegarWebKitCountry.AR, null)
        com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment.openExternalUrlInOtherBrowser = true
        open()
        // A tel: link is consumed and opens the dialer.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("tel:+5411")))
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).nextStartedActivity.action)
        // A host outside the domain list is consumed and leaves through an intent whose data is
        // the URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://elsewhere.example/")))
        assertEquals("https://elsewhere.example/", shadowOf(app).nextStartedActivity.dataString)

        // A download start posts a confirmation dialog instead of enqueuing at once.
        shadowOf(webView).downloadListener.onDownloadStart("https://www.example.com/v.pdf", "UA", null, "application/pdf", 10)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("DespegarDialog") as WlDialogFragment
        // The secondary button confirms, and exactly one DownloadManager request is enqueued.
        dialog.requireView().findViewById<Button>(R.id.secondaryButton).performClick()
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)

        // The app already holds RECORD_AUDIO, so the page's audio-capture request is granted once
        // the looper runs.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val answers = mutableListOf<String>()
        shadowOf(webView).webChromeClient.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://www.example.com")
            override fun getResources() = arrayOf(RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<out String>) { answers += "grant" }
            override fun deny() { answers += "deny" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("grant"), answers)
    }

    /**
     * Lazy, so only the dialog tests create this plain activity.
     */
    private val dialogScreen by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup() }
    private fun shownDialog() = dialogScreen.get().supportFragmentManager.findFragmentByTag("DespegarDialog")

    @Test
    fun aDialogOpenWhenTheActivityIsRecreatedClosesItself() {
        // The dialog is shown on the plain activity. After recreate, no dialog with that tag
        // remains.
        DownloadDialogCreator.createDialog(dialogScreen.get(), null, null) {}.show()
        shadowOf(Looper.getMainLooper()).idle()
        dialogScreen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shownDialog())
    }

    @Test
    fun aSecondaryTextWithoutAnActionHidesTheSecondaryButton() {
        // Secondary text is set with no action, so only the primary button stays visible.
        WlDialogFragment.Builder(dialogScreen.get()).setCancelable(true).setPrimaryButtonText("OK").setSecondaryButtonText("Go").build().show()
        shadowOf(Looper.getMainLooper()).idle()
        val view = shownDialog()!!.requireView()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.primaryButton, R.id.secondaryButton).map { view.findViewById<View>(it).visibility })
    }

    /**
     * didCrash is true, so the renderer is reported as crashed rather than killed.
     */
    private val crash = object : RenderProcessGoneDetail() {
        override fun didCrash() = true
        override fun rendererPriorityAtExit() = 0
    }

    @Test
    fun aRendererCrashBehindAnotherScreenRecreatesTheWebScreenOnResume() {
        open()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.wlFragmentContainer)
        // Pausing first means the crash happens while the screen is behind another one.
        controller.pause()
        client.onRenderProcessGone(webView, crash)
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        val recreated = activity.supportFragmentManager.findFragmentById(R.id.wlFragmentContainer)!!
        // On resume, a new fragment instance replaces the old one, carrying the very same
        // arguments object.
        assertTrue(recreated !== fragment && recreated.arguments === fragment!!.arguments)
    }

    @Test
    fun aRendererCrashOnScreenShowsTheCrashFeedback() {
        open()
        // When the crash happens on screen, the WebView is hidden and the crash feedback shows
        // with its default call to action.
        client.onRenderProcessGone(webView, crash)
        assertEquals(View.GONE, webView.visibility)
        val feedback = activity.findViewById<View>(R.id.feedbackErrorView)
        assertEquals(View.VISIBLE, feedback.visibility)
        assertEquals(app.getString(R.string.wl_deafault_error_feedback_cta), feedback.findViewById<Button>(R.id.button).text)
    }

    @Test
    fun aUriHandlerOpensTheUriInAStackedWebScreen() {
        // A URI handled from the application context starts StackWebViewActivity, which loads that
        // URI once a network is reported.
        DefaultUriHandlerManager().handleUri(Uri.parse("https://www.example.com/trip/1"), app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(StackWebViewActivity::class.java.name, intent.component!!.className)
        activity = Robolectric.buildActivity(StackWebViewActivity::class.java, intent).setup().get()
        webView = activity.findViewById(R.id.wlWebView)
        network(available = true)
        assertEquals("https://www.example.com/trip/1", shadowOf(webView).lastLoadedUrl)
        // The reset intent keeps the same data and sets FLAG_ACTIVITY_CLEAR_TOP.
        val reset = StackWebViewActivity.createResetIntent(activity)
        assertEquals(intent.dataString to Intent.FLAG_ACTIVITY_CLEAR_TOP, reset.dataString to (reset.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
