/*
 * Checks the rules of the web view layer under Robolectric. It covers which load errors produce an
 * error screen and which may be retried, how the error container shows its retry button, and how a
 * cookie is written as a header string. It also checks how a render-process crash is routed to
 * feedback or recovery, that Gson refuses to write an action it has no writer for, and how the
 * user agent is built from client info. Each test builds its own inputs and calls one handler,
 * provider or view, so the tests share no state except the WLEnvironment fields that the
 * user-agent test sets.
 */
package com.ixnerex.whitelabel.webkit

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.test.core.app.ApplicationProvider
import app.gson.GsonProvider
import app.webview.crash.RenderProcessErrorHandler
import com.google.gson.JsonParseException
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.NavigateWlAction
import app.webview.crash.RenderProcessListener
import com.ixnerex.whitelabel.utils.context.clientInfo.model.ClientInfo
import com.ixnerex.whitelabel.webkit.core.client.model.WebViewError
import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie
import com.ixnerex.whitelabel.webkit.core.errorhandler.WebViewErrorHandler
import com.ixnerex.whitelabel.webkit.core.useragent.UserAgentProvider
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebViewRulesTest {

    @Test
    fun onlyMainFrameErrorsShowAnErrorAndOnlyConnectionErrorsRetry() {
        // A null error gives null. So does a failed subresource request (mainFrame = false), even
        // one that failed to connect: only main-frame failures produce an error screen.
        assertNull(WebViewErrorHandler.handleError(null))
        assertNull(WebViewErrorHandler.handleError(WebViewError(request("https://example.com/a.png", mainFrame = false), error(WebViewClient.ERROR_CONNECT))))
        // A timeout counts as a connection failure, so it maps to the connection message and is
        // retryable. A bad URL falls to the generic message and gets no retry.
        val offline = WebViewErrorHandler.handleError(WebViewError(request("https://example.com/"), error(WebViewClient.ERROR_TIMEOUT)))!!
        assertEquals(R.string.wl_error_connection to true, offline.errorCode to offline.isRetryable)
        val other = WebViewErrorHandler.handleError(WebViewError(request("https://example.com/"), error(WebViewClient.ERROR_BAD_URL)))!!
        assertEquals(R.string.wl_error_generic to false, other.errorCode to other.isRetryable)
    }

    @Test
    fun theErrorViewOffersRetryOnlyWhenGivenAndHidesBeforeRetrying() {
        val view = com.ixnerex.whitelabel.webkit.ui.view.WebViewErrorContainer(ApplicationProvider.getApplicationContext())
        // With a null retry action the container becomes visible but the retry button stays GONE.
        view.showError(R.string.wl_download_error, null)
        assertEquals(android.view.View.VISIBLE to android.view.View.GONE, view.visibility to view.retry.visibility)
        var retried = 0
        view.showError(R.string.wl_error_connection, { retried++ })
        // The message is the text of the string resource passed to showError.
        assertEquals("No connection. Check your network and try again.", view.message.text)
        // One click runs the retry action exactly once, and afterwards the container is GONE.
        view.retry.performClick()
        assertEquals(1 to android.view.View.GONE, retried to view.visibility)
    }

    @Test
    fun cookieHeaderCarriesExpiryDomainAndPath() {
        // expiresAt = 0 is the epoch, written as an HTTP date. A persistent cookie carries
        // expires, a cookie that is not host-only carries its domain, and the given path follows.
        // secure appears in both expected strings.
        val persistent = Cookie(name = "a", value = "1", expiresAt = 0L, domain = "example.com", path = "/x", persistent = true, hostOnly = false)
        assertEquals("a=1; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=example.com; path=/x; secure", persistent.toString())
        // A Long.MIN_VALUE expiry is written as max-age=0 instead of a date. A host-only cookie
        // writes no domain, no path attribute appears, and httpOnly adds httponly at the end.
        val expired = Cookie(name = "a", value = "1", expiresAt = Long.MIN_VALUE, domain = "example.com", persistent = true, hostOnly = true, httpOnly = true)
        assertEquals("a=1; max-age=0; secure; httponly", expired.toString())
    }

    @Test
    fun aCrashOnScreenShowsFeedbackAndAHiddenOneRecoversOnResume() {
        val calls = mutableListOf<String>()
        // Each callback appends to calls, so the assertions check both which callbacks ran and
        // their order.
        val handler = RenderProcessErrorHandler(null, object : RenderProcessListener {
            override fun showCrashFeedback() { calls += "feedback" }
            override fun shouldRecoverWebView(isNativeUI: Boolean) { calls += "recover native=$isNativeUI" }
        })
        // A detail that reports a real crash at renderer priority 0, used for both the visible and
        // the hidden case.
        val detail = object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        val webView = WebView(ApplicationProvider.getApplicationContext())
        // While the fragment is visible the crash is reported as handled, feedback comes first,
        // and recovery follows with isNativeUI false.
        handler.isFragmentVisible = true
        assertTrue(handler.onRenderProcessGone(webView, detail))
        assertEquals(listOf("feedback", "recover native=false"), calls)
        calls.clear()
        // When the fragment is hidden no feedback is shown, and recovery is asked for with
        // isNativeUI true.
        handler.isFragmentVisible = false
        handler.onRenderProcessGone(webView, detail)
        assertEquals(listOf("recover native=true"), calls)
    }

    @Test
    fun anActionThatCannotBeWrittenFailsInsteadOfWritingNothing() {
        // Writing NavigateWlAction through the WlAction base type must throw JsonParseException,
        // instead of producing empty output.
        assertThrows(JsonParseException::class.java) { GsonProvider.createGson().toJson(NavigateWlAction("/x"), WlAction::class.java) }
    }

    @Test
    fun userAgentDropsTheLocaleWithoutCountryAndStripsAccents() {
        // With a null country code the locale part must not appear in the agent; the assertion
        // below checks for the absence of "(es-".
        WLEnvironment.countryCode = null
        WLEnvironment.userAgentBrandName = "App"
        // The model "Téléphone X_1" is normalized: accents become plain letters and the underscore
        // is dropped, giving "Telephone X1" after the Android version.
        val info = ClientInfo("id", "Brand", "Téléphone X_1", deviceOsVersion = "15", deviceOsVersionCode = "35",
            appVersion = "2.0", appVersionCode = "20", phoneCarrier = "", deviceMCC = 0, deviceMNC = 0)
        val userAgent = UserAgentProvider.provideUserAgent(info)
        assertTrue(userAgent, userAgent.startsWith("Mozilla/5.0 (Linux; Android 15; Telephone X1 Build/"))
        // The agent ends with userAgentBrandName and appVersion after a fixed marker, and a
        // trailing space follows the version.
        assertTrue(userAgent, userAgent.endsWith("Mobile D!App 2.0 "))
        assertFalse(userAgent.contains("(es-"))
    }
}
