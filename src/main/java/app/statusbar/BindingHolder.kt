package app.statusbar

import android.view.View

/**
 * Subclasses cannot reach binding, because it is private to this class.
 */
abstract class BindingHolder(private val binding: View) {
    abstract fun bindIndex(position: Int)
}
