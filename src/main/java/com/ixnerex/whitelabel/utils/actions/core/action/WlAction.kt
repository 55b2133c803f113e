/*
 * Base for Gson-serialized actions, with the type written under the "type" key.
 */
package com.ixnerex.whitelabel.utils.actions.core.action

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
abstract class WlAction constructor(@SerializedName("type") val type: String)
