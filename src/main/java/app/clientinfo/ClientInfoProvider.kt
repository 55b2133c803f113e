/*
 * Collects device, app and SIM/network details into one ClientInfo the first time it is asked for,
 * then hands back that same object on every later call. The brand, model and OS values come from
 * the Build constants. The app version comes from PackageInfoHelper, and the carrier name and
 * MCC/MNC come from TelephonyInfo.
 */
package app.clientinfo

import android.content.Context
import android.os.Build
import app.device.DeviceIdInfo
import com.ixnerex.whitelabel.utils.context.clientInfo.model.ClientInfo

class ClientInfoProvider private constructor() {

    /**
     * Set by the first getClientInfo call and never cleared, so later calls ignore their context
     * and any later change of network or app version.
     */
    private var cachedInfo: ClientInfo? = null

    fun getClientInfo(context: Context): ClientInfo {
        return cachedInfo ?: run {
            val deviceId = DeviceIdInfo.instance.getDeviceId(context)
            val deviceName = Build.MANUFACTURER
            val deviceModel = Build.MODEL
            val osVersion = Build.VERSION.RELEASE
            val sdkVersion = Build.VERSION.SDK_INT.toString()
            // Missing package info gives an empty string instead of null; getPackageInfo is called
            // once for each version field.
            val versionName = PackageInfoHelper.instance.getPackageInfo(context)?.versionName ?: ""
            val versionCode = PackageInfoHelper.instance.getPackageInfo(context)?.versionCode?.toString() ?: ""
            // When the network operator code is not numeric or is too short, MCC and MNC arrive as
            // 0.
            val simOperatorName = TelephonyInfo.instance.getSimOperatorName(context)
            val mobileCountryCode = TelephonyInfo.instance.getMobileCountryCode(context)
            val mobileNetworkCode = TelephonyInfo.instance.getMobileNetworkCode(context)

            ClientInfo(
                deviceType = deviceId,
                deviceBrandName = deviceName,
                deviceModelName = deviceModel,
                deviceOsVersion = osVersion,
                deviceOsVersionCode = sdkVersion,
                appVersion = versionName,
                appVersionCode = versionCode,
                phoneCarrier = simOperatorName,
                deviceMCC = mobileCountryCode,
                deviceMNC = mobileNetworkCode
            )
                .also { cachedInfo = it }
        }
    }

    companion object {
        val instance = ClientInfoProvider()
    }
}
