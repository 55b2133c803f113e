package app.statusbar

import android.view.View

/**
 * Subclasses cannot reach view, because it is private to this class.
 */
abstract class BindingHolder(private val view: View) {
    abstract fun bindIndex(position: Int)
}
