/*
 * The TRACK action has optional action and category strings and string-to-string extras; each is
 * null when it is absent from the JSON.
 */
package com.ixnerex.whitelabel.utils.actions.core.action.actions

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction

@Keep
class TrackWlAction(
    @SerializedName("action") val action: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("extras") val extras: Map<String, String>? = null
) : WlAction("TRACK")
