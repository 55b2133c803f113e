/*
 * Paints the "TRANSPARENT" bar background. The interface overload casts the model to
 * TransparentNavigationBackground and hands it to the typed overload. That overload builds a
 * TransparentBackgroundApplier with the shared StatusBarUtil and applies its colour straight away.
 * It then returns the same applier as the BindingHolder that follows the scroll offset.
 */
package app.navbar

import android.view.View
import app.statusbar.BindingHolder
import app.statusbar.BackgroundHandler
import app.util.StatusBarUtil
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.TransparentNavigationBackground

class TransparentBackgroundHandler(
    private val statusBarUtil: StatusBarUtil
) : BackgroundHandler {

    /**
     * BackgroundHandlerRegistry matches this string to a key by exact equality, so the case must
     * match too.
     */
    override fun getBackgroundType() = "TRANSPARENT"

    override fun applyTo(
        navigationBackground: NavigationBackground,
        backgroundView: View
    ): BindingHolder {
        // Any other NavigationBackground subtype throws ClassCastException here.
        return applyTo(navigationBackground as TransparentNavigationBackground?, backgroundView)
    }

    /**
     * Null is accepted: nothing is painted now, yet index binding still passes null to the
     * controllers.
     */
    fun applyTo(
        navigationBackground: TransparentNavigationBackground?,
        backgroundView: View
    ): BindingHolder =
        TransparentBackgroundApplier(navigationBackground, backgroundView, statusBarUtil)
            .apply { applyBackgroundColor() }
}
