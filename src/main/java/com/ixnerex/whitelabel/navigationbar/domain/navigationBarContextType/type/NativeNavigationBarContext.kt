/*
 * Navigation bar context for a native screen, tagged "NATIVE", whose nativeId Gson reads from the
 * JSON key native_id and which may be null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.google.gson.annotations.SerializedName

@Keep
data class NativeNavigationBarContext(
    @SerializedName("native_id") val nativeId: String?
) : NavigationBarContext(
    "NATIVE"
)
