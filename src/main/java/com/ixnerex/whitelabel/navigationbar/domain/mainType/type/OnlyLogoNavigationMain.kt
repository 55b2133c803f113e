/*
 * Main-area variant that shows only a logo. Its type tag is fixed to "LOGO" and its URL comes from
 * "logo_url".
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.google.gson.annotations.SerializedName

@Keep
data class OnlyLogoNavigationMain(
    @SerializedName("logo_url")
    val logoUrl: String?
) : NavigationMain("LOGO")
