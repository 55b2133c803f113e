/*
 * Sets up the web screen's WebView in a single configure call. Page loaders added through
 * addPageLoader sit in a list owned by the view, and configure hands that list to the page client,
 * so loaders added before configure are in it at that point. configure also stores the command
 * manager and download listener for later reads and switches on the settings pages need. Last, it
 * writes the cookies built from WLEnvironment's domains and the providers.
 */
package com.ixnerex.whitelabel.webkit.core.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.app.NotificationManagerCompat
import app.webkit.interceptor.RequestInterceptor
import app.webview.crash.RenderProcessErrorHandler
import com.fullstory.FS
import com.ixnerex.whitelabel.utils.context.clientInfo.model.ClientInfo
import com.ixnerex.whitelabel.webkit.core.chromeclient.WLChromeClient
import com.ixnerex.whitelabel.webkit.core.client.OnPageFinishJsConfigurator
import com.ixnerex.whitelabel.webkit.core.client.OnStartPageJsConfigurator
import com.ixnerex.whitelabel.webkit.core.client.WLClient
import com.ixnerex.whitelabel.webkit.core.client.WebClientListener
import com.ixnerex.whitelabel.webkit.core.cookie.adder.CookieAdderImpl
import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.ClientInfoCookiesProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.CompositeCookiesProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.CookieProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.CountryCookiesProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.ExtraCookiesProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.LanguageCookiesProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.NotificationCookieProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.ShifuCookieProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.TrackerIdCookiesProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.UowCookiesProvider
import com.ixnerex.whitelabel.webkit.core.files.download.WLDownloadListener
import com.ixnerex.whitelabel.webkit.core.useragent.UserAgentProvider
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment
import commands.CommandManager
import settings.TrackingSettings
import uow.UowRepository

/**
 * The web screen's WebView: [configure] joins the page client (interceptors, page loaders and the
 * page-event scripts), the user agent, the cookies of the screen's domains, the chrome client, the
 * download listener and the renderer-crash handler.
 */
class WLWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {
    /**
     * Mutable and owned here; WLClient receives this list in configure.
     */
    private val pageLoaders = mutableListOf<WebClientListener>()
    /**
     * Null until configure runs; the private setter leaves configure as the only writer.
     */
    var downloadListener: WLDownloadListener? = null
        private set
    /**
     * Null until configure runs, like downloadListener.
     */
    var commandManager: CommandManager? = null
        private set

    fun addPageLoader(listener: WebClientListener) {
        pageLoaders.add(listener)
    }

    /**
     * Suppresses the lint warning raised by enabling JavaScript below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun configure(
        requestInterceptors: List<RequestInterceptor>,
        handledWebEvents: List<String>?,
        commandManager: CommandManager,
        clientInfo: ClientInfo,
        wlChromeClient: WLChromeClient,
        downloadListener: WLDownloadListener,
        renderProcessHandler: RenderProcessErrorHandler,
    ) {
        this.commandManager = commandManager
        // JavaScript and DOM storage are off by default in a WebView, so both are switched on
        // here.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Built from the client info, so it is fixed at configure time.
        settings.userAgentString = UserAgentProvider.provideUserAgent(clientInfo)
        // The WLClient is installed through FullStory's FS.setWebViewClient rather than the
        // WebView's own setter.
        FS.setWebViewClient(
            this,
            WLClient(
                requestInterceptors,
                pageLoaders,
                OnPageFinishJsConfigurator(),
                OnStartPageJsConfigurator(handledWebEvents),
                renderProcessHandler,
            ),
        )
        webChromeClient = wlChromeClient
        this.downloadListener = downloadListener
        // The property alone does not reach the WebView; setDownloadListener is what routes
        // download offers to the listener.
        setDownloadListener(downloadListener)
        // Cookies are written last and read WLEnvironment.domainList at this moment, so a later
        // change to the list needs another configure call to be reflected.
        addCookies(clientInfo)
    }

    /** Sets the built-in and the registered cookies for every domain of [WLEnvironment.domainList]. */
    private fun addCookies(clientInfo: ClientInfo) {
        // A null domain list becomes empty, so each provider gets a list, never null.
        val domains = WLEnvironment.domainList.orEmpty()
        // The app-private preferences file named after the package, read here for the tracking
        // settings.
        val preferences = context.applicationContext.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // The built-in providers come first and the registered ones follow; the composite gathers
        // all their cookies for one write.
        val providers: List<CookieProvider<Cookie>> = listOf(
            ClientInfoCookiesProvider(domains, clientInfo),
            CountryCookiesProvider(domains),
            LanguageCookiesProvider(domains),
            ExtraCookiesProvider(domains),
            NotificationCookieProvider(domains, NotificationManagerCompat.from(context).areNotificationsEnabled()),
            ShifuCookieProvider(domains),
            TrackerIdCookiesProvider(domains, TrackingSettings.create(preferences)),
            UowCookiesProvider(domains, UowRepository()),
        ) + CookieProvider.registeredProviders()
        // Written through the process-wide CookieManager, so the cookies are shared with every
        // WebView in the app.
        CookieAdderImpl(CookieManager.getInstance()).addCookies(CompositeCookiesProvider(providers).provideCookies())
    }
}
