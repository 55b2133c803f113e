/*
 * Gson-mapped record of one shown tooltip: view and tooltip ids, epoch-millisecond timestamp and
 * country code, all nullable when decoded.
 */
package com.ixnerex.whitelabel.navigationbar.tooltips.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TooltipStorageModel(
    @SerializedName("viewId")
    val viewId: String?,
    @SerializedName("tooltipId")
    val tooltipId: String?,
    @SerializedName("date")
    val date: Long?,
    @SerializedName("countryCode")
    val countryCode: String?,
)
