/*
 * Checks how the view-state helpers spread a reset through a view hierarchy and how the flag
 * helper stores its value under the flag key.
 */
package app.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewStatesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val resets = mutableListOf<String>()

    private fun listenTo(view: View, name: String) {
        // The reset comes first so the view carries a ViewState under the state key for the cast
        // on the next line to find.
        view.resetViewTree()
        (view.getTag(ViewTagKeys.stateKey) as ViewState).addListener { resets.add(name) }
    }

    @Test
    fun treeResetReachesEveryViewWhileChildResetStopsAtDirectChildren() {
        val grandchild = View(context).also { listenTo(it, "grandchild") }
        val child = FrameLayout(context).apply { addView(grandchild) }.also { listenTo(it, "child") }
        val root = FrameLayout(context).apply { addView(child) }
        // Listening to the child resets its subtree, which already fires the grandchild's
        // listener, so the list is cleared before the real checks.
        resets.clear()

        // The root has no listener, so only the child and grandchild report, parent before child.
        root.resetViewTree()
        assertEquals(listOf("child", "grandchild"), resets)
        resets.clear()
        // resetChildren reaches only the direct child, so the grandchild stays silent.
        root.resetChildren()
        assertEquals(listOf("child"), resets)

        root.setViewFlag(true)
        assertEquals(true, root.getTag(ViewTagKeys.flagKey))
    }
}
