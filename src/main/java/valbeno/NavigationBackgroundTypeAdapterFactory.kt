/*
 * Provides the Gson factory that maps NavigationBackground JSON to its solid or transparent
 * subtype, chosen by the value of the "type" field.
 */
package valbeno

import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.SolidNavigationBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.TransparentNavigationBackground
import com.ixnerex.whitelabel.webkit.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

class NavigationBackgroundTypeAdapterFactory : TypeAdapterFactoryProvider {
    override fun create(): TypeAdapterFactory {
        // The second argument names the field that selects the subtype, and each registerSubtype
        // pairs a subclass with its label; for example "type": "TRANSPARENT" selects
        // TransparentNavigationBackground.
        return RuntimeTypeAdapterFactory.of<NavigationBackground>(
            NavigationBackground::class.java, "type"
        )
            .registerSubtype(SolidNavigationBackground::class.java, "SOLID")
            .registerSubtype(TransparentNavigationBackground::class.java, "TRANSPARENT")
    }

    companion object
}
