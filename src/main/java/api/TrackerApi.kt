package api

import app.network3.RetrofitServiceFactory
import app.tracker.LogTrackerContextProvider
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The log tracker's server: one event sent online, or a batch of stored ones. */
@JvmSuppressWildcards
interface TrackerApi {
    @POST("v1/tracker/breadcrumbs")
    suspend fun sendBreadcrumbs(@Body event: Map<String, Map<String, Any?>>): Response<ResponseBody>

    @POST("v1/tracker/exceptions")
    suspend fun sendExceptions(@Body event: Map<String, Map<String, Any?>>): Response<ResponseBody>

    @POST("v1/tracker/breadcrumbs/offline")
    suspend fun sendOfflineBreadcrumbs(@Body events: List<Map<String, MutableMap<String, Any?>>>): Response<ResponseBody>

    @POST("v1/tracker/exceptions/offline")
    suspend fun sendOfflineExceptions(@Body events: List<Map<String, MutableMap<String, Any?>>>): Response<ResponseBody>

    companion object {
        // The backend the other services use, through the started tracker's app context.
        fun create(): TrackerApi =
            RetrofitServiceFactory.createService(LogTrackerContextProvider.get().appContext, TrackerApi::class.java)
    }
}
