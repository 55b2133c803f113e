/*
 * Prepares global web-view state and builds the intent that opens WebViewActivity. initialize
 * stores language, country and application in WLEnvironment, gives Logger the exception tracker,
 * and registers a navigation bar app context and the event receiver. createIntent first runs
 * applyConfig, which builds the domain list and registers cookie providers scoped to it, and only
 * then builds the intent. The intent is limited to the host package only when initialize has
 * already stored the application.
 */
package app.webkit

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.webkit.api.eventReceiver.WebViewEventReceiver
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.CookieProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.implementations.AccessTokenCookieProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.implementations.ExternalAppFeatureCookieProvider
import com.ixnerex.whitelabel.webkit.core.cookie.provider.implementations.ExternalCookieProvider
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitCountry
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitFeatures
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitLanguages
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebviewKitConfiguration
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment
import com.ixnerex.whitelabel.webkit.ui.wlactivity.WebViewActivity
import hostutils.HostUtils
import navigation.app.NavigationBarAppManager
import navigation.context.DefaultNavigationBarAppContext
import app.tracker.ExceptionTracker
import logging.Logger

object WebKitInitializer {

    private fun applyConfig(
        uri: Uri,
        extraDomains: List<String>?,
        accessToken: String?,
        cookies: Map<String, String>?,
        features: List<DespegarWebKitFeatures>?
    ) {
        // The host of the configured URI always comes first. Extra domains follow in their given
        // order, duplicates are kept, and any entry for which HostUtils.parseHost returns null is
        // skipped.
        val domains = mutableListOf<String>()
        domains.add(HostUtils.extractHost(uri))
        extraDomains?.forEach { rawHost ->
            HostUtils.parseHost(rawHost)?.let { domains.add(it) }
        }
        accessToken?.let {
            // One access-token provider and one provider per cookie entry are registered, all
            // sharing the same domain list. A null token or null cookie map registers nothing for
            // that part.
            CookieProvider.register(AccessTokenCookieProvider(it, domains))
        }
        cookies?.forEach { (name, value) ->
            CookieProvider.register(ExternalCookieProvider(name, value, domains))
        }
        ExternalAppFeatureCookieProvider.registerFeatureCookies(domains, features)
        // The same list is stored in WLEnvironment and passed to the navigation bar context. That
        // update is skipped when getAppContext returns null.
        WLEnvironment.domainList = domains
        NavigationBarAppManager.getAppContext()?.updateDomains(domains)
    }

    fun createIntent(configuration: DespegarWebviewKitConfiguration): Intent {
        // Configuration is applied before the intent is built, so the cookie providers and domain
        // list are already registered when the intent is returned.
        applyConfig(
            uri = configuration.uri,
            extraDomains = configuration.extraDomains,
            accessToken = configuration.accessToken,
            cookies = configuration.cookies,
            features = configuration.features
        )
        val intent = WebViewActivity.createIntent(
            configuration.uri,
            configuration.features,
            messageHandlers = configuration.messageHandlers?.let { HashMap(it) },
            loadingEnable = configuration.loadingEnable,
            despegarEventTracker = configuration.despegarEventTracker,
            dismissHandler = configuration.dismissHandler,
            isRoot = configuration.isRoot
        )
        // Without a stored application or package name, the intent gets no explicit package.
        WLEnvironment.application?.packageName?.let { intent.`package` = it }
        return intent
    }

    fun initialize(
        application: Application,
        channelId: String,
        language: DespegarWebKitLanguages,
        country: DespegarWebKitCountry,
        exceptionTracker: ExceptionTracker?
    ) {
        WLEnvironment.language = language
        WLEnvironment.countryCode = country
        WLEnvironment.application = application
        // Setup Exception Tracker in Logger
        Logger.setExceptionTracker(exceptionTracker)
        // Registers the navigation bar app context
        NavigationBarAppManager.setAppContext(
            DefaultNavigationBarAppContext(
                application,
                country.toString(),
                language.languageName,
                channelId,
                exceptionTracker
            )
        )
        WebViewEventReceiver.register(application)
        Logger.initialize(application)
    }
}
