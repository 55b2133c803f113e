/*
 * Drives the library's entry points inside a Robolectric JVM and prints what ends up on screen
 * instead of asserting anything. For the in-app link calls, the call only starts an activity
 * through the application context; start then takes that recorded intent from the shadow
 * application and builds the activity itself. The two web-screen paths also do by hand what the
 * system and the WebView engine would do, since Robolectric does neither. They grant the network,
 * load the page and report it to the client, idling the main looper after each step so posted work
 * runs. Every path ends in print, which walks the decor view depth-first.
 */
package start

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.telephony.TelephonyManager
import android.webkit.CookieManager
import androidx.startup.InitializationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.network3.RetrofitServiceFactory
import app.webkit.WebKitInitializer
import app.webkit.urihandler.DefaultUriHandlerManager
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitCountry
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitLanguages
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebviewKitConfiguration
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.inapp.InAppLinks
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: the README's start command. It does a host app's part under Robolectric, the call
 * named by -Dstart with the comma-separated -Dargs (an empty one is null), then prints the screen.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    /**
     * The Robolectric application, shared by every path; activities started on it are only
     * recorded by its shadow, never launched.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun start() {
        // Every index a call reads must exist, even if empty, so trailing commas are needed. With
        // -Dargs=web,es,AR openHomePage reads args[3] and throws IndexOutOfBoundsException, while
        // web,es,AR,, gives nulls there. An unset property gives a single null, so even args[0]!!
        // throws.
        val args = System.getProperty("args", "").split(",").map { it.trim().ifEmpty { null } }
        // webScreen and stackScreen print for themselves and return; the in-app link calls fall
        // through to the lookup of the activity they started. In openSearchResults, args[9] is
        // space-separated, so "3 5" becomes intArrayOf(3, 5).
        when (val call = System.getProperty("start", "openHomePage")) {
            "openHomePage" -> InAppLinks.openHomePage(app, args[0]!!, args[1]!!, args[2], args[3], args[4])
            "openSearchResults" -> InAppLinks.openSearchResults(app, args[0]!!, args[1]!!, args[2], args[3], args[4],
                args[5]?.toLong(), args[6]?.toLong(), args[7]?.toInt(), args[8]?.toInt(),
                args[9]?.split(" ")?.map { it.toInt() }?.toIntArray(), args[10]?.toInt(), args[11], args[12], args[13])
            "webScreen" -> return webScreen(args[0]!!, args[1]!!, args[2]!!, args[3]!!)
            "stackScreen" -> return stackScreen(args[0]!!, args[1]!!, args[2]!!, args[3]!!, args[4]!!)
            else -> error("unknown start call $call")
        }
        // Takes the intents the calls started one at a time, oldest first. If the call started
        // nothing, this is null and the next line throws.
        val intent = shadowOf(app).nextStartedActivity
        // The class is loaded from the intent's component name, so any activity the call picks
        // works. Passing the intent gives the activity its extras, and setup() takes it through
        // create, start and resume so the window has a decor view to print.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        println("activity: ${activity.javaClass.name}")
        print(activity.window.decorView, "")
    }

    /** The web screen, as a host app opens it: initialize, then start createIntent's activity for the URI. */
    private fun webScreen(channel: String, language: String, country: String, uri: String) {
        // A device without a SIM answers an empty operator name; Robolectric answers null.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperatorName("")
        // Null when the base-URL property is unset; then neither the initialization provider nor
        // the wait for NAVBAR_CONFIG runs, so no bar config is fetched.
        val backend = System.getProperty(RetrofitServiceFactory.BASE_URL_PROPERTY)
        // The app's WorkManager (the log tracker's sync and the bar config download run on it).
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The bar config download runs when the app process starts (process lifecycle).
        if (backend != null) Robolectric.setupContentProvider(InitializationProvider::class.java)
        WebKitInitializer.initialize(app, channel, DespegarWebKitLanguages.fromLanguageName(language), DespegarWebKitCountry.fromCountryCode(country), null)
        // Started here from the application context, so in a new task.
        app.startActivity(WebKitInitializer.createIntent(DespegarWebviewKitConfiguration(uri = Uri.parse(uri))).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        // The system reports the network to the screen's callback, which loads the page.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Only callbacks already registered are called, so this must follow setup();
        // activeNetwork!! throws if the shadow reports no active network.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        // Runs what the callbacks posted to the main thread, such as the page load whose URL is
        // read below.
        shadowOf(Looper.getMainLooper()).idle()
        if (backend != null) {
            // Polls every 20 ms for up to 10 s. all{} is true for an empty list, so if no
            // NAVBAR_CONFIG work was enqueued the loop ends at once. On timeout it goes on without
            // failing.
            val deadline = System.currentTimeMillis() + 10_000
            while (!WorkManager.getInstance(app).getWorkInfosForUniqueWork("NAVBAR_CONFIG").get().all { it.state.isFinished } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        }
        // The WebView engine's part: the page starts, enters the history and finishes.
        val webView = activity.findViewById<WebView>(com.ixnerex.whitelabel.webkit.R.id.wlWebView)
        val client = shadowOf(webView).webViewClient
        val url = shadowOf(webView).lastLoadedUrl
        // Called in the order the engine uses: started, history updated, then finished.
        client.onPageStarted(webView, url, null)
        client.doUpdateVisitedHistory(webView, url, false)
        client.onPageFinished(webView, url)
        // Runs what the client's callbacks posted before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle()
        println("activity: ${activity.javaClass.name}")
        print(activity.window.decorView, "")
        println("user agent: ${webView.settings.userAgentString}")
        // Nothing is printed when domainList is null; each domain's cookies are read for its https
        // URL.
        WLEnvironment.domainList?.forEach { println("cookies for $it: ${CookieManager.getInstance().getCookie("https://$it")}") }
    }

    /**
     * The stacked web screen, as a web screen's page opens one (UriHandlerManager); then its page goes
     * to [next], which a matching navigation interceptor opens in a web screen pushed over it.
     */
    private fun stackScreen(channel: String, language: String, country: String, uri: String, next: String) {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperatorName("")
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        WebKitInitializer.initialize(app, channel, DespegarWebKitLanguages.fromLanguageName(language), DespegarWebKitCountry.fromCountryCode(country), null)
        // The handler starts the stacked screen from the application context; its intent is
        // recorded and taken on the next line.
        DefaultUriHandlerManager().handleUri(Uri.parse(uri), app)
        // Built as StackWebViewActivity whatever the recorded intent names; the intent is passed
        // only for its extras.
        val activity = Robolectric.buildActivity(com.ixnerex.whitelabel.webkit.ui.wlactivity.StackWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Looked up on every call, so after a push it finds the new top fragment's WebView. It
        // throws if the container is empty or the fragment has no view.
        fun top() = activity.supportFragmentManager.findFragmentById(com.ixnerex.whitelabel.webkit.R.id.wlFragmentContainer)!!.requireView()
            .findViewById<WebView>(com.ixnerex.whitelabel.webkit.R.id.wlWebView)
        // The system's and the WebView engine's part: the network is there, the top screen's page loads and enters the history.
        fun load() {
            val cm = app.getSystemService(ConnectivityManager::class.java)
            // Advances the main clock one second, so delayed tasks and pending fragment
            // transactions (such as a push) run before the network callbacks and before top() is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
            shadowOf(Looper.getMainLooper()).idle()
            val url = shadowOf(top()).lastLoadedUrl
            // Pushing the URL into the shadow's history lets the screen see a back entry, as after
            // a real load.
            shadowOf(top()).pushEntryToHistory(url)
            shadowOf(top()).webViewClient.doUpdateVisitedHistory(top(), url, false)
        }
        // Loads the first stacked screen's page, so its client is in place for the navigation
        // below.
        load()
        val request = com.ixnerex.whitelabel.webkit.request(next)
        // true from the client means it took the navigation itself (the push); false means the
        // WebView would have loaded it.
        println("page goes to $next: " + if (shadowOf(top()).webViewClient.shouldOverrideUrlLoading(top(), request)) "pushed" else "not intercepted")
        // Loads again; after a push, top() now gives the pushed screen's WebView.
        load()
        // The first screen is not on the back stack, so one push counts as 2.
        println("activity: ${activity.javaClass.name}, stacked web screens: ${activity.supportFragmentManager.backStackEntryCount + 1}")
        print(activity.window.decorView, "")
    }

    /**
     * Prints one line per visible view, indented two spaces per depth, for example: "  TextView
     * #title text="Hi"".
     */
    private fun print(view: View, indent: String) {
        // An invisible or gone view hides its whole subtree, so its children are skipped too.
        if (view.visibility != View.VISIBLE) return
        // id > 0 leaves out NO_ID (-1). runCatching covers ids made at runtime, such as by
        // View.generateViewId, which have no resource entry and make getResourceEntryName throw.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // A WebView shows its last loaded URL and a TextView its text; any other view shows only
        // its content description, if it has one.
        val text = when (view) {
            is WebView -> " url=" + shadowOf(view).lastLoadedUrl
            is TextView -> " text=\"${view.text}\""
            else -> view.contentDescription?.let { " description=\"$it\"" } ?: ""
        }
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
