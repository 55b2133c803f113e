/*
 * Runs the tooltip resolver against a real WlToolbar on a Robolectric activity, after storing a
 * saved bar configuration and marking the search-box tooltip as already shown, so the cart tooltip
 * comes next. It installs a breadcrumb-capturing tracker, shows the tooltips, clicks skip and
 * shows again. The checks cover the popup, the overlay count on the root, the single tracked
 * breadcrumb, and that the second call shows nothing. The tracker and bar config sources are
 * static, so they are reset both before and after.
 */
package tooltip

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.storage.LocalFileStorage
import app.tooltips.overlays
import app.tooltips.resetBarConfigSources
import app.tracker.ExceptionTracker
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.tooltips.storage.NavigationBarTooltipsStorage
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar
import com.ixnerex.whitelabel.webkit.R
import logging.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.NavigationConfigStorage
import tooltipmodel.NavigationBarTooltipContext

@RunWith(RobolectricTestRunner::class)
class NavigationTooltipResolverTest {

    @After
    fun tearDown() {
        // Clears the tracker installed in the test, so later tests in the same JVM don't write
        // into its list.
        Logger.setExceptionTracker(null)
        resetBarConfigSources()
    }

    @Test
    fun theCartTooltipShowsOnceOverTheCartItemAndAClickIsTrackedAndDismissesIt() {
        // Reset here too, so the test starts from the same state whether or not another test ran
        // before it.
        resetBarConfigSources()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // What the bar-config download saves: a CART item for hotel pages, the search-box and cart tooltips.
        NavigationConfigStorage(LocalFileStorage(activity.application))
            .saveConfiguration(javaClass.getResource("/tooltips_navbar_v2.json")!!.readText())
        val root = FrameLayout(activity)
        val toolbar = WlToolbar(activity, null)
        root.addView(toolbar)
        activity.setContentView(root)
        val url = "https://www.test.com/hotels/12?from=home"
        toolbar.setNavigationBarContext(WebViewNavigationBarContext(url))
        // Runs what setting the context posted to the main thread before the tracker and the
        // resolver see the toolbar.
        shadowOf(Looper.getMainLooper()).idle()
        val tracked = mutableListOf<Pair<String?, Map<String, Any?>?>>()
        // Installed only after the toolbar is set up, so the list holds just the breadcrumbs the
        // tooltip sends.
        Logger.setExceptionTracker(object : ExceptionTracker {
            override fun trackException(exception: Exception, title: String?, description: String?, customLogFields: Map<String, Any?>?) {}
            override fun trackBreadcrumb(breadcrumb: String?, customLogFields: Map<String, Any?>?) { tracked += breadcrumb to customLogFields }
        })
        // The search-box tooltip comes first in the config and was shown on an earlier page.
        NavigationBarTooltipsStorage.getInstance(activity).addDisplayedTooltip("home", "search_box")

        // As the web screen asks on each page.
        NavigationTooltipResolver(root, activity.layoutInflater).show(NavigationBarTooltipContext(url, toolbar))
        shadowOf(Looper.getMainLooper()).idle()
        // The most recent popup shown in the application; the second check compares against this
        // instance.
        val popup = shadowOf(activity.application).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(1, root.overlays())
        assertEquals("Your cart", popup.contentView.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, popup.contentView.findViewById<View>(R.id.acceptTooltip).visibility)

        popup.contentView.findViewById<View>(R.id.skipTooltip).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An exact list, so the skip click sends one breadcrumb with just the elementId field, and
        // nothing else was tracked.
        assertEquals(listOf("cart_secondary_action" to mapOf("elementId" to "cart")), tracked)
        assertFalse(popup.isShowing)
        assertEquals(0, root.overlays())

        // Stored as shown: neither this screen nor a new one shows it again.
        NavigationTooltipResolver(root, activity.layoutInflater).show(NavigationBarTooltipContext(url, toolbar))
        shadowOf(Looper.getMainLooper()).idle()
        // The same instance means the second show() opened no new popup.
        assertSame(popup, shadowOf(activity.application).latestPopupWindow)
        assertEquals(0, root.overlays())
    }
}
