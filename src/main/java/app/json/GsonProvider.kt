package app.json

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.gson.TypeAdapterFactoryRegistry

/**
 * Used to create the Gson instance.
 */
object GsonProvider {

    /** The one Gson the app parses with, made on first use. */
    private val sharedGson: Gson by lazy { createGson() }

    fun gson(): Gson = sharedGson

    /**
     * Creates a new Gson Instance.
     * FieldNamingPolicy is also configured.
     *
     * @return The Gson instance.
     */
    fun createGson(): Gson = GsonBuilder().registerAdapters()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /**
     * Registers the available Gson Json TypeAdapterFactory to the builder
     *
     * @return The original builder
     */
    private fun GsonBuilder.registerAdapters(): GsonBuilder = apply {
        // Every registry factory is added to this builder. The builder is then returned so the
        // snake-case policy can follow, e.g. userName maps to user_name.
        TypeAdapterFactoryRegistry.getFactories()
                .forEach { factory -> registerTypeAdapterFactory(factory) }
    }
}
