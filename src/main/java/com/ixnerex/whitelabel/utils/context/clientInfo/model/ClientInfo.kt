/*
 * Describes the device and app and serializes to JSON with Gson. deviceOsName and sdkVersion fall
 * back to fixed defaults when they are not passed in.
 */
package com.ixnerex.whitelabel.utils.context.clientInfo.model

import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
@Suppress("CanBeParameter")
data class ClientInfo(
    val deviceType: String,
    val deviceBrandName: String,
    val deviceModelName: String,
    val deviceOsName: String = "Android",
    val deviceOsVersion: String,
    val deviceOsVersionCode: String,
    val appVersion: String,
    val appVersionCode: String,
    val phoneCarrier: String,
    val deviceMCC: Int,
    val deviceMNC: Int,
    val sdkVersion: String = "3.1.1"
) {
    fun toJsonString(): String =
        Gson().toJson(this)

    /**
     * Logging or string templates that use this object emit its full JSON.
     */
    override fun toString(): String =
        toJsonString()
}
