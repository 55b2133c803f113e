/*
 * Produces solid background handlers for the "SOLID" background type. The handler is applied to
 * the view as soon as it is created. createBackground narrows the generic background and delegates
 * to createSolidBackground, which returns the handler after it has already painted the view.
 */
package app.navigationbar.background

import android.view.View
import app.navigationbar.background.style.BackgroundStyleFactory
import app.navigationbar.background.style.BackgroundStyleHandler
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type.SolidSecondaryItemBackground

class SolidSecondaryBackgroundFactory : BackgroundStyleFactory {
    override val type = "SOLID"

    override fun createBackground(background: SecondaryItemBackground, view: View): BackgroundStyleHandler {
        // The caller must pass a SolidSecondaryItemBackground; any other subtype makes this cast
        // throw ClassCastException.
        return createSolidBackground(background as SolidSecondaryItemBackground, view)
    }

    fun createSolidBackground(background: SolidSecondaryItemBackground?, view: View): BackgroundStyleHandler {
        val solidBackground = SolidSecondaryBackground(background, view)
        solidBackground.applyBackground()
        return solidBackground
    }

}
