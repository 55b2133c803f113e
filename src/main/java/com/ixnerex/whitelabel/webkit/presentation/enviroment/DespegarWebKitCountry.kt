/*
 * Maps a country code string to a supported country constant by comparing it case-insensitively
 * with the constant names.
 */
package com.ixnerex.whitelabel.webkit.presentation.enviroment

import androidx.annotation.Keep

@Keep
enum class DespegarWebKitCountry {
    AR, BR, BO, CL, CO, CR, EC, SV, US, GT, HN, MX, NI, PA, PY, PE, PR, UY;

    companion object {
        @JvmStatic
        fun fromCountryCode(countryCode: String) = findByCountryCode(countryCode)

        // Unknown country codes fall back to AR
        fun findByCountryCode(countryCode: String): DespegarWebKitCountry =
            DespegarWebKitCountry.values().find {
                // Compares against the enum name, so "mx" and "MX" both give MX.
                it.toString().equals(countryCode, ignoreCase = true)
            } ?: AR
    }
}
