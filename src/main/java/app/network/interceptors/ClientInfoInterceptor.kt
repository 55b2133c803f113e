/*
 * Adds a client-info header to every outgoing request. It also adds channel and upaId headers when
 * the app context supplies them, then forwards the rebuilt request down the chain.
 */
package app.network.interceptors

import android.content.Context
import app.clientinfo.ClientInfoProvider
import navigation.app.NavigationBarAppContext
import navigation.app.NavigationBarAppManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The app context is read once, when the interceptor is constructed.
 */
class ClientInfoInterceptor(
    private val appContext: Context,
    private val config: NavigationBarAppContext? = NavigationBarAppManager.getAppContext()
) : Interceptor {

    companion object {
        private const val X_CLIENTINFO = "X-ClientInfo"
        private const val X_CHANNEL = "X-Channel"
        private const val X_UPAID = "X-UpaId"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequestBuilder = chain.request().newBuilder()

        // addHeader appends, so any header of the same name already on the request is kept
        // alongside this one.
        newRequestBuilder.addHeader(
            X_CLIENTINFO,
            ClientInfoProvider.instance.getClientInfo(appContext).toString()
        )

        // A null config or a null channel simply skips this header.
        config?.channel?.let {
            newRequestBuilder.addHeader(X_CHANNEL, it)
        }

        config?.upaId?.let {
            newRequestBuilder.addHeader(X_UPAID, it)
        }

        return chain.proceed(newRequestBuilder.build())
    }
}
