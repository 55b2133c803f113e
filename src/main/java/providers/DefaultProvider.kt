/*
 * bindIcon paints the background at once and returns a ViewBinder with an empty bind, so later
 * binding leaves that background as it is.
 */
package providers

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.navigationbar.background.resources.BackgroundResources
import app.views.Provider
import app.views.ViewBinder
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.type.SolidNavigationIconBackground
import logging.LogTag
import logging.Logger

/**
 * The SOLID icon background: a circle of the configured colour behind the icon, white when the
 * colour does not parse.
 */
class DefaultProvider : Provider {
    override fun key() = "SOLID"

    override fun bindIcon(backgroundStyle: NavigationIconBackground?, linearLayout: LinearLayout): ViewBinder {
        // mutate gives this layout its own drawable state, so setColor does not recolour other
        // views that use the same resource.
        val circle = ContextCompat.getDrawable(linearLayout.context, BackgroundResources.ICON_BACKGROUND_DRAWABLE)!!.mutate() as GradientDrawable
        try {
            // Any failure falls back to white. A backgroundStyle that is not a
            // SolidNavigationIconBackground, null included, fails the cast, and a string
            // parseColor rejects, such as "blue-ish", fails the parse.
            circle.setColor(Color.parseColor((backgroundStyle as SolidNavigationIconBackground).backgroundColor))
        } catch (e: Exception) {
            Logger.e(LogTag, e, DefaultProvider::class.java.simpleName, "Cannot apply icon background color")
            circle.setColor(Color.WHITE)
        }
        linearLayout.background = circle
        return object : ViewBinder(linearLayout) {
            override fun bind(position: Int) {}
        }
    }
}
