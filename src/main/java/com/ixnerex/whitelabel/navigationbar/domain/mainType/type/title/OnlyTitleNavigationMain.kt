/*
 * Title-only main-area variant tagged "TITLE". It holds the title's text, color string and
 * position type. All three are nullable, so any missing JSON key leaves its field null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.positionType.TitlePositionType
import com.google.gson.annotations.SerializedName

@Keep
data class OnlyTitleNavigationMain(
    @SerializedName("title_text")
    val titleText: String?,

    @SerializedName("title_color")
    val titleColor: String?,

    @SerializedName("title_position")
    val titlePosition: TitlePositionType?
) : NavigationMain("TITLE")
