/*
 * Provides the Gson factory that resolves SecondaryItemBackground JSON to a solid or empty
 * background by the value of its "type" field.
 */
package valbeno

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type.NoneSecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type.SolidSecondaryItemBackground
import com.ixnerex.whitelabel.webkit.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

class SecondaryItemBackgroundTypeAdapterFactory : TypeAdapterFactoryProvider {
    override fun create(): TypeAdapterFactory {
        // "SOLID" gives SolidSecondaryItemBackground and "NONE" gives NoneSecondaryItemBackground;
        // the same labels map to other classes in the icon-background factory because the base
        // type differs.
        return RuntimeTypeAdapterFactory.of<SecondaryItemBackground>(
            SecondaryItemBackground::class.java, "type"
        )
            .registerSubtype(SolidSecondaryItemBackground::class.java, "SOLID")
            .registerSubtype(NoneSecondaryItemBackground::class.java, "NONE")
    }

    companion object
}
