/*
 * Verifies that the ClientInfoProvider singleton builds its client-info JSON from the shadowed
 * TelephonyManager and then caches it. The private cachedInfo field is reset by reflection first,
 * so the values set here are the ones read. The last step changes the operator and expects the
 * very same object back.
 */
package app.clientinfo

import android.content.Context
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClientInfoProviderTest {
    @Test
    fun clientInfoJsonCarriesSanitisedCarrierAndOperatorCodesAndIsCached() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The cache lasts for the process, and other tests' requests may have filled it.
        ClientInfoProvider::class.java.getDeclaredField("cachedInfo").apply { isAccessible = true }.set(ClientInfoProvider.instance, null)
        val telephony = shadowOf(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // The expected "TeleCafe 4G" shows accents are stripped and the hyphen dropped while
        // spaces stay.
        telephony.setSimOperatorName("Télé-Café 4G")
        // Worked example: "310026" splits into the first three digits as MCC 310 and the rest as
        // MNC 26, whose leading zero vanishes as an int.
        telephony.setNetworkOperator("310026")

        val info = ClientInfoProvider.instance.getClientInfo(context)
        val json = JsonParser.parseString(info.toString()).asJsonObject
        assertEquals("TeleCafe 4G", json["phoneCarrier"].asString)
        assertEquals(310, json["deviceMCC"].asInt)
        assertEquals(26, json["deviceMNC"].asInt)
        assertEquals("35", json["deviceOsVersionCode"].asString)
        assertEquals("3.1.1", json["sdkVersion"].asString)
        assertEquals("Android", json["deviceOsName"].asString)

        // Changing the operator after the first call must not matter, because the cached instance
        // is returned as is.
        telephony.setNetworkOperator("")
        assertSame(info, ClientInfoProvider.instance.getClientInfo(context))
    }
}
