package app.navigation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.gson.GsonProvider
import app.navigation.config.NavigationBarConfigSource
import app.navigation.repository.NavigationBarRepository2
import app.navigationbar.context.NavigationBarViewProvider
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.NativeNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.OnlyTitleWebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.ABCondition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.DomainCondition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.RegexListCondition
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import navigation.condition.AbConditionHandler
import navigation.context.DefaultNavigationBarAppContext
import navigation.domain.DomainConditionHandler
import navigationconfig.NavigationBarConfigResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tordenor.RegexConditionHandler

@RunWith(RobolectricTestRunner::class)
class NavigationBarRulesTest {

    private val model = GsonProvider.createGson().fromJson("""{"navigation_configs": {
        "default_navigation_config": [{"main": {"type": "SEARCH_BOX_V2"}}, {"main": {"type": "TITLE"}}],
        "rules": [{"type": "POPUP"}, {"type": "WEB_VIEW", "regex": "/hotels/[0-9]+\\?.*", "navigation_config": {"main": {"type": "LOGO"}}},
          {"type": "NATIVE", "native_id": "a", "navigation_config": {"main": {"type": "LOGO"}}}]},
        "secondary_items": [{"type": "BELL"}, {"type": "FAQ"}]}""", NavigationBarConfigModel::class.java)

    private val repository = NavigationBarRepository2(object : NavigationBarConfigSource {
        override fun getNavigationBarConfig() = model
    })

    @Test
    fun webViewRuleMustMatchWholePathAndQueryElseTitleDefault() {
        val resolver = NavigationBarConfigResolver(repository)
        fun mainOf(url: String) = resolver.getConfig(WebViewNavigationBarContext(url))?.main?.type
        assertEquals("LOGO", mainOf("https://t.com/hotels/12?a=1"))
        assertEquals("TITLE", mainOf("https://t.com/hotels/12"))
        assertEquals("TITLE", mainOf("https://t.com/x/hotels/12?a=1"))
        assertEquals(null, mainOf("not a url"))
        assertEquals("LOGO", resolver.getConfig(NativeNavigationBarContext("a"))?.main?.type)
        assertEquals("TITLE", resolver.getConfig(NativeNavigationBarContext("b"))?.main?.type)
        assertEquals("TITLE", resolver.getConfig(OnlyTitleWebViewDefaultNavigationBarContext())?.main?.type)
    }

    @Test
    fun unknownTypeLabelLeavesOnlyThatElementOut() {
        assertEquals(listOf(null, "WebViewNavigationBarRule", "NativeNavigationBarRule"), model.navigationConfigs!!.rules.kinds())
        assertEquals(listOf(null, "FAQSecondaryItem"), model.secondaryItems.kinds())
        assertEquals(listOf("FAQ"), NavigationBarViewProvider(repository).resolve(WebViewNavigationBarContext("https://t.com/"))!!.map { it.type })
    }

    @Test
    fun regexConditionMatchesWholePathOrQueryByMatchType() {
        val regex = RegexConditionHandler()
        val context = WebViewNavigationBarContext("https://t.com/hotels/1?id=7")
        assertTrue(regex.matches(context, RegexListCondition(listOf("/flights/.*", "/hotels/.*"), "ANY")))
        assertFalse(regex.matches(context, RegexListCondition(listOf("/hotels"), "ANY")))
        assertTrue(regex.matches(context, RegexListCondition(listOf("id=[0-9]+"), "QUERY")))
        assertFalse(regex.matches(context, RegexListCondition(listOf(".*"), "PATH")))
    }

    @Test
    fun abConditionMatchesTheAppsBranchAndDomainConditionTheAppsDomains() {
        val appContext = DefaultNavigationBarAppContext(ApplicationProvider.getApplicationContext<Application>(), "AR", "es", "ch", null)
        val context = WebViewNavigationBarContext("https://m.test.com/a")
        val ab = AbConditionHandler(appContext)
        assertTrue(ab.matches(context, ABCondition("exp", null)))
        assertFalse(ab.matches(context, ABCondition("exp", "b")))

        appContext.updateDomains(listOf("test.com"))
        val domain = DomainConditionHandler(appContext)
        assertFalse(domain.matches(context, DomainCondition("EXACT")))
        assertTrue(domain.matches(WebViewNavigationBarContext("https://TEST.com/a"), DomainCondition("EXACT")))
        assertTrue(domain.matches(context, DomainCondition("WILDCARD")))
        assertFalse(domain.matches(WebViewNavigationBarContext("https://besttest.com/"), DomainCondition("WILDCARD")))
    }
}
