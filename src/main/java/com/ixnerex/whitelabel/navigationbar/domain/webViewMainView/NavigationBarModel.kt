/*
 * Open Gson base class with product, flow and pageview_id strings. All three default to null, so
 * subclasses may pass none of them.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class NavigationBarModel(
    @SerializedName("product")
    val product: String? = null,
    @SerializedName("flow")
    val flow: String? = null,
    @SerializedName("pageview_id")
    val pageViewId: String? = null,
)
