/*
 * Under Gson, an unknown name reads as null, so readers must handle a missing position.
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.positionType

import androidx.annotation.Keep

/**
 * Where the title sits in the bar; Gson reads the constant's name from "title_position".
 */
@Keep
enum class TitlePositionType {
    LEFT,
    CENTER,
    RIGHT
}
