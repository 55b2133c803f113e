/*
 * Returns a new Retrofit Gson converter factory, with a default Gson, on each call.
 */
package converter

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

object JsonConverterFactories {
    fun create(): Converter.Factory = GsonConverterFactory.create()
}
