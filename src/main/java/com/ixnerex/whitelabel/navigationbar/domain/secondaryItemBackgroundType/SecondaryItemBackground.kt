/*
 * Abstract Gson-mapped base for secondary-item backgrounds; subclasses pass their type, serialized
 * as "type".
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
abstract class SecondaryItemBackground(
    @SerializedName("type") val type: String
)
