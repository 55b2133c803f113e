/*
 * Web view navigation bar variant whose "main_view" JSON key maps to a nullable search box main
 * view model.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.contentMainView.SearchBoxNavigationBarMainViewModel
import com.google.gson.annotations.SerializedName

@Keep
data class SearchBoxWebViewNavigationBarModel(@SerializedName(value = "main_view") val mainView: SearchBoxNavigationBarMainViewModel?) : WebViewNavigationBarModel()
