/*
 * Each factory names the type string it serves. createBackground returns a handler bound to the
 * given model and view.
 */
package app.navigationbar.background.style

import android.view.View
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground

/** Builds the handler of one secondary-items background type. */
interface BackgroundStyleFactory {
    val type: String

    fun createBackground(background: SecondaryItemBackground, view: View): BackgroundStyleHandler
}
