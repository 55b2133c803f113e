/*
 * Drives InAppLinks, which builds booking URLs and starts InAppActivity with them. The started
 * intent is read back from the shadow application, and the activity is built with Robolectric to
 * check its WebView. The checks cover the URL loaded, the user-agent suffix, the loyalty-field
 * script run after a page finishes, the offline reload area and the back button. Network state is
 * faked by setting ShadowNetworkCapabilities on the active network, with or without INTERNET.
 */
package app.inapp

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.booking.inapplibrary.InAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import res.R
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class InAppLinksTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * nextStartedActivity pops the queued intent, so each call consumes one started activity.
     */
    private fun startedIntent(): Intent = shadowOf(app).nextStartedActivity

    /**
     * Without NET_CAPABILITY_INTERNET the activity treats the page as offline, as the reload-area
     * test below expects.
     */
    private fun online(internet: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (internet) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun homePageOpensInAppScreenThatLoadsTheLinkAndFillsTheLoyaltyField() {
        online(true)
        InAppLinks.openHomePage(app, "123", "lbl", "en-gb", "EUR", "L-9")
        val intent = startedIntent()
        assertEquals(InAppActivity::class.java.name, intent.component!!.className)
        // Traced: the first four arguments become aid, label, lang and selected_currency, in that
        // order, on the home page URL.
        assertEquals("https://sp.booking.com/index.html?aid=123&label=lbl&lang=en-gb&selected_currency=EUR", intent.dataString)

        val activity = Robolectric.buildActivity(InAppActivity::class.java, intent).setup().get()
        // The "en-gb" language tag makes the activity's configuration locale language "en".
        assertEquals("en", activity.resources.configuration.locales[0].language)
        val webView = activity.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(webView)
        assertEquals(intent.dataString, shadow.lastLoadedUrl)
        assertTrue(webView.settings.userAgentString.endsWith("BookingInApp/1.0"))

        // Finishing the page runs a script that writes "L-9" into the data-loyalty-field input,
        // shows the content and hides the reload area. The back button stays hidden because the
        // WebView cannot go back.
        shadow.webViewClient.onPageFinished(webView, intent.dataString)
        assertEquals("document.querySelector('input[data-loyalty-field]').value = \"L-9\";", shadow.lastEvaluatedJavascript)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.container).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.reloadArea).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.backButton).visibility)

        activity.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchResultsLinkCarriesDatesGuestsAndExtra() {
        // The default time zone is set to UTC so that midnight March 4 formats without shifting;
        // adding 86,400,000 ms, one day, gives the checkout date 2027-03-05.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val day = Calendar.getInstance().apply { clear(); set(2027, Calendar.MARCH, 4) }.timeInMillis
        // Two adults and the ages [4, 9] give group_children 2 and a repeated age parameter. With
        // the nulls passed, no_rooms is still 1 and lang is left out.
        InAppLinks.openSearchResults(app, "1", "l", "Rome", "v", "dest_id", day, day + 86_400_000L,
            null, 2, intArrayOf(4, 9), null, null, "USD", null)
        val uri = startedIntent().data!!
        assertEquals("/searchresults.html", uri.path)
        assertEquals("2027-03-04", uri.getQueryParameter("checkin"))
        assertEquals("2027-03-05", uri.getQueryParameter("checkout"))
        assertEquals("2", uri.getQueryParameter("group_adults"))
        assertEquals("1", uri.getQueryParameter("no_rooms"))
        assertEquals("Rome", uri.getQueryParameter("ss"))
        assertEquals("v", uri.getQueryParameter("dest_id"))
        assertEquals("2", uri.getQueryParameter("group_children"))
        assertEquals(listOf("4", "9"), uri.getQueryParameters("age"))
        assertEquals(null, uri.getQueryParameter("lang"))
    }

    @Test
    fun searchResultsDatesKeepAsciiDigitsUnderAnArabicLocale() {
        // The dates must use ASCII digits even under an Arabic default locale; 86,400,000 ms after
        // the epoch in UTC is 1970-01-02.
        Locale.setDefault(Locale("ar"))
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        InAppLinks.openSearchResults(app, "1", "l", null, null, null, 0L, 86_400_000L, null, null, null, null, null, null, null)
        assertEquals("1970-01-02", startedIntent().data!!.getQueryParameter("checkout"))
    }

    @Test
    fun offlinePageShowsReloadAreaThatReloadsAndBackGoesBack() {
        online(false)
        InAppLinks.openHomePage(app, "1", "l", null, null, null)
        val activity = Robolectric.buildActivity(InAppActivity::class.java, startedIntent()).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(webView)
        // Offline, a finished page hides the content, shows the reload area and runs no loyalty
        // script.
        shadow.webViewClient.onPageFinished(webView, "https://sp.booking.com/index.html")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.container).visibility)
        val reloadArea = activity.findViewById<View>(R.id.reloadArea)
        assertEquals(View.VISIBLE, reloadArea.visibility)
        assertEquals(null, shadow.lastEvaluatedJavascript)

        // Tapping the reload area calls WebView.reload exactly once.
        reloadArea.performClick()
        assertEquals(1, shadow.reloadInvocations)

        online(true)
        shadow.setCanGoBack(true)
        // Back online with history available, a new page start and finish shows the content again,
        // and the back button appears and calls goBack.
        shadow.webViewClient.onPageStarted(webView, "https://sp.booking.com/b", null)
        shadow.webViewClient.onPageFinished(webView, "https://sp.booking.com/b")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.container).visibility)
        val back = activity.findViewById<View>(R.id.backButton)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        assertEquals(1, shadow.goBackInvocations)
    }
}
