/*
 * Builds a WlToolbar in a Robolectric activity after saving a bar configuration from a test
 * resource, then drives it with page contexts and reads back what it draws. Each context URL
 * selects a config entry that decides the icon, main view, colours and secondary items; the tests
 * inspect the result through the toolbar's view binding and the class names of its children.
 * Clicks go from the toolbar's secondary-click listener into a command invoker, and process-wide
 * state is reset so tests do not see one another's setup. Side tests cover the cart tint fallback,
 * the skeleton's shimmer and Glide's SVG registration.
 */
package com.ixnerex.whitelabel.navigationbar.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.navigation.config.CompositeNavigationBarSource
import app.navigation.repository.NavigationBarRepositoryImpl
import app.storage.LocalFileStorage
import app.ui.binding.TextImageBinding
import app.ui.binding.ToolbarThreeLayoutBinding
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.CartSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.progress.SkeletonView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.cart.CartSecondaryItemViewFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.os.Looper
import android.graphics.drawable.Drawable
import android.webkit.WebView
import androidx.appcompat.widget.PopupMenu
import app.gson.GsonProvider
import app.tracker.ExceptionTracker
import app.ui.binding.SearchBarBinding
import app.ui.binding.ThreeTextBinding
import com.bumptech.glide.Glide
import com.caverock.androidsvg.SVG
import com.ixnerex.whitelabel.navigationbar.commandManager.NavigationBarCommandManager
import com.ixnerex.whitelabel.navigationbar.domain.contentMainView.TitleNavigationBarMainViewModel
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.SearchBoxWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.TitleWebViewNavigationBarModel
import invoker.NavigationCommandInvoker
import logging.Logger
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import storage.NavigationConfigStorage

@RunWith(RobolectricTestRunner::class)
class WlToolbarTest {
    private lateinit var activity: Activity
    private lateinit var toolbar: WlToolbar

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The repository and its sources are process-wide; drop those another test built on its own app.
        NavigationBarRepositoryImpl.setInstance(null)
        CompositeNavigationBarSource.setInstance(null)
        // What the bar-config download saves; the toolbar reads it through the repository.
        NavigationConfigStorage(LocalFileStorage(activity.application))
            .saveConfiguration(javaClass.getResource("/toolbar_navbar_v2.json")!!.readText())
        toolbar = WlToolbar(activity, null)
        // Setting it as content attaches the toolbar to a window, which the skeleton test relies
        // on to start the shimmer.
        activity.setContentView(toolbar)
    }

    /**
     * A getter, so every access binds the toolbar's current first child and sees views rebuilt by
     * a later context.
     */
    private val bar get() = ToolbarThreeLayoutBinding.bind(toolbar.getChildAt(0))

    /**
     * Direct children's simple class names in order, used to assert which view types the bar
     * built.
     */
    private fun ViewGroup.kinds() = children.map { it::class.simpleName }.toList()

    @Test
    fun drawsTheIconMainViewAndItemsTheConfigOfThePageAsksFor() {
        // Filled by the callback, so a null left here would mean the status bar colour was never
        // reported.
        var statusBarColor: Int? = null
        toolbar.setStatusBarOnChangeColor { statusBarColor = it }
        toolbar.setNavigationBarContext(WebViewNavigationBarContext("https://www.test.com/hotels/12?from=home"))

        assertEquals(Color.parseColor("#654321"), statusBarColor)
        assertEquals(Color.parseColor("#123456"), (bar.root.background as ColorDrawable).color)
        assertEquals(listOf("WlToolbarBackNavigationIconView"), bar.navigationBackIcon.kinds())
        assertEquals(View.VISIBLE, bar.navigationBackIcon.visibility)
        // The title view is captured once; the later bindModel check reads this same instance.
        val title = bar.mainView.getChildAt(0) as ViewGroup
        assertEquals("Hotels", (title.getChildAt(0) as TextView).text.toString())
        // Five items: the first two are shown, the other three go in the MORE popup.
        assertEquals(listOf("WlToolbarCartSecondaryItemView", "WlToolbarShareSecondaryItemView", "WlToolbarMoreSecondaryItemView"),
            bar.secondaryItems.kinds())
        // Each item view carries its SecondaryItem as its tag; the overflow entry has the id
        // "MORE".
        assertEquals(listOf("cart", "share", "MORE"), bar.secondaryItems.children.map { (it.tag as SecondaryItem).id }.toList())
        assertEquals(false, toolbar.hasTransparentBackground)
        assertEquals(false, toolbar.hasSearchBox)

        // A tooltip asks for the cart: its view and item.
        val cart = toolbar.performSecondaryAction(SecondaryItemAction.Get("CART")) as SecondaryItemActionResult.Get
        // "CART" finds the item whose id is "cart", so the lookup is expected to ignore case; an
        // id not on the bar, such as "FAQ", yields None.
        assertEquals(bar.secondaryItems.getChildAt(0), cart.secondaryItemView)
        assertEquals(SecondaryItemActionResult.None, toolbar.performSecondaryAction(SecondaryItemAction.Get("FAQ")))

        // A page-supplied title replaces the configured one.
        toolbar.bindModel(TitleWebViewNavigationBarModel(TitleNavigationBarMainViewModel("Hotel Roma")))
        // The TextView taken before bindModel shows the new text, so the model updates the
        // existing title view rather than replacing it.
        assertEquals("Hotel Roma", (title.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun searchBoxTakesThePageModelAndIsRevealedOverTheSkeleton() {
        var clicked: NavigationMain? = null
        toolbar.setOnMainViewClickListener { clicked = it }
        toolbar.setNavigationBarContext(WebViewNavigationBarContext("https://www.test.com/flights/3"))

        assertEquals(listOf("WlToolbarCloseNavigationIconView"), bar.navigationBackIcon.kinds())
        // The search bar is the first child of the main view's first child.
        val searchBar = SearchBarBinding.bind((bar.mainView.getChildAt(0) as ViewGroup).getChildAt(0))
        // The local item, then the remote one whose condition holds; the other remote one is hidden.
        assertEquals(listOf("menu", "deals"), bar.secondaryItems.children.map { (it.tag as SecondaryItem).id }.toList())
        assertEquals(listOf("WlToolbarHamburgerMenuSecondaryItemView", "WlToolbarDefaultSecondaryItemView"), bar.secondaryItems.kinds())
        assertEquals(true, toolbar.hasSearchBox)
        assertEquals(true, toolbar.hasTransparentBackground)

        // TRANSPARENT: clear at the top of the page, the configured colour once scrolled by the bar's height.
        assertEquals(0, Color.alpha((bar.root.background as ColorDrawable).color))
        // 10,000 pixels is well past any bar height, so the full configured colour must show.
        toolbar.setScrollOffset(10_000)
        assertEquals(Color.parseColor("#336699"), (bar.root.background as ColorDrawable).color)

        // Parsed with the app's Gson, as a page-sent payload would be, so the field names follow
        // the JSON keys.
        toolbar.bindModel(GsonProvider.createGson().fromJson("""{"main_view": {"title": [{"text": "Madrid"}, {"text": "-"}, {"text": "Rome"}],
            "subtitle": [{"text": "2 adults"}, {"text": "1 room"}]}, "product": "flights"}""", SearchBoxWebViewNavigationBarModel::class.java))
        val titles = ThreeTextBinding.bind(searchBar.titleView.getChildAt(0))
        assertEquals(listOf("Madrid", "-", "Rome"), listOf(titles.startText, titles.separator, titles.endText).map { it.text.toString() })
        // Subtitle parts are joined with " · " into a single text.
        assertEquals("2 adults · 1 room", (searchBar.subtitleView.getChildAt(0) as TextView).text.toString())

        // Before expansion the skeleton progress shows and the search box stays hidden.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(searchBar.progress.visibility, searchBar.searchBox.visibility))
        toolbar.setExpanded(true)
        // Advancing the main looper by one second lets the reveal run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(searchBar.progress.visibility, searchBar.searchBox.visibility))
        searchBar.searchBox.performClick()
        // A click on the search box reports the main config whose type is SEARCH_BOX_V2.
        assertEquals("SEARCH_BOX_V2", clicked?.type)
    }

    @Test
    fun anUnknownMainTypeLeavesTheMainViewEmptyAndNoneHidesTheIcon() {
        // A first context draws a full bar, so the second one must also clear what it left.
        toolbar.setNavigationBarContext(WebViewNavigationBarContext("https://www.test.com/hotels/12"))
        toolbar.setNavigationBarContext(WebViewNavigationBarContext("https://www.test.com/cars/1"))

        // The cars entry's main type is unknown, so no main view is added; its NONE icon is GONE
        // and it has no items.
        assertEquals(0, bar.mainView.childCount)
        assertEquals(View.GONE, bar.navigationBackIcon.visibility)
        assertEquals(0, bar.secondaryItems.childCount)
    }

    @Test
    fun aClickOnAnItemRunsItsActions() {
        val webView = WebView(activity)
        var shared = 0
        val opened = mutableListOf<String>()
        val breadcrumbs = mutableListOf<Pair<String?, Map<String, Any?>?>>()
        // Records breadcrumbs so the help entry's log action can be checked by name and fields.
        Logger.setExceptionTracker(object : ExceptionTracker {
            override fun trackException(exception: Exception, title: String?, description: String?, customLogFields: Map<String, Any?>?) {}
            override fun trackBreadcrumb(breadcrumb: String?, customLogFields: Map<String, Any?>?) { breadcrumbs += breadcrumb to customLogFields }
        })
        // As the web screen joins them.
        val invoker = NavigationCommandInvoker(NavigationBarCommandManager(webView, share = { shared++ }, uriHandler = { opened += it }))
        // Only items with actions run anything; a null action list is ignored.
        toolbar.setOnSecondaryClickListener { item -> item.actions?.let { invoker.execute(it) } }
        toolbar.setNavigationBarContext(WebViewNavigationBarContext("https://www.test.com/hotels/12"))
        // Each item view wraps its clickable view as its first child, in the order cart, share,
        // MORE.
        val (cart, share, more) = bar.secondaryItems.children.map { (it as ViewGroup).getChildAt(0) }.toList()

        cart.performClick()
        // The cart's action opens its URL through the uriHandler given to the command manager.
        assertEquals(listOf("https://www.test.com/cart"), opened)
        share.performClick()
        assertEquals(1, shared)

        // MORE opens its popup; its entries are the items past the second.
        more.performClick()
        // The popup is held in a private field, read by reflection after the click has created it.
        val popup = bar.secondaryItems.getChildAt(2).javaClass.getDeclaredField("popupMenu").apply { isAccessible = true }
            .get(bar.secondaryItems.getChildAt(2)) as PopupMenu
        assertEquals(listOf("Help", "Trips", "Saved"), popup.menu.children.map { it.title.toString() }.toList())
        // Menu id 0 is the first overflow entry, Help, whose log action sends the breadcrumb
        // "help" with its own fields plus category "bar".
        popup.menu.performIdentifierAction(0, 0)
        assertEquals(mapOf("k" to "v", "category" to "bar"), breadcrumbs.single { it.first == "help" }.second)
        // Id 1 is Trips, whose action runs script on the WebView.
        popup.menu.performIdentifierAction(1, 0)
        assertEquals("openTrips()", shadowOf(webView).lastEvaluatedJavascript)
        // The logger's tracker is process-wide; clearing it keeps later tests from writing into
        // this list.
        Logger.setExceptionTracker(null)
    }

    @Test
    fun unknownItemAndActionTypesAreSkippedAndTheRestRuns() {
        var shared = 0
        val invoker = NavigationCommandInvoker(NavigationBarCommandManager(WebView(activity), share = { shared++ }, uriHandler = {}))
        toolbar.setOnSecondaryClickListener { item -> item.actions?.let { invoker.execute(it) } }
        toolbar.setNavigationBarContext(WebViewNavigationBarContext("https://www.test.com/trains/2"))
        // The trains entry also holds items of unknown type, which are dropped, so only share is
        // drawn.
        assertEquals(listOf("share"), bar.secondaryItems.children.map { (it.tag as SecondaryItem).id }.toList())
        (bar.secondaryItems.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        // The share still runs once even though the item's unknown action types are skipped.
        assertEquals(1, shared)
    }

    @Test
    fun aCartItemWithAnUnparsableTintIsDrawnUntinted() {
        // "bluish" cannot be parsed as a colour, so the cart image is expected to stay without a
        // colour filter.
        val cart = CartSecondaryItemViewFactory(null).createView(null, activity, CartSecondaryItem(null).apply { tintColor = "bluish" })
        assertEquals(null, TextImageBinding.bind((cart as ViewGroup).getChildAt(0)).secondaryItem.colorFilter)
    }

    @Test
    fun theSkeletonShimmersOnlyWhileInAWindow() {
        val skeleton = SkeletonView(activity)
        // The shimmer animator is private and read by reflection.
        val shimmer = SkeletonView::class.java.getDeclaredField("animator").apply { isAccessible = true }.get(skeleton) as ValueAnimator
        toolbar.addView(skeleton)
        toolbar.removeView(skeleton)
        // Added and removed again, the skeleton never stays in a window, so the shimmer must not
        // be running.
        assertFalse(shimmer.isStarted)
        toolbar.addView(skeleton)
        // Added to the toolbar, which is in the activity's window, the skeleton starts shimmering.
        assertTrue(shimmer.isStarted)
    }

    @Test
    fun glideFindsTheSvgModule() {
        val registry = Glide.get(activity).registry
        // SVG being registered as a resource class between String models and Drawable shows an SVG
        // decoder is part of Glide's registry.
        assertTrue(SVG::class.java in registry.getRegisteredResourceClasses(String::class.java, Any::class.java, Drawable::class.java))
    }
}
