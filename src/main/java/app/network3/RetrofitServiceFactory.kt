package app.network3

import android.content.Context
import app.network2.HttpClientFactory
import converter.JsonConverterFactories
import retrofit2.Retrofit

object RetrofitServiceFactory {

    fun <T> createService(context: Context, service: Class<T>): T {
        // A new Retrofit instance is built on every call; nothing is cached here.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://mobile.travelapp.example/backend-mobile/"))
            .addConverterFactory(JsonConverterFactories.create())
            .client(HttpClientFactory.createClient(context))
            .build()
        // Retrofit rejects a service class that is not an interface.
        return retrofit.create(service)
    }

    /** A run or a test points the services at another server with this system property. */
    const val BASE_URL_PROPERTY = "webkit.backendUrl"
}
