/*
 * Serializes a polymorphic base type through Gson by writing the concrete subtype's label into a
 * named field, and on reading uses that field to pick which subtype to build. Each registerSubtype
 * call returns a new factory with the label-to-class and class-to-label maps extended together, so
 * a configured factory is never changed in place. Gson calls create for each requested type; this
 * factory answers only for the exact base type and wraps one delegate adapter per registered
 * subtype. Read failures are logged and produce null, while write failures are logged and thrown
 * again.
 */
package com.ixnerex.whitelabel.webkit.serialization

import logging.Logger
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class RuntimeTypeAdapterFactory<T> private constructor(
    private val baseType: Class<*>,
    private val typeFieldName: String,
    private val labelToSubtype: Map<String, Class<*>>,
    private val subtypeToLabel: Map<Class<*>, String>,
    private val maintainType: Boolean
) : TypeAdapterFactory {

    @Suppress("UNCHECKED_CAST") // we use a runtime check to make sure the 'T's equal
    override fun <R> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Only the exact base class is handled; a request for a subtype itself returns null, which
        // leaves it to Gson's other factories.
        if (type.rawType != baseType) return null

        val labelToDelegate = mutableMapOf<String, TypeAdapter<Any?>>()
        val subtypeToDelegate = mutableMapOf<Class<*>, TypeAdapter<Any?>>()
        for ((key, value) in labelToSubtype) {
            // getDelegateAdapter skips this factory when it looks up the subtype's adapter, so a
            // delegate never loops back here; both maps hold the same adapter instance for a
            // subtype.
            val delegate = gson.getDelegateAdapter(this, TypeToken.get(value) as TypeToken<Any?>)
            labelToDelegate[key] = delegate
            subtypeToDelegate[value] = delegate
        }

        return object : TypeAdapter<Any>() {
            override fun read(reader: JsonReader): Any? {
                try {
                    val jsonElement = Streams.parse(reader)
                    // Input that is not a JSON object makes asJsonObject throw, and the catch
                    // below turns that into a null result.
                    val labelJsonElement = jsonElement.asJsonObject.get(typeFieldName)
                    if (labelJsonElement == null) {
                        throw JsonParseException("cannot deserialize $baseType because it does not define a field named $typeFieldName")
                    }
                    val label = labelJsonElement.asString
                    @Suppress("UNCHECKED_CAST")
                    val delegate = labelToDelegate[label] as TypeAdapter<Any?>?
                        ?: throw JsonParseException("cannot deserialize $baseType subtype named $label; did you forget to register a subtype?")
                    // The delegate gets the whole object, label field included.
                    return delegate.fromJsonTree(jsonElement)
                } catch (e: Exception) {
                    Logger.e(e)
                    return null
                }
            }

            override fun write(writer: JsonWriter, value: Any?) {
                try {
                    // nullSafe handles null values before this adapter runs, so value is not null
                    // here; the lookup uses the exact runtime class, so an unregistered subclass
                    // of a registered type fails.
                    val srcType: Class<*> = value!!::class.java
                    val label = subtypeToLabel[srcType]
                    @Suppress("UNCHECKED_CAST")
                    val delegate = subtypeToDelegate[srcType] as TypeAdapter<Any?>?
                        ?: throw JsonParseException("cannot serialize ${srcType.name}; did you forget to register a subtype?")
                    val jsonObject = delegate.toJsonTree(value).asJsonObject

                    if (maintainType) {
                        Streams.write(jsonObject, writer)
                        return
                    }

                    // The copy puts the label first: with field "type", label "circle" and
                    // delegate output {"r":2}, the result is {"type":"circle","r":2}.
                    val clone = JsonObject()

                    // A subtype whose own JSON already has a field of that name is refused, not
                    // overwritten.
                    if (jsonObject.has(typeFieldName)) {
                        throw JsonParseException("cannot serialize ${srcType.name} because it already defines a field named $typeFieldName")
                    }
                    clone.add(typeFieldName, JsonPrimitive(label))

                    for ((key, value1) in jsonObject.entrySet()) {
                        clone.add(key, value1)
                    }
                    Streams.write(clone, writer)
                } catch (e: Exception) {
                    // Logged and passed on: a value that can't be written must not go missing.
                    Logger.e(e)
                    throw e
                }
            }
        }.nullSafe() as TypeAdapter<R>
    }

    /**
     * Returns a factory that also reads and writes [type] under [label].
     */
    fun registerSubtype(type: Class<out T>, label: String): RuntimeTypeAdapterFactory<T> =
        RuntimeTypeAdapterFactory(baseType, typeFieldName, labelToSubtype + (label to type), subtypeToLabel + (type to label), maintainType)

    /**
     * of starts with no subtypes and maintainType false; subtypes are added by chaining
     * registerSubtype, where a repeated label or type replaces only the entry keyed by it in the
     * matching map.
     */
    companion object {
        /**
         * A factory for [baseType] whose subtype is named by [typeFieldName]; written objects get
         * that field added.
         */
        fun <T> of(baseType: Class<T>, typeFieldName: String): RuntimeTypeAdapterFactory<T> =
            RuntimeTypeAdapterFactory(baseType, typeFieldName, emptyMap(), emptyMap(), false)
    }
}
