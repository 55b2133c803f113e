/*
 * Finds the dialog layout's icon, title, message and two buttons by id. inflate inflates detached,
 * so the parent only lends layout params. When asked, it then adds the root itself and hands it to
 * bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.webkit.R

/** View binding of layout/wl_dialog.xml (written by hand: no generator here). */
class WlDialogBinding private constructor(
    private val rootView: View,
    val icon: ImageView,
    val title: TextView,
    val message: TextView,
    val primaryButton: Button,
    val secondaryButton: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WlDialogBinding {
            val root = inflater.inflate(R.layout.wl_dialog, parent, false)
            // A null parent leaves the view unattached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = WlDialogBinding(
            root,
            root.findViewById(R.id.icon),
            root.findViewById(R.id.title),
            root.findViewById(R.id.message),
            root.findViewById(R.id.primaryButton),
            root.findViewById(R.id.secondaryButton),
        )
    }
}
