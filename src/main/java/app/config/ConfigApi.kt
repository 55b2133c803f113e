/*
 * Declares a Retrofit endpoint that fetches configuration for a channel, locale and site and
 * returns the raw response body unparsed. Instances come from a shared service factory given a
 * Context.
 */
package app.config

import android.content.Context
import app.network3.RetrofitServiceFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigApi {
    /**
     * The configs query defaults to NAVBAR_V2, so callers that omit it send that value.
     */
    @GET("v1/configs")
    suspend fun configurations(
        @Query(value = "channel_id")
        channelId: String,
        @Query(value = "locale")
        locale: String,
        @Query(value = "site")
        site: String ,
        @Query(value = "configs")
        configs: String = "NAVBAR_V2"
    ): Response<ResponseBody>

    companion object {
        fun create(context: Context): ConfigApi {
            return RetrofitServiceFactory.createService(
                context,
                ConfigApi::class.java
            )
        }
    }
}
