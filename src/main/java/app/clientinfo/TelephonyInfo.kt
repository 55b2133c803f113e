/*
 * Reads the SIM operator name and the current network operator code from the system
 * TelephonyManager. The name is reduced to ASCII letters, digits and whitespace. The numeric
 * operator code is split so its first three digits give the country code and the rest give the
 * network code, with 0 whenever the string does not qualify.
 */
package app.clientinfo

import android.content.Context
import android.telephony.TelephonyManager
import java.text.Normalizer

class TelephonyInfo private constructor()  {

    fun getSimOperatorName(context: Context): String {
        val simOperatorName = getTelephonyManager(context).simOperatorName
        return sanitize(simOperatorName)
    }

    private fun getTelephonyManager(context: Context): TelephonyManager {
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    fun getMobileCountryCode(context: Context): Int {
        val networkOperator = fetchNetworkOperator(context)
        // For example "310260" gives 310; an empty string passes isNumeric but fails the length
        // check and gives 0.
        if (networkOperator.isNumeric() && networkOperator.length >= 3) {
            return networkOperator.substring(0, 3).toInt()
        }

        return 0
    }

    fun getMobileNetworkCode(context: Context): Int {
        val networkOperator = fetchNetworkOperator(context)
        // For example "310260" gives 260, while "310" gives 0 because something must follow the
        // country code.
        if (networkOperator.isNumeric() && networkOperator.length > 3) {
            return networkOperator.substring(3).toInt()
        }
        return 0
    }

    private fun fetchNetworkOperator(context: Context): String {
        return readNetworkOperator(context)
    }

    private fun readNetworkOperator(context: Context): String {
        return getTelephonyManager(context).networkOperator
    }

    private fun sanitize(input: String): String {
        // NFD splits an accented letter into its base letter plus a combining mark, and the regex
        // then drops the mark, so "Telefónica" becomes "Telefonica".
        val normalized = Normalizer.normalize(input, Normalizer.Form.NFD)
        val regex = "[^a-zA-Z0-9\\s]".toRegex()
        return regex.replace(normalized, "")
    }

    private fun String.isNumeric(): Boolean {
        // An empty string counts as numeric, so callers depend on their length checks.
        return this.all { char -> char.isDigit() }
    }

    companion object {
        val instance = TelephonyInfo()
    }
}
