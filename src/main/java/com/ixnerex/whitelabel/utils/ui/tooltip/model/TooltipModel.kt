/*
 * Nullable tooltip data: texts, color strings, a button label and regexList strings; @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.model

import androidx.annotation.Keep

@Keep
data class TooltipModel (
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val titleColor: String?,
    val subtitleColor: String?,
    val backgroundColor: String?,
    val buttonPrimaryText: String?,
    val regexList: List<String>?,
)
