/*
 * Builds a Gson instance that first registers every factory from TypeAdapterFactoryRegistry, then
 * maps field names to lower-case, underscore-separated JSON keys.
 */
package app.gson

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {

    fun createGson(): Gson {
        val gsonBuilder = GsonBuilder()
        for (factory in TypeAdapterFactoryRegistry.getFactories()) {
            gsonBuilder.registerTypeAdapterFactory(factory)
        }
        return gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    }
}
