/*
 * Builds a new OkHttpClient on each call, with FullStory's interceptors followed by the
 * client-info and custom-header interceptors. It uses a 30-second connect timeout and 10-second
 * read and write timeouts.
 */
package app.network2

import android.content.Context
import app.network.interceptors.ClientInfoInterceptor
import app.network.interceptors.CustomHeadersInterceptor
import com.fullstory.FS
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object HttpClientFactory {
    fun createClient(context: Context): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Application interceptors run in the order they are added, so FullStory's run before the
        // header interceptors.
        FS.okhttp_addInterceptors(builder)
        return builder
            .addInterceptor(ClientInfoInterceptor(context))
            .addInterceptor(CustomHeadersInterceptor())
            .connectTimeout(30_000, TimeUnit.MILLISECONDS)
            .readTimeout(10_000, TimeUnit.MILLISECONDS)
            .writeTimeout(10_000, TimeUnit.MILLISECONDS)
            .build()
    }
}
