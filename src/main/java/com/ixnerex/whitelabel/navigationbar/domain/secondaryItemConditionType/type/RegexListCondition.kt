/*
 * Condition of type "REGEX" holding a list of pattern strings and a match_type; both are nullable,
 * so the list may be absent.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.google.gson.annotations.SerializedName

@Keep
data class RegexListCondition(
    @SerializedName("regex")
    val regex: List<String>?,
    @SerializedName("match_type")
    val matchType: String?,
): Condition("REGEX")
