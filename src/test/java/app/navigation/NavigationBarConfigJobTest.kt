/*
 * Saves a NAVBAR_V2 JSON stub through NavigationConfigStorage, then reads it back through
 * NavigationBarRepositoryImpl and NavigationBarConfigResolver. For a web-view, a native and a
 * built default context, it checks that each polymorphic part is deserialized into the right
 * subclass. Remote secondary items are then resolved and filtered with SecondaryItemFilter against
 * a global app context holding the known domains. kinds() compares values by simple class name,
 * keeps nulls as null and requires a non-null list.
 */
package app.navigation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.navigation.repository.NavigationBarRepositoryImpl
import app.navigationbar.context.NavigationBarContextMapper
import app.navigationbar.context.RemoteSecondaryItemsResolver
import app.storage.LocalFileStorage
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.OnlyLogoNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.OnlyTitleNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.NativeNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.CartSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.SearchBoxWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarIdentifier
import com.ixnerex.whitelabel.utils.actions.core.action.actions.TrackWlAction
import navigationconfig.NavigationBarConfigResolver
import navigationcontext.NavigationBarContextFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.NavigationConfigStorage
import app.navigationbar.conditions.SecondaryItemFilter
import navigation.app.NavigationBarAppManager
import navigation.context.DefaultNavigationBarAppContext
import java.io.File

/** The kinds of the values, by simple class name. */
fun List<Any?>?.kinds() = this!!.map { it?.let { it::class.simpleName } }

@RunWith(RobolectricTestRunner::class)
class NavigationBarConfigJobTest {

    @Test
    fun savedBarConfigGivesTheConfigOfEachContextWithItsSubtypes() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The download saves the NAVBAR_V2 object of v1/configs through this storage.
        NavigationConfigStorage(LocalFileStorage(app)).saveConfiguration(File("stubs/configserver/NAVBAR_V2.json").readText())
        // The repository reads what the storage holds, so the save must come before any lookup.
        val repository = NavigationBarRepositoryImpl.getOrCreate(app)
        val resolver = NavigationBarConfigResolver(repository)

        // This URL's path and query match a web-view rule in the stub, which gives the logo main
        // view.
        val web = resolver.getConfig(WebViewNavigationBarContext("https://www.test.com/hotels/12?from=home"))!!
        val main = web.main as OnlyLogoNavigationMain
        assertEquals("https://cdn.test/logo.png", main.logoUrl)
        assertEquals(mapOf("k" to "v"), (main.actions!!.single() as TrackWlAction).extras)
        // One kinds() call checks the navigation icon, its background and the secondary-item
        // background together.
        assertEquals(listOf("NoneNavigationIcon", "SolidNavigationIconBackground", "SolidSecondaryItemBackground"),
            listOf(web.navigationIcon, web.navigationIcon!!.backgroundStyle, web.secondaryItems!!.backgroundStyle).kinds())
        val items = web.secondaryItems!!.items!!
        assertEquals(listOf("CartSecondaryItem", "ShareSecondaryItem", "MoreSecondaryItem"), items.kinds())
        assertEquals("#FF0000", (items[0] as CartSecondaryItem).badgeColor)
        // The actions are flattened across all three items; orEmpty lets items without actions
        // contribute nothing.
        assertEquals(listOf("NavigateWlAction", "ShareWlAction"), items.flatMap { it.actions.orEmpty() }.kinds())
        assertEquals(listOf("FAQSecondaryItem", "TripsSecondaryItem"), (items[2] as MoreSecondaryItem).items.kinds())

        val native = resolver.getConfig(NativeNavigationBarContext("checkout"))!!
        assertEquals("Pay", (native.main as OnlyTitleNavigationMain).titleText)
        assertEquals("NoneSecondaryItemBackground", listOf(native.secondaryItems!!.backgroundStyle).kinds().single())
        assertEquals(listOf("HamburgerMenuSecondaryItem", "FavoriteSecondaryItem", "DefaultSecondaryItem"), native.secondaryItems!!.items.kinds())
        assertEquals("ScriptJsWlAction", native.secondaryItems!!.items!![2].actions.kinds().single())

        // A page-supplied search-box model shows in the DEFAULT context the program builds for it.
        val identifier = object : NavigationBarIdentifier { override var navigationId: String? = "n1" }
        val model = SearchBoxWebViewNavigationBarModel(null).apply { url = "https://www.test.com/flights/3?id=7" }
        // The factory, given identifier "n1", turns the search-box model into the DEFAULT context
        // that the next line resolves.
        val context = NavigationBarContextFactory(identifier).createContext(model)!!
        val default = resolver.getConfig(context)!!
        assertEquals(listOf("SearchBoxNavigationMain", "CloseNavigationIcon", "TransparentNavigationBackground"),
            listOf(default.main, default.navigationIcon, default.backgroundStyle).kinds())

        // Its remote secondary items: those without conditions or with a REGEX one, conditions parsed.
        val webViewContext = NavigationBarContextMapper.toWebViewContext(context)
        // The mapper turns the built context into the web-view form that the remote resolver
        // accepts.
        val remote = RemoteSecondaryItemsResolver(repository).resolve(webViewContext)!!
        assertEquals(listOf("plain", "hotels", "flights", "ab", "domain"), remote.map { it.id })
        assertEquals(listOf("RegexListCondition", "ABCondition", "RegexListCondition", "DomainCondition"),
            remote.flatMap { it.conditions.orEmpty() }.drop(2).kinds())

        // The filter keeps the items whose REGEX / AB / DOMAIN conditions hold for the page.
        NavigationBarAppManager.setAppContext(DefaultNavigationBarAppContext(app, "AR", "es", "ch", null))
        NavigationBarAppManager.getAppContext()!!.updateDomains(listOf("test.com"))
        assertEquals(listOf("plain", "flights", "domain"), SecondaryItemFilter().filterSecondaryItems(webViewContext, remote).map { it.id })
    }
}
