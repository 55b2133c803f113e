/*
 * Lays out a real ScrollView holding two 1000-pixel views and checks where scrollToView leaves the
 * scroll position.
 */
package app.utils

import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScrollUtilsTest {
    @Test
    fun scrollingToAViewLeavesItTheOffsetBelowTheScrollViewTop() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val target = View(context)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(View(context), LinearLayout.LayoutParams(100, 1000))
            addView(target, LinearLayout.LayoutParams(100, 1000))
        }
        val scroll = ScrollView(context).apply { addView(column) }
        // Measuring and laying out give each child a real top; without them the target's top would
        // be 0 and no scrolling would be needed.
        scroll.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY))
        scroll.layout(0, 0, 100, 500)

        // The target's top is 1000 and 100 is the offset to leave above it, so the expected
        // scrollY is 1000 - 100 = 900.
        target.scrollToView(0, 100)
        assertEquals(900, scroll.scrollY)
    }
}
