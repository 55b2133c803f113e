/*
 * Builds the user-agent string for the app's WebView from client info, device build data, the
 * installed WebView package version and the environment's brand, language and country.
 * provideUserAgent appends fragments to a list and joins them with no separator, so each fragment
 * carries its own leading or trailing spaces and punctuation. The WebView version is cached in a
 * field only once a non-empty name is found, so a failed lookup is retried on the next call.
 */
package com.ixnerex.whitelabel.webkit.core.useragent

import logging.Logger
import android.annotation.SuppressLint
import android.os.Build
import android.webkit.WebView
import androidx.annotation.Keep
import com.ixnerex.whitelabel.utils.context.clientInfo.model.ClientInfo
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment
import java.text.Normalizer
import java.util.Locale
import kotlin.text.Regex

@Keep
object UserAgentProvider {

    private const val MOZILLA = "Mozilla"
    private const val MOZILLA_VER = "5.0"
    private const val ANDROID = "Android"
    private const val LINUX = "Linux"
    private const val CHROME = "Chrome"
    private const val KHTML = "(KHTML, like Gecko)"
    private const val VERSION = "Version/4.0"
    private const val BUILD = "Build"
    private const val DEFAULT_WEB_VIEW_VERSION = "106.0.5249.126"

    private const val MOBILE_D = "Mobile D!"

    /**
     * Stays null or empty after a failed or empty lookup, which makes the next call query the
     * WebView package again.
     */
    private var webViewVersionName: String? = null

    @SuppressLint("WebViewApiAvailability", "PrivateApi")
    private fun getCurrentWebViewVersionName(): String? {
        // Queries the system only while nothing usable is cached; an exception is reported and
        // treated like a missing package.
        if (webViewVersionName.isNullOrEmpty()) {
            val webViewPackageInfo = try {
                WebView.getCurrentWebViewPackage()
            } catch (e: Exception) {
                Logger.reportException(e, UserAgentProvider::class.simpleName, "Error generating UserAgent")
                null
            }
            webViewVersionName = webViewPackageInfo?.versionName
        }
        // Falls back to the default when the lookup yields nothing, so this never returns null and
        // the Chrome token below is always added.
        return if (webViewVersionName.isNullOrEmpty()) {
            DEFAULT_WEB_VIEW_VERSION
        } else {
            webViewVersionName
        }
    }

    // Strips accents and every character other than letters, digits, whitespace and hyphens.
    private fun String.plainString(): String {
        // NFD splits an accented letter into its base letter plus a combining mark, which the
        // regex then drops, so "Galáxy Ñ" becomes "Galaxy N".
        val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
        val pattern = Regex("[^a-zA-Z0-9\\s\\-]")
        return pattern.replace(normalized, "")
    }

    fun provideUserAgent(clientInfo: ClientInfo): String {
        val userAgentParts: MutableList<String> = mutableListOf()

        userAgentParts.add(MOZILLA + "/" + MOZILLA_VER)
        userAgentParts.add(" ($LINUX")
        userAgentParts.add("; $ANDROID ${clientInfo.deviceOsVersion}")
        // A null model name is written as the text "null" by the string template.
        userAgentParts.add("; ${clientInfo.deviceModelName?.plainString()} ")
        userAgentParts.add("$BUILD/${Build.ID}) ")

        getCurrentWebViewVersionName()?.let {
            userAgentParts.add("$CHROME/$it ")
        }
        userAgentParts.add("$KHTML $VERSION ")
        userAgentParts.add("AppleWebKit/537.36 ")
        userAgentParts.add("$MOBILE_D${WLEnvironment.userAgentBrandName} ")
        userAgentParts.add("${clientInfo.appVersion} ")
        // Adds the locale part only when a country code is set; with languageName "es" and country
        // name "AR" this appends "(es-ar;) ".
        if (WLEnvironment.countryCode != null) userAgentParts.add("(${WLEnvironment.language?.languageName}-${WLEnvironment.countryCode?.name?.lowercase(Locale.ROOT)};) ")

        // An empty separator keeps each fragment's own spacing, and the result is logged at debug
        // level.
        return userAgentParts.joinToString("").also {
            Logger.debug("UserAgentProvider", "UserAgentProvider.provideUserAgent() was called :: result = $it")
        }
    }
}
