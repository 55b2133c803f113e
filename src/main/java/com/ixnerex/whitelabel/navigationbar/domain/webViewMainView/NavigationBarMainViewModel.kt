/*
 * Open Gson base class carrying an optional subtitle list of text-and-icon pairs, which is null by
 * default.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class NavigationBarMainViewModel(
    @SerializedName("subtitle")
    val subtitle: List<NavigationBarTextIconModel>? = null
)
