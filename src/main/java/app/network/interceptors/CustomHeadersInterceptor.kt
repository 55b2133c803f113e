/*
 * Copies each configured custom header from the app context onto every outgoing request. Without a
 * context or headers, the request passes through unchanged.
 */
package app.network.interceptors

import navigation.app.NavigationBarAppContext
import navigation.app.NavigationBarAppManager
import okhttp3.Interceptor
import okhttp3.Response

class CustomHeadersInterceptor(
    private val headersConfig: NavigationBarAppContext? = NavigationBarAppManager.getAppContext()
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequestBuilder = chain.request().newBuilder()

        headersConfig?.headers?.forEach {
            // addHeader appends rather than replaces, so a duplicate name ends up with two values.
            newRequestBuilder.addHeader(it.key, it.value)
        }

        return chain.proceed(newRequestBuilder.build())
    }
}
