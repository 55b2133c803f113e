package app.views

import android.view.View

/**
 * Subclasses supply the per-position binding; the wrapped view is stored privately.
 */
abstract class ViewBinder(private val binding: View) {

    abstract fun bind(position: Int)
}
