/*
 * Inflates or binds second_image.xml, whose root is the ImageView itself, so getRoot and imageView
 * are the same object.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import resources.R

/** Binds second_image.xml (written by hand, as the view-binding generator would). */
class SecondImageBinding private constructor(private val rootView: ImageView, val imageView: ImageView) : ViewBinding {
    override fun getRoot(): ImageView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SecondImageBinding {
            // The parent supplies layout params only, and the root is added after inflation when
            // attachToParent is true.
            val root = inflater.inflate(R.layout.second_image, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws ClassCastException if the inflated root is not an ImageView.
         */
        fun bind(root: View): SecondImageBinding = SecondImageBinding(
            root as ImageView, root
        )
    }
}
