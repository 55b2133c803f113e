/*
 * Gives the web screen typed access to the views of its layout, each found once by id in bind.
 * Both inflate forms funnel into bind. The one-argument form inflates with no parent, so the root
 * gets no layout params from one and is never attached.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar
import com.ixnerex.whitelabel.utils.ui.feedback.DespegarWebViewCrashErrorView
import com.ixnerex.whitelabel.webkit.R
import com.ixnerex.whitelabel.webkit.core.webview.WLWebView
import com.ixnerex.whitelabel.webkit.ui.view.WebViewErrorContainer

/** View binding of layout/web_view.xml, the web screen (written by hand: no generator here). */
class WebViewBinding private constructor(
    private val rootView: ConstraintLayout,
    val fakeStatusBar: View,
    val toolbar: WlToolbar,
    val wlWebView: WLWebView,
    val baseContainer: WebViewErrorContainer,
    val feedbackErrorView: DespegarWebViewCrashErrorView,
    val wlLoadingView: ProgressBar,
) : ViewBinding {
    /**
     * Returns the root as a ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WebViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewBinding {
            val root = inflater.inflate(R.layout.web_view, parent, false)
            // A null parent leaves the view unattached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = WebViewBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.fakeStatusBar),
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.wlWebView),
            root.findViewById(R.id.baseContainer),
            root.findViewById(R.id.feedbackErrorView),
            root.findViewById(R.id.wlLoadingView),
        )
    }
}
