/*
 * Provides the Gson factory that decides whether NavigationMain JSON becomes the title, search box
 * or logo subtype, using the "type" field.
 */
package valbeno

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.OnlyLogoNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.searchbox.SearchBoxNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.OnlyTitleNavigationMain
import com.ixnerex.whitelabel.webkit.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

class NavigationMainTypeAdapterFactory : TypeAdapterFactoryProvider {
    override fun create(): TypeAdapterFactory {
        // Labels need not match class names: "SEARCH_BOX_V2" maps to SearchBoxNavigationMain and
        // "TITLE" to OnlyTitleNavigationMain, so JSON must carry these exact strings.
        return RuntimeTypeAdapterFactory.of<NavigationMain>(NavigationMain::class.java, "type")
            .registerSubtype(OnlyTitleNavigationMain::class.java, "TITLE")
            .registerSubtype(SearchBoxNavigationMain::class.java, "SEARCH_BOX_V2")
            .registerSubtype(OnlyLogoNavigationMain::class.java, "LOGO")
    }

    companion object
}
