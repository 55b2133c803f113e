/*
 * Reports pointer events for a dimming view. It takes touches while blockGestures is set;
 * otherwise touches pass through it.
 */
package app.bottomsheet

import com.facebook.react.uimanager.PointerEvents
import com.facebook.react.uimanager.ReactPointerEventsView
import com.swmansion.rnscreens.bottomsheet.DimmingView

class DimmingPointerEventsProvider(private val dimmingView: DimmingView) : ReactPointerEventsView {
    override fun getPointerEvents(): PointerEvents {
        return if (dimmingView.blockGestures) PointerEvents.AUTO else PointerEvents.NONE
    }
}
