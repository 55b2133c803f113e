package com.ixnerex.whitelabel.utils.actions.core.action.actions

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction

/** SCRIPT_JS: the script evaluated in the page. */
@Keep
class ScriptJsWlAction(@SerializedName("script") val script: String? = null) : WlAction("SCRIPT_JS")
