/*
 * Turns JSON objects into webview kit settings. One method reads the page URI, optional extra
 * domains, cookies and access token. The other reads the channel, language and country used at
 * initialization.
 */
package app.webkit.tracking

import android.net.Uri
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitCountry
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitLanguages
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebviewKitConfiguration
import org.json.JSONObject

object WebviewConfigParser {

    fun parseConfiguration(configJson: JSONObject): DespegarWebviewKitConfiguration {
        // getString throws a JSONException when "uri" is absent, so this is the one required key.
        val uri = Uri.parse(configJson.getString("uri"))

        // A missing or non-array "extraDomains" gives null, not an empty list; ["a","b"] gives [a,
        // b] in order.
        val extraDomains = configJson.optJSONArray("extraDomains")?.let { jsonArray ->
            List(jsonArray.length()) { index -> jsonArray.getString(index) }
        }

        // Each cookie key maps to its value read as a string; a missing "cookies" object gives
        // null.
        val cookies = configJson.optJSONObject("cookies")?.let { cookiesJson ->
            cookiesJson.keys().asSequence()
                .associateWith { key ->
                    cookiesJson.getString(key)
                }
        }

        return DespegarWebviewKitConfiguration(
            uri = uri,
            extraDomains = extraDomains,
            cookies = cookies,
            accessToken = configJson.optString("accessToken"),
        )
    }

    fun parseInitConfiguration(configJson: JSONObject): WebviewInitConfiguration {
        val channelId = configJson.optString("channelId")
        // optString never returns null, so the lookups always run, receiving "" when the key is
        // absent.
        val language = configJson.optString("language")?.let {
            DespegarWebKitLanguages.fromLanguageName(it)
        }
        val country = configJson.optString("country")?.let {
            DespegarWebKitCountry.fromCountryCode(it)
        }

        return WebviewInitConfiguration(
            channelId = channelId,
            language = language,
            country = country,
        )
    }
}
