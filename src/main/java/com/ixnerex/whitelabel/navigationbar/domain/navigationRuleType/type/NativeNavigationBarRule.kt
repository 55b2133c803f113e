/*
 * Rule tagged "NATIVE" that names a native screen through the JSON key native_id; its
 * navigationConfig stays null unless set.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.google.gson.annotations.SerializedName

@Keep
data class NativeNavigationBarRule(
    @SerializedName("native_id") val nativeId: String?
) : NavigationBarRule(
    "NATIVE"
)
