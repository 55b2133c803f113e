/*
 * Inflates the crash error layout and finds its title, message and button by id. inflate always
 * inflates detached, so the parent only lends layout params. When asked, it adds the root to the
 * parent itself before handing it to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.webkit.R

/** View binding of layout/content_webview_crash_error_view.xml (written by hand: no generator here). */
class ContentWebviewCrashErrorViewBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val message: TextView,
    val button: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContentWebviewCrashErrorViewBinding {
            val root = inflater.inflate(R.layout.content_webview_crash_error_view, parent, false)
            // A null parent leaves the view unattached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = ContentWebviewCrashErrorViewBinding(
            root,
            root.findViewById(R.id.title),
            root.findViewById(R.id.message),
            root.findViewById(R.id.button),
        )
    }
}
