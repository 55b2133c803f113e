/*
 * Background variant tagged "TRANSPARENT"; it uses the same "background_color" key and field as
 * the solid variant and differs only in its tag.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.google.gson.annotations.SerializedName

@Keep
data class TransparentNavigationBackground(
    @SerializedName("background_color")
    val backgroundColor: String?
) : NavigationBackground("TRANSPARENT")
