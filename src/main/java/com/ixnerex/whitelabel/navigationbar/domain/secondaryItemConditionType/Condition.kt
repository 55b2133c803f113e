package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Subclasses fix the type tag ("REGEX", "AB", "DOMAIN"), which picks the condition's handler.
 */
@Keep
open class Condition(
    @SerializedName("type") val type: String
)
