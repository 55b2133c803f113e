/*
 * Implementations report the background type they handle through key(); bindIcon() returns a
 * ViewBinder for that style and the given layout, and the style may be null.
 */
package app.views

import android.widget.LinearLayout
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground

/** Paints one background type behind the navigation icon. */
interface Provider {
    fun key(): String

    fun bindIcon(backgroundStyle: NavigationIconBackground?, linearLayout: LinearLayout): ViewBinder
}
