/*
 * Provides the Gson factory that turns NavigationIcon JSON into its back, close or none subtype,
 * chosen by the "type" field.
 */
package valbeno

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.BackNavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.CloseNavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.NoneNavigationIcon
import com.ixnerex.whitelabel.webkit.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

class NavigationIconTypeAdapterFactory : TypeAdapterFactoryProvider {
    override fun create(): TypeAdapterFactory {
        // Three labels are registered; for example an object with "type": "CLOSE" read as
        // NavigationIcon yields CloseNavigationIcon, and "NONE" yields NoneNavigationIcon.
        return RuntimeTypeAdapterFactory.of<NavigationIcon>(NavigationIcon::class.java, "type")
            .registerSubtype(BackNavigationIcon::class.java, "BACK")
            .registerSubtype(CloseNavigationIcon::class.java, "CLOSE")
            .registerSubtype(NoneNavigationIcon::class.java, "NONE")
    }

    companion object
}
