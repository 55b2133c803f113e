/*
 * Groups one navigation bar's settings as read by Gson: navigation icon, main part, background,
 * status bar style and a SecondaryItems block. Each property takes the JSON key named in its
 * @SerializedName and is null when that key is absent.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.google.gson.annotations.SerializedName

@Keep
data class NavigationBarConfig(
    @SerializedName("navigation_icon") val navigationIcon: NavigationIcon?,
    @SerializedName("main") val main: NavigationMain?,
    @SerializedName("background_style") val backgroundStyle: NavigationBackground?,
    @SerializedName("status_bar_style") val statusBarStyle: StatusBarStyle?,
    @SerializedName("secondary_items") val secondaryItems: SecondaryItems?
)
