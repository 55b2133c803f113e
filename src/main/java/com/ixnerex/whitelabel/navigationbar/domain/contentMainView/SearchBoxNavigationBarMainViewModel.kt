/*
 * Gson data class for a navigation-bar main view whose title is a nullable list of text-icon
 * entries rather than plain text.
 */
package com.ixnerex.whitelabel.navigationbar.domain.contentMainView

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarMainViewModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarTextIconModel
import com.google.gson.annotations.SerializedName

@Keep
data class SearchBoxNavigationBarMainViewModel(
    @SerializedName("title")
    val title: List<NavigationBarTextIconModel>?
) : NavigationBarMainViewModel()
