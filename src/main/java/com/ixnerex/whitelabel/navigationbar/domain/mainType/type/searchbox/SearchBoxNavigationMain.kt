/*
 * Search-box main-area variant tagged "SEARCH_BOX_V2". Both fields default to null, so it can be
 * built with no arguments. It is a plain class, so it gets no data-class equals or copy.
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType.type.searchbox

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.google.gson.annotations.SerializedName

@Keep
class SearchBoxNavigationMain(

    @SerializedName("show_search_box")
    val showSearchBox: Boolean? = null,

    @SerializedName("background_color")
    val backgroundColor: String? = null
) : NavigationMain("SEARCH_BOX_V2")
