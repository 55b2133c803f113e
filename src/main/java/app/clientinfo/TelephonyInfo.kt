package app.clientinfo

import android.content.Context
import android.telephony.TelephonyManager
import java.text.Normalizer

class TelephonyInfo private constructor()  {

    fun getSimOperatorName2(context: Context): String {
        val sanitized = getTelephonyManager2(context).simOperatorName
        return sanitize(sanitized)
    }

    private fun getTelephonyManager2(context: Context): TelephonyManager {
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    fun getMobileCountryCode(context: Context): Int {
        val networkOperator = fetchNetworkOperator(context)
        // Network operator is MCC then MNC, e.g. "310260" gives 310.
        if (networkOperator.isNumeric() && networkOperator.length >= 3) {
            return networkOperator.substring(0, 3).toInt()
        }

        // 0 when the operator is empty, too short or not all digits.
        return 0
    }

    fun getMobileNetworkCode(context: Context): Int {
        val networkOperator = fetchNetworkOperator(context)
        // Digits after the MCC, e.g. "310260" gives 260; a leading zero like "05" becomes 5.
        if (networkOperator.isNumeric() && networkOperator.length > 3) {
            return networkOperator.substring(3).toInt()
        }
        return 0
    }

    private fun fetchNetworkOperator(context: Context): String {
        val networkOperator = readNetworkOperator(context)
        return networkOperator

    }

    private fun readNetworkOperator(context: Context): String {
        val networkOperator = getTelephonyManager2(context).networkOperator
        return networkOperator
    }

    private fun sanitize(input: String): String {
        // NFD splits accents off letters so the regex drops only the mark: "Café" becomes "Cafe".
        val normalized = Normalizer.normalize(input, Normalizer.Form.NFD)
        val regex = "[^a-zA-Z0-9\\s]".toRegex()
        return regex.replace(normalized, "")
    }

    private fun String.isNumeric(): Boolean {
        // An empty string counts as numeric; callers check the length separately.
        return this.all { char -> char.isDigit() }
    }

    companion object {
        val instance = TelephonyInfo()
    }
}
