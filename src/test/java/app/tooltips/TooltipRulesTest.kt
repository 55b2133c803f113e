/*
 * Drives the tooltip tutorial, highlighter, tooltip store and cart-tooltip rule inside a
 * Robolectric activity. A tutorial walks its attached targets in order and reports each step to a
 * TooltipListener. While a target is shown, the tutorial keeps one popup open and adds one
 * spotlight overlay to the anchor, then moves on by auto-dismiss timer or by next. tearDown clears
 * the cached bar-config singletons after every test, so one test's app files do not carry into the
 * next.
 */
package app.tooltips

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import binding.PopupBinding
import com.ixnerex.whitelabel.utils.ui.tooltip.TooltipBuilder
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight.Highlighter
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.highlight.native_.SpotlightOverlay
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TutorialTarget
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.ViewTarget
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.ViewTargetException
import app.gson.GsonProvider
import app.navigation.config.CompositeNavigationBarSource
import app.navigation.repository.NavigationBarRepositoryImpl
import app.tooltips.repository.TooltipRepositoryImpl
import com.ixnerex.whitelabel.navigationbar.tooltips.storage.NavigationBarTooltipsStorageImpl
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar
import com.ixnerex.whitelabel.webkit.tooltips.resolvers.navigationBar.type.CartNavigationBarTooltipStrategy
import databinding.TooltipLayoutBinding
import tooltipmodel.NavigationBarTooltipContext
import logging.LogTag
import navigation.context.DefaultNavigationBarAppContext
import listeners.TooltipListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import spotlight.SpotlightConfig
import java.time.Duration

/** Records what a tooltip reports, as "event:targetId". */
class RecordingListener : TooltipListener {
    val events = mutableListOf<String>()
    override fun onTargetStarted(target: TutorialTarget) { events += "started:${target.id}" }
    override fun onTargetShown(target: TutorialTarget, binding: PopupBinding) { events += "shown:${target.id}" }
    /**
     * Errors are recorded by their message, not by target id.
     */
    override fun onTargetError(target: TutorialTarget, error: ViewTargetException) { events += "error:${error.message}" }
    override fun onTargetExited(target: TutorialTarget) { events += "exited:${target.id}" }
    override fun onFinished() { events += "finished" }
}

/**
 * Counts the SpotlightOverlay children of a view that must be a FrameLayout, since any other view
 * makes the cast throw.
 */
fun View.overlays() = (this as FrameLayout).let { g -> (0 until g.childCount).count { g.getChildAt(it) is SpotlightOverlay } }

/** Drops the bar-config source built from a test's app (its files), as a new app process has none. */
fun resetBarConfigSources() {
    CompositeNavigationBarSource.setInstance(null)
    NavigationBarRepositoryImpl.setInstance(null)
}

@RunWith(RobolectricTestRunner::class)
class TooltipRulesTest {

    @After
    fun tearDown() = resetBarConfigSources()

    /**
     * Built lazily, so each test that touches it gets a fully set-up activity, and root and target
     * are created from it.
     */
    private val activity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }
    private val root by lazy { FrameLayout(activity) }
    private val target by lazy { View(activity) }

    /**
     * Lays out a 100 by 60 target inside root as the activity's content, then idles so layout has
     * run before tooltips measure it.
     */
    private fun showRoot() {
        root.addView(target, FrameLayout.LayoutParams(100, 60))
        activity.setContentView(root)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun autoDismissReportsTheExitOnceAndEndsTheTutorial() {
        showRoot()
        val listener = RecordingListener()
        // Both targets auto-dismiss after 2 seconds, so 5 seconds of looper time covers a and then
        // b, 4 seconds in all, and the tutorial finishes.
        val tooltip = TooltipBuilder().anchor(root).listener(listener).build()
        for (id in listOf("a", "b")) {
            tooltip.attachTarget(ViewTarget(id, target, TooltipLayoutBinding.inflate(activity.layoutInflater), autoDismissSeconds = 2))
        }
        tooltip.start()
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric's application shadow keeps the most recent popup window, which after start
        // is the one for a.
        val popup = shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(1, root.overlays())
        assertEquals(listOf("started:a", "shown:a"), listener.events)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("started:a", "shown:a", "exited:a", "started:b", "shown:b", "exited:b", "finished"), listener.events)
        // After the tutorial finishes, the last popup is dismissed and the overlay removed.
        assertFalse(shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow.isShowing)
        assertEquals(0, root.overlays())
    }

    @Test
    fun aTargetThatFailedToShowStillExitsOnNext() {
        showRoot()
        val listener = RecordingListener()
        val tooltip = TooltipBuilder().anchor(root).listener(listener).build()
        val hidden = View(activity).apply { visibility = View.GONE }
        for ((id, view) in listOf("a" to target, "b" to hidden)) tooltip.attachTarget(ViewTarget(id, view, TooltipLayoutBinding.inflate(activity.layoutInflater)))
        tooltip.start()
        shadowOf(Looper.getMainLooper()).idle()
        // The hidden view reports an error and shows no popup; next still ends its target.
        repeat(2) { tooltip.next(); shadowOf(Looper.getMainLooper()).idle() }
        // The first next exits a and starts b, and the second must still report b's exit before
        // finishing.
        assertEquals(listOf("exited:b", "finished"), listener.events.takeLast(2))
    }

    @Test
    fun aSecondHighlightReplacesTheFirstOverlay() {
        showRoot()
        val highlighter = Highlighter {}
        // Dimming the same view twice must leave one overlay, since the second call replaces the
        // first.
        repeat(2) { highlighter.dimExceptView(target, root, 0, SpotlightConfig.create()) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, root.overlays())
        // reset removes the overlay without the looper being idled.
        highlighter.reset()
        assertEquals(0, root.overlays())
    }

    @Test
    fun aTooltipStoredAsShownIsSkippedAndTheStoreKeepsItsCountry() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The context's country code, MX, is what the store writes with each shown tooltip.
        val country = DefaultNavigationBarAppContext(app, "MX", "es", "ch", null)
        val storage = NavigationBarTooltipsStorageImpl(app, GsonProvider.createGson(), LogTag, country)
        val repository = TooltipRepositoryImpl(storage)
        val tips = listOf("search_box", "cart").map { TooltipModel(it, null, null, null, null, null, null, null) }
        // With nothing stored, the first model in list order is picked.
        assertEquals("search_box", repository.pickTooltip(tips)?.id)

        storage.addDisplayedTooltip("home", "search_box")
        // Once search_box is stored as shown for view home, the next unshown model, cart, is
        // picked.
        assertEquals("cart", repository.pickTooltip(tips)?.id)
        // Read back from the preferences file by a new store.
        val stored = NavigationBarTooltipsStorageImpl(app, GsonProvider.createGson(), LogTag, null).getDisplayedTooltips().single()
        assertEquals(listOf("home", "search_box", "MX"), listOf(stored.viewId, stored.tooltipId, stored.countryCode))
        storage.addDisplayedTooltip("home", "cart")
        // With both stored, no model is left and pickTooltip returns null.
        assertEquals(null, repository.pickTooltip(tips))
    }

    @Test
    fun theCartTooltipNeedsACartModelWhoseRegexMatchesThePagesWholePath() {
        val toolbar = WlToolbar(activity, null)
        // A facade that does nothing, so the strategy's answer depends only on the model and the
        // page.
        val facade = object : NavigationBarTooltipFacade {
            override fun dismissTooltip(viewId: String, tooltipId: String) {}
            override fun currentTooltip(): TooltipModel? = null
            override fun track(id: String, elementId: String?) {}
        }
        val strategy = CartNavigationBarTooltipStrategy(toolbar, facade)
        // Each model carries one path pattern: /hotels/ followed by digits.
        fun model(id: String) = TooltipModel(id, null, null, null, null, null, null, listOf("/hotels/[0-9]+"))
        fun shows(id: String, url: String?) = strategy.shouldShow(model(id), NavigationBarTooltipContext(url, toolbar))

        // The query string is not part of the path, so /hotels/12 matches, while an extra /rooms
        // segment breaks the whole-path match.
        assertTrue(shows("cart", "https://www.test.com/hotels/12?from=home"))
        assertFalse(shows("cart", "https://www.test.com/hotels/12/rooms"))
        assertFalse(shows("cart", "https://www.test.com/flights/3"))
        // A model not named cart does not show, and neither does a missing page address.
        assertFalse(shows("search_box", "https://www.test.com/hotels/12"))
        assertFalse(shows("cart", null))
    }
}
