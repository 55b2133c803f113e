/*
 * Hosts a single WebView that loads the URL carried in the launching intent's data, inside a
 * context wrapped by LocaleHolder. onCreate wires the layout's reload area, close button and back
 * button to the companion helpers, which receive the web view or activity directly. It then
 * enables script, content access and DOM storage, sets a custom user agent and installs an
 * InAppWebViewClient with the views and the optional loyalty ID extra. The companion helpers are
 * exposed as static methods through @JvmStatic.
 */
package com.booking.inapplibrary

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import support.InAppWebViewClient
import support.LocaleHolder
import com.fullstory.FS
import org.json.JSONObject
import res.R

class InAppActivity : Activity() {
    public override fun attachBaseContext(newBase: Context) {
        // Wrapping before super means the activity's base context, and so its resource lookups, is
        // the one LocaleHolder returns.
        super.attachBaseContext(LocaleHolder.wrapContext(newBase))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app)

        // This is null when the launcher omits the extra.
        val loyaltyIdReceived = intent.getStringExtra("LOYALTY_ID_KEY")

        val myWebView: WebView = findViewById(R.id.webView)
        val container: ViewGroup = findViewById(R.id.container)
        val reloadArea: ViewGroup = findViewById(R.id.reloadArea)
        // Each listener captures the local myWebView, so the activity keeps no field for it.
        reloadArea.setOnClickListener { view -> reloadPage(myWebView, view) }

        val closeButton = findViewById<ImageView>(R.id.closeButton)
        closeButton.setOnClickListener { view -> closeActivity(this, view) }

        val backButton = findViewById<ImageView>(R.id.backButton)
        backButton.setOnClickListener { view -> goBack(myWebView, view) }

        // Load URL from Intent data
        val urlToLoad = intent.data.toString() // Use the full URL from the intent

        FS.trackWebView(myWebView)

        // Load the specified URL in the WebView
        myWebView.loadUrl(urlToLoad)

        // Enable JavaScript
        myWebView.settings.javaScriptEnabled = true
        myWebView.settings.allowContentAccess = true
        myWebView.settings.domStorageEnabled = true
        myWebView.settings.javaScriptCanOpenWindowsAutomatically = true

        myWebView.settings.userAgentString = "Mozilla/5.0 (Linux; Android 15; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/132.0.0.0 Mobile Safari/537.36 BookingInApp/1.0"

        myWebView.webChromeClient = WebChromeClient()
        FS.setWebViewClient(myWebView, InAppWebViewClient(this, myWebView, reloadArea, container, backButton, loyaltyIdReceived))
    }

    companion object {
        const val NONE = 0

        /**
         * Injects the loyaltyId into the input field with data-loyalty-field.
         */
        @JvmStatic
        fun fillLoyaltyField(webView: WebView, loyaltyId: String?) {
            // A missing ID means no script is evaluated at all.
            if (loyaltyId == null) return

            // Quote the value as a JS string literal so it cannot break out of the script
            webView.evaluateJavascript(
                "document.querySelector('input[data-loyalty-field]').value = ${JSONObject.quote(loyaltyId)};"
            ) { result -> onResult(result) }
        }

        @JvmStatic
        fun onResult(result: String?) {
        }

        /**
         * Checks if the device has an active network connection.
         */
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            // With no active network, activeNetwork is null and getNetworkCapabilities returns
            // null, so an offline device yields false. A connected network that lacks the internet
            // capability also yields false.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

        /**
         * Reloads the WebView content.
         */
        @JvmStatic
        fun reloadPage(webView: WebView, view: View) {
            // This re-requests whatever page the WebView currently shows, which after in-page
            // navigation is no longer the intent's URL.
            webView.reload()
        }

        /**
         * Closes the current activity.
         */
        @JvmStatic
        fun closeActivity(activity: InAppActivity, view: View) {
            // Only the activity is finished; the process and the caller's task stay as they are.
            activity.finish()
        }

        /**
         * Navigates back in the WebView history.
         */
        @JvmStatic
        fun goBack(webView: WebView, view: View) {
            // This steps back one entry in the WebView's own history. When that history is empty,
            // the activity stays open.
            webView.goBack()
        }
    }
}
