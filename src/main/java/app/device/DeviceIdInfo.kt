package app.device

import android.content.Context
import android.provider.Settings

class DeviceIdInfo private constructor() {

    /**
     * The device's secure Android id; empty when the system has none.
     */
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    companion object {
        val instance = DeviceIdInfo()
    }
}
