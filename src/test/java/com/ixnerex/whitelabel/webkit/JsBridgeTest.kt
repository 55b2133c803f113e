/*
 * Sends page messages through the PostMessage bridge and checks their effects. The first test
 * opens a real web screen, finds the bridge it registered on the WebView and posts each built-in
 * command, then checks the toolbar, status bar, tracker, breadcrumbs and started activities. The
 * second wires a dispatcher with its own commands to a bridge and shows that unknown names, bad
 * JSON and failing commands are dropped while the rest still run. tearDown clears process-wide
 * services so later tests start clean.
 */
package com.ixnerex.whitelabel.webkit

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.navigation.config.CompositeNavigationBarSource
import app.navigation.repository.NavigationBarRepositoryImpl
import app.storage.LocalFileStorage
import app.tooltips.TooltipServiceImpl
import app.tracker.ExceptionTracker
import app.ui.binding.SearchBarBinding
import app.ui.binding.ThreeTextBinding
import app.ui.binding.ToolbarThreeLayoutBinding
import app.webjs.JsEventDispatcher
import app.webjs.PostMessageBridge
import app.webkit.WebKitInitializer
import app.webkit.urihandler.UriHandlerManager
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.navigationBar.NavigationBarJavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.search.SearchApiJavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.tracker.WebViewEventTrackJavascriptCommand
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitCountry
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitLanguages
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebviewKitConfiguration
import com.ixnerex.whitelabel.webkit.ui.wlactivity.StackWebViewActivity
import com.ixnerex.whitelabel.webkit.ui.wlactivity.WebViewActivity
import com.ixnerex.whitelabel.webkit.ui.wlfragment.DespegarWebviewFragment
import login.LoginLauncher
import org.json.JSONObject
import logging.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.NavigationConfigStorage
import tracking.EventTracker
import tracking.UpaIdRepository
import java.time.Duration

/** The page's messages through the bridge the web screen registered (job 7), and the bridge's rules. */
@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Shared by the tracker, the breadcrumb tracker and the test commands, so the order of entries
     * follows the order the messages ran.
     */
    private val seen = mutableListOf<String>()
    private val tracker = object : EventTracker {
        // Records the event name and attributes map as text, so a missing name shows as "null".
        override fun trackEvent(upaId: String, eventName: String?, eventAttributes: Map<String, Any>?) { seen += "track $eventName $eventAttributes" }
    }

    @After
    fun tearDown() {
        // The toolbar's tooltip service is process-wide and keeps the bar config this screen read.
        TooltipServiceImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        NavigationBarRepositoryImpl.setInstance(null)
        CompositeNavigationBarSource.setInstance(null)
        Logger.setExceptionTracker(null)
    }

    /**
     * Runs main-looper tasks due within one second, where the bridge's dispatched commands land.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun everyPageCommandReachesTheScreen() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperatorName("")
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app)
        NavigationBarRepositoryImpl.setInstance(null)
        CompositeNavigationBarSource.setInstance(null)
        // The bar config is saved before the screen exists so its toolbar can read it.
        NavigationConfigStorage(LocalFileStorage(app)).saveConfiguration(javaClass.getResource("/toolbar_navbar_v2.json")!!.readText())
        WebKitInitializer.initialize(app, "channel-1", DespegarWebKitLanguages.ES, DespegarWebKitCountry.AR, object : ExceptionTracker {
            override fun trackException(exception: Exception, title: String?, description: String?, customLogFields: Map<String, Any?>?) {}
            override fun trackBreadcrumb(breadcrumb: String?, customLogFields: Map<String, Any?>?) { seen += "breadcrumb $breadcrumb" }
        })
        // loadingEnable is false and the tracker above gets the page's track events.
        val intent = WebKitInitializer.createIntent(DespegarWebviewKitConfiguration(
            uri = Uri.parse("https://www.example.com/flights/3"), loadingEnable = false, despegarEventTracker = tracker))
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as DespegarWebviewFragment
        val webView = activity.findViewById<WebView>(R.id.wlWebView)
        val toolbar = activity.findViewById<WlToolbar>(R.id.toolbar)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reporting the network lets the screen load its page.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        idle()
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request("https://www.example.com/flights/3"))
        // The page start bridges the built-in commands' events.
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://www.example.com/flights/3", null)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("document.addEventListener('webview.thanks'"))

        // What the page's listener sends: postMessage(JSON.stringify({name, parameters})).
        val bridge = shadowOf(webView).getJavascriptInterface("PostMessageListenerWebInterface") as PostMessageBridge
        // Wraps the name and raw parameters JSON as a page would post them, then idles so the
        // command has run before any check.
        fun page(name: String, parameters: String = "{}") { bridge.postMessage("""{"name":"$name","parameters":$parameters}"""); idle() }

        page("showModal")
        // showModal hides the toolbar and closeModal shows it again.
        assertEquals(View.GONE, toolbar.visibility)
        page("closeModal")
        assertEquals(View.VISIBLE, toolbar.visibility)

        page("app.navbar.searchbox", """{"main_view":{"title":[{"text":"Madrid"},{"text":"-"},{"text":"Rome"}]},"product":"flights"}""")
        // The searchbox command answers the page with an app.navbar.complete event carrying a
        // success result.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("new CustomEvent('app.navbar.complete'"))
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("result: 'success'"))
        val searchBar = SearchBarBinding.bind((ToolbarThreeLayoutBinding.bind(toolbar.getChildAt(0)).mainView.getChildAt(0) as ViewGroup).getChildAt(0))
        val titles = ThreeTextBinding.bind(searchBar.titleView.getChildAt(0))
        // The three title parts from the payload fill the search bar's start, separator and end
        // texts.
        assertEquals("Madrid-Rome", listOf(titles.startText, titles.separator, titles.endText).joinToString("") { it.text })
        page("app.navbar.finishSearchBoxMount")
        // finishSearchBoxMount reveals the search box in place of the skeleton.
        assertEquals(View.VISIBLE, searchBar.searchBox.visibility)
        page("SearchBoxState", """{"isOpen":true}""")
        assertTrue(fragment.isSearchBoxVisible)

        page("app.change.statusbar", """{"color":"#336699"}""")
        // The status bar command sets the window's status bar colour.
        assertEquals(Color.parseColor("#336699"), activity.window.statusBarColor)

        page("mobile.track", """{"event_name":"search","attributes":{"to":"ROM","pax":2}}""")
        page("webview.thanks")
        // Other breadcrumbs are logged too, so only the track entry and the ThanksEvent breadcrumb
        // are compared.
        assertEquals(listOf("track search {to=ROM, pax=2}", "breadcrumb ThanksEvent"), seen.filter { it.startsWith("track") || it.endsWith("ThanksEvent") })

        page("searchApiBox", """{"url":"/search/flights?to=ROM"}""")
        val opened = shadowOf(app).nextStartedActivity
        // The relative URL is resolved against the page's host and opened in a stacked web screen.
        assertEquals(StackWebViewActivity::class.java.name to "https://www.example.com/search/flights?to=ROM", opened.component!!.className to opened.dataString)
        page("login")
        // The login command starts an activity with the login launcher's action.
        assertEquals(LoginLauncher.ACTION, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun theBridgeDropsUnknownMalformedAndIncompleteMessagesWithoutFailing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A plain activity holding a bare WebView, with no web screen around it.
        val webView = WebView(activity).also(activity::setContentView)
        webView.loadUrl("https://www.example.com/hotels")
        val opened = mutableListOf<Uri>()
        val dispatcher = JsEventDispatcher().apply {
            registerCommands(mapOf(
                "echo" to object : JavascriptCommand() {
                    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) { seen += "echo $parameters" }
                },
                "fails" to object : JavascriptCommand() {
                    // getString throws for a missing key, so this command always fails.
                    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) { parameters!!.getString("missing") }
                },
                "mobile.track" to WebViewEventTrackJavascriptCommand(object : UpaIdRepository { override val upaId = "u1" }, tracker),
                "searchApiBox" to SearchApiJavascriptCommand(object : UriHandlerManager {
                    // Records what would be opened, letting the test show a searchApiBox without a
                    // url opens nothing.
                    override fun openUri(uri: Uri, customWebViewId: String?, context: Context?) { opened += uri }
                }),
                "app.navbar" to NavigationBarJavascriptCommand { seen += "navbar $it" },
            ))
        }
        val bridge = PostMessageBridge(dispatcher, webView)
        // The list holds an unknown name, a missing name, a name "null", non-JSON, cut-off JSON, a
        // failing command, an echo without parameters, a track without an event name, searchApiBox
        // with and without empty parameters, and app.navbar without parameters.
        for (message in listOf(
            """{"name":"unknown","parameters":{"a":1}}""", """{"parameters":{"a":1}}""", """{"name":"null"}""", "not json", """{"name":"echo"""",
            """{"name":"fails","parameters":{}}""", """{"name":"echo"}""", """{"name":"mobile.track","parameters":{"attributes":{"k":"v"}}}""",
            """{"name":"searchApiBox","parameters":{}}""", """{"name":"searchApiBox"}""", """{"name":"app.navbar"}""",
        )) bridge.postMessage(message)
        // One idle after all posts; a failing message must not stop the later ones.
        idle()
        // Only the known names run: echo without parameters, the track without a name.
        assertEquals(listOf("echo null", "track null {k=v}"), seen)
        // Neither searchApiBox message had a url, so nothing was opened.
        assertEquals(emptyList<Uri>(), opened)
        // The app.navbar callback never ran, and the last script sent to the page reports an error
        // result.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("result: 'error'"))
    }
}
