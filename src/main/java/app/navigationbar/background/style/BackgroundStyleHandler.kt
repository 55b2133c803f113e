/*
 * Subclasses implement onStateChanged. The constructor's background and view are private, so a
 * subclass must keep its own references if it needs them.
 */
package app.navigationbar.background.style

import android.view.View
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground

/** The background painted behind the secondary items; told of each change of the scroll offset. */
abstract class BackgroundStyleHandler(
    private val background: SecondaryItemBackground?,
    private val view: View
) {
    abstract fun onStateChanged(state: Int)
}
