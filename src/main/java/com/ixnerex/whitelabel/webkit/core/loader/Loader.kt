/*
 * Reads an HTML page from the classpath and loads it into a WebView. A public flag records whether
 * that load happened.
 */
package com.ixnerex.whitelabel.webkit.core.loader

import android.webkit.WebView
import androidx.annotation.Keep
import com.fullstory.FS

@Keep
class Loader(private val resourceUrl: String? = null) {

    private fun getStringResource(): String? {
        val classLoader = Loader::class.java.classLoader
        // resourceUrl is used as the classpath path when given, otherwise
        // loader/default-loader.html. A missing resource yields null, so nothing is loaded.
        return classLoader?.getResourceAsStream(resourceUrl ?: DEFAULT_LOADER_PATH + DEFAULT_LOADER_FILE_NAME)
            ?.let { inputStream ->
                inputStream.bufferedReader().use { it.readText() }
            }
    }

    fun loadInWebView(webView: WebView) {
        // Tracking, the load and the flag happen only when the resource was read; otherwise
        // wasLoaderLoaded stays false.
        getStringResource()?.let { stringResource ->
            FS.trackWebView(webView)
            // Both the base URL and the history URL are null, and the content is loaded as
            // text/html in UTF-8.
            webView.loadDataWithBaseURL(null, stringResource, MIME_TYPE, ENCODING, null)
            wasLoaderLoaded = true
        }
    }

    var wasLoaderLoaded: Boolean = false


    private companion object {
        @Deprecated("No longer used in new Loader approach")
        const val DEFAULT_LOADER_PATH = "loader/"

        @Deprecated("No longer used in new Loader approach")
        const val DEFAULT_LOADER_FILE_NAME = "default-loader.html"

        @Deprecated("No longer used in new Loader approach")
        const val ENCODING = "UTF-8"

        @Deprecated("No longer used in new Loader approach")
        const val MIME_TYPE = "text/html"
    }
}
