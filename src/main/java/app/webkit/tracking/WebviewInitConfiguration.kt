/*
 * Holds the channel, language and country used at webview start, with equality written out by
 * hand: two instances are equal when all three fields match.
 */
package app.webkit.tracking

import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitCountry
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitLanguages

class WebviewInitConfiguration(
    val channelId: String?,
    val language: DespegarWebKitLanguages?,
    val country: DespegarWebKitCountry?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebviewInitConfiguration) return false

        if (channelId != other.channelId) return false
        if (language != other.language) return false
        if (country != other.country) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields together with a multiplier of 31, null counting as 0, so equal
        // instances hash alike.
        var result = channelId?.hashCode() ?: 0
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The printed name differs from the class name.
        return "DespegarWebviewKitInitConfiguration(channelId=$channelId, language=$language, country=$country)"
    }
}
