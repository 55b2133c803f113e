package app.config

import android.content.Context
import app.network3.RetrofitServiceFactory
import oa.f_2
import oa.t_2
import okhttp3.ResponseBody
import retrofit2.Response

interface ConfigApi {
    /**
     * Requests only the NAVBAR_V2 config unless configs is given, and returns the raw body for the
     * caller to parse.
     */
    @f_2("v1/configs")
    suspend fun configurations(
        @t_2(value = "channel_id")
        channelId: String,
        @t_2(value = "locale")
        locale: String,
        @t_2(value = "site")
        site: String ,
        @t_2(value = "configs")
        configs: String = "NAVBAR_V2"
    ): Response<ResponseBody>

    companion object {
        // Delegates to the shared RetrofitServiceFactory instance.
        fun create(context: Context): ConfigApi {
            return RetrofitServiceFactory.instance.createService<ConfigApi>(
                context,
                ConfigApi::class.java
            )
        }
    }
}
