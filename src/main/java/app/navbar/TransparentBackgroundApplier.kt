/*
 * Applies a transparent navigation background to a view. Each bound index goes to both a
 * navigation colour controller and a window colour controller. Separately, the configured colour
 * can be painted on the view with its alpha forced to zero.
 */
package app.navbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.graphics.ColorUtils
import app.color.NavigationColorController
import app.color.WindowColorController
import logging.LogTag
import logging.Logger
import app.statusbar.BindingHolder
import app.util.StatusBarUtil
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.TransparentNavigationBackground

class TransparentBackgroundApplier(
    val navigationBackground: TransparentNavigationBackground?,
    private val backgroundView: View,
    private val statusBarUtil: StatusBarUtil
) : BindingHolder(backgroundView) {
    private val navigationColorController = NavigationColorController(backgroundView)
    /**
     * The window is null when the view's context is not itself an Activity, for example a wrapping
     * context.
     */
    private val windowColorController = WindowColorController(
        window = (backgroundView.context as? Activity)?.window,
        statusBarUtil = statusBarUtil
    )

    override fun bindIndex(index: Int) {
        navigationColorController.updateColor(index, navigationBackground)
        windowColorController.updateColor(index, navigationBackground?.backgroundColor)
    }

    fun applyBackgroundColor() {
        // With no background configured, nothing is painted.
        navigationBackground?.let {
            try {
                // An unparseable colour string throws here; it is logged below and the view's
                // background stays unchanged.
                val colorInt = Color.parseColor(it.backgroundColor)
                // The alpha is set to 0, so "#FF3366" becomes 0x00FF3366: fully transparent, but
                // the RGB is kept.
                backgroundView.setBackgroundColor(ColorUtils.setAlphaComponent(colorInt, 0))
            } catch (e: Exception) {
                Logger.logError(
                    tag = LogTag.NAVIGATION,
                    throwable = e,
                    methodName = TransparentBackgroundApplier::class.java.simpleName,
                    message = "Cannot apply background color"
                )
            }
        }
    }
}
