package app.defaultbar

import android.graphics.Color
import android.view.View
import app.statusbar.BindingHolder
import app.statusbar.BackgroundHandler
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.SolidNavigationBackground
import logging.LogTag
import logging.Logger

/**
 * The SOLID background: the view takes the configured colour, the same at every scroll offset.
 */
class SolidBackgroundHandler : BackgroundHandler {

    override fun getBackgroundType() = "SOLID"

    override fun applyTo(navigationBackground: NavigationBackground, backgroundView: View): BindingHolder {
        (navigationBackground as SolidNavigationBackground).backgroundColor?.let {
            try {
                backgroundView.setBackgroundColor(Color.parseColor(it))
            } catch (e: IllegalArgumentException) {
                Logger.e(LogTag, e, SolidBackgroundHandler::class.java.simpleName, "Cannot apply background color")
            }
        }
        return object : BindingHolder(backgroundView) {
            override fun bindIndex(position: Int) {}
        }
    }
}
