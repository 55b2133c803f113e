package app.gson

import com.google.gson.TypeAdapterFactory
import valbeno.NavigationBackgroundTypeAdapterFactory
import valbeno.NavigationBarRuleTypeAdapterFactory
import valbeno.NavigationIconBackgroundTypeAdapterFactory
import valbeno.NavigationIconTypeAdapterFactory
import valbeno.NavigationMainTypeAdapterFactory
import valbeno.SecondaryItemBackgroundTypeAdapterFactory
import valbeno.SecondaryItemConditionTypeAdapterFactory
import valbeno.SecondaryItemTypeAdapterFactory
import valbeno.WlActionTypeAdapterFactory

/**
 * The factories every Gson from GsonProvider gets: one per polymorphic navigation bar type.
 */
object TypeAdapterFactoryRegistry {

    fun getFactories(): Iterable<TypeAdapterFactory> = listOf(
        NavigationMainTypeAdapterFactory(),
        NavigationBackgroundTypeAdapterFactory(),
        NavigationIconTypeAdapterFactory(),
        NavigationIconBackgroundTypeAdapterFactory(),
        NavigationBarRuleTypeAdapterFactory(),
        SecondaryItemTypeAdapterFactory(),
        SecondaryItemBackgroundTypeAdapterFactory(),
        SecondaryItemConditionTypeAdapterFactory(),
        WlActionTypeAdapterFactory()
    ).map { it.create() }
}
