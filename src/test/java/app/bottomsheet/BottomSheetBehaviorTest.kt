/*
 * Runs three configuration helpers on a BottomSheetBehavior under Robolectric. After one forced
 * measure and layout, it checks the resulting state, the sheet's top and its height.
 */
package app.bottomsheet

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomSheetBehaviorTest {
    /** Lays out a 1000 px sheet in a 2000 px CoordinatorLayout; gives its state, top and height. */
    private fun sheet(configure: BottomSheetBehavior<FrameLayout>.() -> Unit): List<Int> {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val parent = CoordinatorLayout(context)
        val sheet = FrameLayout(context)
        val behavior = BottomSheetBehavior<FrameLayout>()
        // The behavior is set on the LayoutParams before layout, so CoordinatorLayout lets it
        // place the sheet.
        parent.addView(sheet, CoordinatorLayout.LayoutParams(MATCH_PARENT, 1000).apply { this.behavior = behavior })
        // Configured before measuring, so the layout reflects the chosen state.
        behavior.configure()
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 1000, 2000)
        return listOf(behavior.state, sheet.top, sheet.height)
    }

    @Test
    fun helpersExpandCollapseAndHalfExpandTheSheet() {
        // Expanded with maxHeight 800 in the 2000 px parent puts the top at 2000 - 800 = 1200.
        assertEquals(listOf(BottomSheetBehavior.STATE_EXPANDED, 1200, 800), sheet { expand(maxHeight = 800) })
        // Collapsed with peek 300 puts the top at 2000 - 300 = 1700; the height stays 1000.
        assertEquals(listOf(BottomSheetBehavior.STATE_COLLAPSED, 1700, 1000),
            sheet { configureHalfExpanded(BottomSheetBehavior.STATE_COLLAPSED, peekHeight = 300) })
        // Half expanded at ratio 0.3 puts the top at 2000 × (1 - 0.3) = 1400.
        assertEquals(listOf(BottomSheetBehavior.STATE_HALF_EXPANDED, 1400, 1000),
            sheet { collapse(BottomSheetBehavior.STATE_HALF_EXPANDED, halfExpandedRatio = 0.3f) })
    }
}
