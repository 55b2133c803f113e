/*
 * Gives default behavior to content toolbar views: an "EMPTY" type tag, content and search hooks
 * that do nothing, a style and id read from private fields, and a start time that is set only
 * once.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView

import android.annotation.SuppressLint
import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel

@SuppressLint("ViewConstructor")
abstract class WlToolbarMainViewImpl<StyleMain : NavigationMain, NavigationBarContent: NavigationBarModel>(context: Context) : AbstractWlToolbarMainViewContent<StyleMain,NavigationBarContent>(context) {

    override val mainViewType: String
        get() = "EMPTY"

    override val styleMain: StyleMain?
        get() = navigationMain as StyleMain?

    override val navigationBarIdTrace: String?
        get() = navigationBarId

    override fun setContentView(model: NavigationBarContent) {
        // No hace nada aquí; las subclases pueden sobrescribir el método.
    }

    override fun setSearchActive(isActive: Boolean) {
        // No hace nada aquí; las subclases pueden sobrescribir el método.
    }

    internal var startTime = 0L

    /**
     * Only the first call records System.currentTimeMillis(); later calls keep it, so a start time
     * of 1000 stays 1000. Zero means it has not been marked yet.
     */
    open fun markStartTime(){
        startTime = if(startTime == 0L){
            System.currentTimeMillis()
        } else{
            startTime
        }
    }

    private var navigationMain : NavigationMain? = null
    private var navigationBarId : String? = null
}
