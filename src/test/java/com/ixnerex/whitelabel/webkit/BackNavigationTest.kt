/*
 * Checks how back presses move through WebView history and stacked web screens, using a shadow
 * that gives Robolectric's WebView history bounds. The screen tests initialize the kit, let the
 * screen see a network, feed history entries through the page client, then press back and read the
 * URL, the back stack and the started activities. The lower-level tests call the skip manager and
 * the back navigator directly on WebViews built with a given history. Those cover the skip regex,
 * the fallback when every entry is skipped and the reset rules that are applied before skipping.
 */
package com.ixnerex.whitelabel.webkit

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.telephony.TelephonyManager
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.webkit.WebKitInitializer
import app.webkit.urihandler.DefaultUriHandlerManager
import com.ixnerex.whitelabel.webkit.core.history.DefaultSkipGoBackRegex
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitCountry
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitLanguages
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebviewKitConfiguration
import com.ixnerex.whitelabel.webkit.ui.wlactivity.StackWebViewActivity
import com.ixnerex.whitelabel.webkit.ui.wlactivity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import webview.history.RegexResetConfig
import webview.history.SkipGoBackManager
import webview.history.WebViewBackNavigator
import java.time.Duration

/** Back through the WebView history (job 8) and stacked web screens (job 2). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BackNavigationTest.HistoryWebView::class])
class BackNavigationTest {
    /** The WebView engine's part that Robolectric's WebView leaves out: how far the history reaches. */
    @Implements(WebView::class)
    class HistoryWebView : ShadowWebView() {
        /**
         * True when the target index stays inside the list: with 3 entries at index 2, -2 reaches
         * 0 and passes, while -3 gives -1 and fails.
         */
        @Implementation
        fun canGoBackOrForward(steps: Int) = copyBackForwardList().let { it.currentIndex + steps in 0 until it.size }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val site = "https://www.example.com"

    @Before
    fun setUp() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperatorName("")
        // Runs in setUp, so the kit is initialized against a test WorkManager before every test.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        WebKitInitializer.initialize(app, "channel-1", DespegarWebKitLanguages.ES, DespegarWebKitCountry.AR, null)
    }

    /**
     * Runs main-looper tasks due within one second, letting posted navigation and loads settle.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The system reports the network to the registered callbacks: the web screens load their page. */
    private fun network() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        idle()
    }

    /** The WebView engine's part: each page enters the history and the page client hears of it. */
    private fun visit(webView: WebView, vararg urls: String) {
        for (url in urls) {
            shadowOf(webView).pushEntryToHistory(url)
            shadowOf(webView).webViewClient.doUpdateVisitedHistory(webView, url, false)
        }
        idle()
    }

    private fun back(activity: ComponentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    @Test
    fun backPressesLandOnTheEntriesTheRulesSayAndWithNothingLeftTheActivityFinishes() {
        val intent = WebKitInitializer.createIntent(DespegarWebviewKitConfiguration(uri = Uri.parse("$site/hotels")))
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.wlWebView)
        // The network comes before the visits so the screen has loaded its page when history is
        // fed in.
        network()
        visit(webView, "$site/hotels", "$site/hotels/list", "$site/hotels/list#map", "$site/trip/start/9",
            "$site/hotels/detail?rbox=1", "$site/hotels/detail/5", "$site/hotels/detail/5#photos")
        // The fragment-only changes, the search box and the trip start are passed over.
        back(activity)
        assertEquals("$site/hotels/list", webView.url)
        back(activity)
        assertEquals("$site/hotels", webView.url)
        assertFalse(activity.isFinishing)
        back(activity)
        // Only /hotels is left, so back is not taken by the WebView and the activity finishes.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aUrlMatchingAnInterceptorPushesAWebScreenBackPopsItAndTheResetClearsTheStack() {
        // The intent it returns is not used.
        WebKitInitializer.createIntent(DespegarWebviewKitConfiguration(uri = Uri.parse(site)))
        // The results URL makes the handler start a StackWebViewActivity, picked up next as the
        // started activity.
        DefaultUriHandlerManager().handleUri(Uri.parse("$site/shop/flights/results/1"), app)
        val controller = Robolectric.buildActivity(StackWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        val fragments = activity.supportFragmentManager
        // The WebView of whichever fragment is now in the container, which changes as screens are
        // pushed and popped.
        fun top() = fragments.findFragmentById(R.id.wlFragmentContainer)!!.requireView().findViewById<WebView>(R.id.wlWebView)
        // The page client must report the URL as handled, meaning it pushed a screen; the idle and
        // the network then let the new screen load.
        fun follow(url: String) = assertTrue(shadowOf(top()).webViewClient.shouldOverrideUrlLoading(top(), request(url))).also { idle(); network() }
        network()
        visit(top(), "$site/shop/flights/results/1", "$site/shop/flights/results/1?page=2")
        val first = top()

        follow("$site/shop/flights/detail/7")
        // One back stack entry means the detail page opened as a new screen on top of the first.
        assertEquals(1, fragments.backStackEntryCount)
        assertEquals("$site/shop/flights/detail/7", shadowOf(top()).lastLoadedUrl)
        visit(top(), "$site/shop/flights/detail/7", "$site/shop/flights/detail/7?photos=1")
        val detail = top()
        follow("$site/shop/checkout/3")
        // With no history back pops it; the screen under it kept its page.
        back(activity)
        // The checkout was popped, leaving one entry with the detail screen on top.
        assertEquals(1 to detail, fragments.backStackEntryCount to top())
        assertEquals("$site/shop/flights/detail/7?photos=1", detail.url)

        // The checkout opens with its settings, whose reset rule leaves the purchase through the
        // reset intent: the stack goes and the first screen is back at its first page.
        follow("$site/shop/checkout/3")
        visit(top(), "$site/shop/checkout/3", "$site/shop/checkout/purchase/4")
        back(activity)
        // The reset takes the form of a newly started StackWebViewActivity intent.
        val reset = shadowOf(activity).nextStartedActivity
        assertEquals(StackWebViewActivity::class.java.name, reset.component!!.className)
        // Delivers the reset intent to the running activity, as the system would for an existing
        // instance.
        controller.newIntent(reset)
        idle()
        // The stack is empty and the first screen, not a new one, is on top.
        assertEquals(0 to first, fragments.backStackEntryCount to top())
        assertEquals("$site/shop/flights/results/1", first.url)
    }

    @Test
    fun aResetOfTheFirstStackedScreenBringsItBackToItsFirstPage() {
        // Opened with the custom web view id "checkoutWebview", which gives the first screen the
        // checkout settings and their reset rule.
        DefaultUriHandlerManager().openUri(Uri.parse("$site/shop/checkout/3"), "checkoutWebview", app)
        val controller = Robolectric.buildActivity(StackWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val webView = controller.get().findViewById<WebView>(R.id.wlWebView)
        network()
        // purchase/4 following checkout/2 matches the reset rule, so back resets rather than
        // stepping back.
        visit(webView, "$site/shop/checkout/3", "$site/shop/checkout/2", "$site/shop/checkout/purchase/4")
        back(controller.get())
        controller.newIntent(shadowOf(controller.get()).nextStartedActivity)
        // The reset takes the first screen back to its first page, checkout/3.
        assertEquals("$site/shop/checkout/3", webView.url)
    }

    /**
     * The last path given is the current entry; all URLs share the host "h".
     */
    private fun webView(vararg paths: String) = WebView(app).apply { paths.forEach { shadowOf(this).pushEntryToHistory("https://h$it") } }

    @Test
    fun theSkipRulePassesFragmentOnlyChangesAndSkipEntriesUpToTheFirstOtherEntry() {
        // Returns the index of the entry back should land on, or -1 when none qualifies.
        fun target(vararg paths: String, regex: Regex? = DefaultSkipGoBackRegex.INSTANCE.regex) =
            SkipGoBackManager.indexOfGoBackItem(webView(*paths).copyBackForwardList(), regex)
        // From /c, /c#x differs only by fragment and is passed over, so back lands on /b at index
        // 1.
        assertEquals(1, target("/a", "/b", "/c#x", "/c"))
        // Every entry after /a is a skip: viewMode, popup, RBOX in any case and a trip start, so
        // the target is /a at 0.
        assertEquals(0, target("/a", "/b?viewMode=map", "/c#popup", "/d?RBOX=1", "/trip/start/1", "/e"))
        // Only the start of the query or fragment counts, and the path must match whole.
        assertEquals(1, target("/a", "/b?x=1&rbox=2", "/e"))
        // /trip/start with no id after it does not match whole, so it counts and sits at index 1.
        assertEquals(1, target("/a", "/trip/start", "/e"))
        // With no regex only fragment changes are skipped, so the trip start counts.
        assertEquals(1, target("/a", "/trip/start/1", "/e", regex = null))
        // Both earlier entries are skipped and nothing is before them, giving -1.
        assertEquals(-1, target("/trip/start/1#a", "/trip/start/1#b", "/e"))
    }

    @Test
    fun withEveryEarlierEntrySkippedTheFallbackRunsOrTheHomeRootGoesToItsFirstEntry() {
        var fallbacks = 0
        val view = webView("/trip/start/1", "/b?popup", "/c")
        // The history is /trip/start/1, /b?popup, /c; with false everything earlier is skipped, so
        // the fallback runs and the URL stays at /c.
        assertTrue(WebViewBackNavigator(app, false) { fallbacks++ }.shouldIntercept(view))
        assertEquals(1 to "https://h/c", fallbacks to view.url)
        // With true the view goes to its first entry instead, and the fallback count stays at 1.
        assertTrue(WebViewBackNavigator(app, true) { fallbacks++ }.shouldIntercept(view))
        assertEquals(1 to "https://h/trip/start/1", fallbacks to view.url)
    }

    @Test
    fun aResetRuleMatchesTheCurrentAndPreviousPathsAndComesBeforeTheSkipRule() {
        // The first pattern is for the current path, the second for the previous one.
        val rules = listOf(RegexResetConfig("^/shop/checkout/purchase(/.*)?$", "^/shop/checkout/\\d+$"))
        // Matching ignores case: /SHOP/Checkout/purchase/4 passes.
        assertTrue(rules[0].matchesUrls("/SHOP/Checkout/purchase/4", "/shop/checkout/3"))
        // The previous path /shop/cart fails the checkout pattern, so the rule does not apply.
        assertFalse(rules[0].matchesUrls("/shop/checkout/purchase/4", "/shop/cart"))
        // A blank previous pattern lets any previous path match.
        assertTrue(RegexResetConfig("^/x$", " ").matchesUrls("/x", "/anything"))
        // NEW_TASK is needed because Android requires it when an activity is started from a
        // non-activity context such as app.
        val leave = Intent("reset").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val view = webView("/a", "/trip/start/1", "/shop/checkout/3", "/shop/checkout/purchase/4")
        assertTrue(WebViewBackNavigator(app, false, resetConfigs = rules, fallbackIntent = leave).shouldIntercept(view))
        // The reset rule wins over skipping: the fallback intent starts and the URL stays on the
        // purchase page.
        assertEquals("reset" to "https://h/shop/checkout/purchase/4", shadowOf(app).nextStartedActivity.action to view.url)
        assertTrue(WebViewBackNavigator(app, true, resetConfigs = rules).shouldIntercept(view))
        // With true and no fallback intent the reset takes the view to its first entry, /a.
        assertEquals("https://h/a", view.url)
    }
}
