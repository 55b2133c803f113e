/*
 * Condition of type "AB" holding an ab_name and ab_branch pair read from JSON; either value may be
 * null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.google.gson.annotations.SerializedName

@Keep
data class ABCondition(
    @SerializedName("ab_name")
    val abName: String?,
    @SerializedName("ab_branch")
    val abBranch: String?,
): Condition("AB")
