/*
 * Its root is the ImageView itself, as in the other single-view bindings. It implements
 * PopupBinding rather than ViewBinding, so popup code can take it.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import binding.PopupBinding
import androidx.viewbinding.ViewBinding
import resources.R

/** Binds single_image.xml (written by hand, as the view-binding generator would). */
class SingleImageBinding private constructor(private val rootView: ImageView, val imageView: ImageView) : PopupBinding {
    override fun getRoot(): ImageView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SingleImageBinding {
            // The parent supplies layout params only; a null parent with attachToParent true adds
            // nothing.
            val root = inflater.inflate(R.layout.single_image, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The single view serves as both the root and imageView, and the cast fails for any other
         * root type.
         */
        fun bind(root: View): SingleImageBinding = SingleImageBinding(
            root as ImageView, root
        )
    }
}
