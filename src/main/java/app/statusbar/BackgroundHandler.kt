/*
 * BackgroundHandlerRegistry picks an implementation by exact equality of getBackgroundType with a
 * key, so a later handler with a duplicate type is never reached.
 */
package app.statusbar

import android.view.View
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground

/**
 * Paints one background type of the bar on its view; the holder it returns follows the scroll
 * offset.
 */
interface BackgroundHandler {
    fun getBackgroundType(): String

    fun applyTo(navigationBackground: NavigationBackground, backgroundView: View): BindingHolder
}
