/*
 * Condition of type "DOMAIN" whose single setting is a nullable match_type string read from JSON.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.google.gson.annotations.SerializedName

@Keep
data class DomainCondition(
    @SerializedName("match_type")
    val matchType: String?,
): Condition("DOMAIN")
