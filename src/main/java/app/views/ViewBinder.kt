/*
 * Base that holds a view which subclasses fill in for a position.
 */
package app.views

import android.view.View

abstract class ViewBinder(private val view: View) {

    abstract fun bind(position: Int)
}
