package start

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.inapp.InAppLinks
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: the README's start command. It does a host app's part under Robolectric, the call
 * named by -Dstart with the comma-separated -Dargs (an empty one is null), then prints the screen.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun start() {
        val args = System.getProperty("args", "").split(",").map { it.trim().ifEmpty { null } }
        when (val call = System.getProperty("start", "openHomePage")) {
            "openHomePage" -> InAppLinks.openHomePage(app, args[0]!!, args[1]!!, args[2], args[3], args[4])
            "openSearchResults" -> InAppLinks.openSearchResults(app, args[0]!!, args[1]!!, args[2], args[3], args[4],
                args[5]?.toLong(), args[6]?.toLong(), args[7]?.toInt(), args[8]?.toInt(),
                args[9]?.split(" ")?.map { it.toInt() }?.toIntArray(), args[10]?.toInt(), args[11], args[12], args[13])
            else -> error("unknown start call $call")
        }
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        println("activity: ${activity.javaClass.name}")
        print(activity.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = when (view) {
            is WebView -> " url=" + shadowOf(view).lastLoadedUrl
            is TextView -> " text=\"${view.text}\""
            else -> view.contentDescription?.let { " description=\"$it\"" } ?: ""
        }
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
