/*
 * Each create call returns a TypeAdapterFactory for registering with a Gson builder.
 */
package valbeno

import com.google.gson.TypeAdapterFactory

/**
 * Supplies one Gson factory for a polymorphic navigation bar type.
 */
interface TypeAdapterFactoryProvider {
    fun create(): TypeAdapterFactory
}
