/*
 * Web view navigation bar variant whose "main_view" JSON key maps to a nullable title main view
 * model.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.contentMainView.TitleNavigationBarMainViewModel
import com.google.gson.annotations.SerializedName

@Keep
data class TitleWebViewNavigationBarModel(@SerializedName(value = "main_view") val mainView: TitleNavigationBarMainViewModel?) : WebViewNavigationBarModel()
