/*
 * Describes the partner configuration payload read by Gson, whose NAVBAR key holds an optional
 * navigation bar configuration defaulting to null.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PartnerConfigurationModel(
    @SerializedName(value = "NAVBAR")
    val navigationBarConfig: NavigationBarConfigModel? = null,
): Serializable
