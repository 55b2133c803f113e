/*
 * Assembles a fixed WebViewSettings from hard-coded regex rules: navigation interceptors keyed on
 * URL paths, custom per-id settings and home-page patterns. buildWebViewSettings() creates fresh
 * lists on each call. findCustomSetting() rebuilds them before looking up one entry by customId,
 * and on any failure it reports to the optional exception tracker and returns null.
 */
package app.webview

import logging.Logger
import app.tracker.ExceptionTracker
import com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model.CustomWebViewSetting
import com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model.HomeInterceptorConfig
import com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model.WebViewNavigationInterceptor
import com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model.WebViewNavigationWithHandlerInterceptors
import com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model.WebViewResetBack
import com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model.WebViewSettings

/**
 * The default tracker is fetched from Logger once, when the repository is constructed; passing
 * null turns off failure reporting.
 */
internal class WebViewSettingRepository(private val exceptionTracker: ExceptionTracker? = Logger.getExceptionTracker()) {

    fun buildWebViewSettings(): WebViewSettings {
        val navigationInterceptors = ArrayList<WebViewNavigationInterceptor>()
        // Each interceptor pairs two path regexes; for example "/sofia/chat" matches the first
        // here, and "/me/bookings" or "/help/faq" match the second.
        navigationInterceptors.add(
            WebViewNavigationInterceptor(
                "^/(sofia)(.*)\$",
                "^/(ayuda|ajuda|help|hoteles/|hoteis/|hotels/|accommodations/|me/bookings)(.*)?\$",
                null,
                null
            )
        )
        navigationInterceptors.add(WebViewNavigationInterceptor("^(/(shop/flights/results)/)(.*)\$", "^(/(shop/flights/detail)/)(.*)\$", null, null))
        navigationInterceptors.add(
            WebViewNavigationInterceptor("^(/(accommodations|vacation-rentals)/(results)/)(.*)\$", "^(/(accommodations|vacation-rentals)/(detail)/)(.*)\$", null, null)
        )
        navigationInterceptors.add(
            WebViewNavigationInterceptor("^(/(trip/accommodations)/(results)/)(.*)\$", "^(/(trip/accommodations)/(detail)/)(.*)\$", null, null)
        )
        // The (?!d-) lookahead splits these paths: "/actividades/lima/list" matches only the first
        // pattern, and "/actividades/d-12/tour" matches only the second.
        navigationInterceptors.add(
            WebViewNavigationInterceptor("^(/(actividades|atracoes-turisticas)/(?!d-)(.*)/)(.*)\$", "^(/(actividades|atracoes-turisticas)/(d-)(.*)/)(.*)\$", null, null)
        )
        navigationInterceptors.add(WebViewNavigationInterceptor("^(/(cars/shop)/(city|airport)/)(.*)\$", "^(/(cars/shop)/(detail)/)(.*)\$", null, null))
        // The lookaheads make the two patterns exclusive: "/trip/checkout/pay" matches only the
        // second and "/flights" only the first. The third argument names the "checkoutWebview"
        // custom setting added below.
        navigationInterceptors.add(
            WebViewNavigationInterceptor(
                "^(?!(.*)/(checkout))(.*)\$",
                "^(?=(.*)/(checkout))(.*)\$",
                "checkoutWebview",
                null
            )
        )
        // No custom setting with id "bottomBarHiddenWebview" is added below, so findCustomSetting
        // returns null for that id.
        navigationInterceptors.add(
            WebViewNavigationInterceptor(
                "^(?!\\/trips\\/xs\\/).*$",
                "^(/(trips/xs)/)(.*)\$",
                "bottomBarHiddenWebview",
                null
            )
        )
        val customWebViewSettings = ArrayList<CustomWebViewSetting>()
        // Inside checkout, "/checkout/purchase/1" matches the first handler pattern and the reset
        // pattern, "/login" matches only the first handler pattern, and "/flights" matches the
        // second.
        customWebViewSettings.add(
            CustomWebViewSetting(
                "checkoutWebview",
                null,
                listOf(
                    WebViewNavigationWithHandlerInterceptors(
                        "^(?=(.*)/(checkout/purchase|login))(.*)\$",
                        "^(?!(.*)/(checkout|login))(.*)\$",
                        true
                    )
                ),
                listOf(
                    WebViewResetBack(
                        "^(?=(.*)/(checkout/purchase))(.*)\$",
                        null
                    )
                )
            )
        )
        // "/x/sbox-whitelabel/y" matches the first pattern, while a product path such as
        // "/shop/flights" matches the second.
        customWebViewSettings.add(
            CustomWebViewSetting(
                "searchBox",
                null,
                listOf(
                    WebViewNavigationWithHandlerInterceptors(
                        "^(.*)/(despegar-box|sbox-whitelabel)/(.*)\$",
                        "^(/(accommodations|vacation-rentals|trip/accommodations|shop|trip/start|actividades|atracoes-turisticas|cars/shop|asistencia|assistencia|transfers|paquetes|pacotes|hoteles|alojamientos|hoteis|hospedagens|vuelos|passagens-aereas|autos|carros|escapadas|viagens-curtas))/(.*)\$",
                        false
                    )
                ),
                null
            )
        )
        customWebViewSettings.add(CustomWebViewSetting("homeWebview", null, null, null))
        // "/vuelos", "/vuelos/" and "/" match the first pattern, "/home/deals" matches the second,
        // and an empty path or "?a=1" matches the third.
        val homeWebViewInterceptor = HomeInterceptorConfig(
            listOf(
                "^/(hoteles|hoteis|hotels|vuelos|passagens-aereas|flights|paquetes|pacotes|packages|alquileres-temporarios|alugueis-por-temporada|alquileres-vacacionales|rentas-vacacionales|actividades|atracoes-turisticas|autos|carros|cars|asistencia-al-viajero|seguro-viagem|seguro-de-viaje|traslados|transfer)?/?$",
                "^/home(/.*)?",
                "^/?(\\?.*)?$"
            )
        )
        return WebViewSettings(
            homeWebViewInterceptor,
            navigationInterceptors,
            null,
            customWebViewSettings,
            null
        )
    }

    /**
     * The lookup compares with ==, so a null customId finds nothing because every id added above
     * is non-null; if ids were duplicated, the first in list order would be returned.
     */
    fun findCustomSetting(customId: String?): CustomWebViewSetting? {
        return try {
            val webViewSettings = buildWebViewSettings()
            webViewSettings.customWebViewSetting?.find { it.customId == customId }
        } catch (exception: Exception) {
            exceptionTracker?.trackException(
                exception,
                "WebViewSettingRepositoryImpl",
                "Failed to get customWebViewSettings",
                null
            )
            null
        }
    }
}
