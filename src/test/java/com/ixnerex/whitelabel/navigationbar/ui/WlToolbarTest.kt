package com.ixnerex.whitelabel.navigationbar.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import app.navigation.config.CompositeNavigationBarSource
import app.navigation.repository.NavigationBarRepository2
import app.storage.LocalFileStorage
import app.ui.binding.ToolbarThreeLayoutBinding
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import storage.NavigationConfigStorage

@RunWith(RobolectricTestRunner::class)
class WlToolbarTest {
    private lateinit var activity: Activity
    private lateinit var toolbar: WlToolbar

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The repository and its sources are process-wide; drop those another test built on its own app.
        NavigationBarRepository2.setInstance(null)
        CompositeNavigationBarSource.setInstance(null)
        // What the bar-config download saves; the toolbar reads it through the repository.
        NavigationConfigStorage(LocalFileStorage(activity.application))
            .saveConfiguration(javaClass.getResource("/toolbar_navbar_v2.json")!!.readText())
        toolbar = WlToolbar(activity, null)
        activity.setContentView(toolbar)
    }

    private val bar get() = ToolbarThreeLayoutBinding.bind(toolbar.getChildAt(0))

    private fun ViewGroup.kinds() = children.map { it::class.simpleName }.toList()

    @Test
    fun drawsTheIconMainViewAndItemsTheConfigOfThePageAsksFor() {
        var statusBarColor: Int? = null
        toolbar.setStatusBarOnChangeColor { statusBarColor = it }
        toolbar.setNavigationBarContext(WebViewNavigationBarContext("https://www.test.com/hotels/12?from=home"))

        assertEquals(Color.parseColor("#654321"), statusBarColor)
        assertEquals(Color.parseColor("#123456"), (bar.root.background as ColorDrawable).color)
        assertEquals(listOf("WlToolbarBackNavigationIconView"), bar.navigationBackIcon.kinds())
        assertEquals(View.VISIBLE, bar.navigationBackIcon.visibility)
        val title = bar.mainView.getChildAt(0) as ViewGroup
        assertEquals("Hotels", (title.getChildAt(0) as TextView).text.toString())
        // Five items: the first two are shown, the other three go in the MORE popup.
        assertEquals(listOf("WlToolbarCartSecondaryItemView", "WlToolbarShareSecondaryItemView", "WlToolbarMoreSecondaryItemView"),
            bar.secondaryItems.kinds())
        assertEquals(listOf("cart", "share", "MORE"), bar.secondaryItems.children.map { (it.tag as SecondaryItem).id }.toList())
        assertEquals(false, toolbar.isBackEnabled)
        assertEquals(false, toolbar.isMainEnabled)
    }
}
