package com.ixnerex.whitelabel.utils.actions.core.action.actions

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction

/** NAVIGATE: the url opened. */
@Keep
class NavigateWlAction(@SerializedName("url") val url: String? = null) : WlAction("NAVIGATE")
