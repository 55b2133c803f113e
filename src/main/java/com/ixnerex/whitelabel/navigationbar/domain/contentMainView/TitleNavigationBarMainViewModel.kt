/*
 * Navigation-bar main view whose title is one nullable string, read from the JSON key "title" by
 * Gson.
 */
package com.ixnerex.whitelabel.navigationbar.domain.contentMainView

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarMainViewModel
import com.google.gson.annotations.SerializedName

@Keep
data class TitleNavigationBarMainViewModel(
    @SerializedName("title")
    val title: String?
) : NavigationBarMainViewModel()
