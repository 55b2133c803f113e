/*
 * Wraps search_bar.xml, whose FrameLayout root holds a container, a skeleton progress view, the
 * search card, and the title and subtitle views.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.ixnerex.whitelabel.navigationbar.ui.progress.SkeletonView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.common.WlSearchBoxSubtitleView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.WlSearchBoxTitleView
import androidx.viewbinding.ViewBinding
import resources.R

/** Binds search_bar.xml (written by hand, as the view-binding generator would). */
class SearchBarBinding private constructor(private val rootView: FrameLayout, val container: FrameLayout, val progress: SkeletonView, val searchBox: CardView, val titleView: WlSearchBoxTitleView, val subtitleView: WlSearchBoxSubtitleView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchBarBinding {
            // Passing the parent while leaving attach false gives the root the parent's layout
            // params. addView then attaches it only when asked.
            val root = inflater.inflate(R.layout.search_bar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root is cast to FrameLayout, and every child is looked up by id under it, so bind
         * works on an attached or a detached root.
         */
        fun bind(root: View): SearchBarBinding = SearchBarBinding(
            root as FrameLayout, root.findViewById(R.id.container), root.findViewById(R.id.progress), root.findViewById(R.id.searchBox), root.findViewById(R.id.titleView), root.findViewById(R.id.subtitleView)
        )
    }
}
