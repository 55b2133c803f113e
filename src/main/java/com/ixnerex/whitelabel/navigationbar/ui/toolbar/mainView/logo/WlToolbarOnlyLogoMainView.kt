/*
 * Shows only a logo in the toolbar: on construction it inflates an image layout into itself and,
 * when the style has a logo URL, loads that image into it; model binding and resizing do nothing.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.logo

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import app.ui.binding.SecondImageBinding
import image.ImageLoader
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.OnlyLogoNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainView

@SuppressLint("ViewConstructor")
class WlToolbarOnlyLogoMainView(context: Context, private val navigationMain: OnlyLogoNavigationMain) : AbstractWlToolbarMainView<OnlyLogoNavigationMain>(context) {

    private val binding = SecondImageBinding.inflate(LayoutInflater.from(context),this,true)

    init {
        // With a null logoUrl no load starts and the image view stays as inflated.
        navigationMain.logoUrl?.let { ImageLoader.get(context).load(it, binding.imageView, null) }
    }

    override val styleMain: OnlyLogoNavigationMain
        get() = navigationMain

    override val mainViewType: String
        get() = "LOGO"

    /**
     * Always false: this view takes nothing from the navigation bar model.
     */
    override fun bindModel(model: NavigationBarModel): Boolean = false

    override fun setHeight(height: Int) {
        /* no operation */
    }

    fun clear() {
        /* no operation */
    }
}
