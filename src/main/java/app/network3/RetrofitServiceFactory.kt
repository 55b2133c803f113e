package app.network3

import android.content.Context
import app.network2.HttpClientFactory
import converter.JsonConverterFactories
import retrofit2.Retrofit

object RetrofitServiceFactory {

    fun createService(context: Context, service: Class<*>): Any {
        // A new Retrofit instance is built on every call; nothing is cached here.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://mobile.travelapp.example/backend-mobile/")
            .addConverterFactory(JsonConverterFactories.create())
            .client(HttpClientFactory.createClient(context))
            .build()
        // Retrofit rejects a service class that is not an interface.
        return retrofit.create(service)
    }
}
