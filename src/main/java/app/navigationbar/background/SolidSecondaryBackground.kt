/*
 * Gives a view a solid background color taken from a SolidSecondaryItemBackground. It loads a
 * GradientDrawable resource, sets its fill to the parsed color string and assigns it as the view's
 * background. If the color cannot be applied, it uses white instead.
 */
package app.navigationbar.background

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import logging.LogTag
import logging.Logger
import app.navigationbar.background.resources.BackgroundResources
import app.navigationbar.background.style.BackgroundStyleHandler
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type.SolidSecondaryItemBackground

class SolidSecondaryBackground(
    private val background: SolidSecondaryItemBackground?,
    private val backgroundView: View
) : BackgroundStyleHandler(background, backgroundView) {

    /**
     * A solid background does not react to state changes, so this is deliberately empty.
     */
    override fun onStateChanged(state: Int) {}

    fun applyBackground() {
        // A null background leaves the view's current background untouched.
        background?.let {
            val gradientDrawable: GradientDrawable = ContextCompat.getDrawable(
                backgroundView.context, BackgroundResources.SOLID_BACKGROUND_DRAWABLE
            ) as GradientDrawable
            try {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // which sends control to the white fallback below.
                gradientDrawable.setColor(Color.parseColor(it.backgroundColor))
                backgroundView.background = gradientDrawable
            } catch (exception: Exception) {
                Logger.e(
                    LogTag,
                    exception,
                    SolidSecondaryBackground::class.java.simpleName,
                    "Background color cannot be applied to secondary items"
                )
                // The same drawable is reused, so the fallback only changes its fill color before
                // assigning it.
                gradientDrawable.setColor(Color.WHITE)
                backgroundView.background = gradientDrawable
            }
        }
    }


}
