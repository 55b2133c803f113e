/*
 * Provides the Gson factory for NavigationIconBackground, choosing between a solid background and
 * no background from the JSON "type" field.
 */
package valbeno

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.type.NoneNavigationIconBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.type.SolidNavigationIconBackground
import com.ixnerex.whitelabel.webkit.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

class NavigationIconBackgroundTypeAdapterFactory : TypeAdapterFactoryProvider {
    override fun create(): TypeAdapterFactory {
        // The "SOLID" label also appears in other factories here, but each factory is bound to its
        // own base class, so in this one it yields SolidNavigationIconBackground.
        return RuntimeTypeAdapterFactory.of<NavigationIconBackground>(
            NavigationIconBackground::class.java, "type"
        )
            .registerSubtype(SolidNavigationIconBackground::class.java, "SOLID")
            .registerSubtype(NoneNavigationIconBackground::class.java, "NONE")
    }

    companion object
}
