/*
 * reset runs the listeners but keeps them, so a second reset runs them all again. addListener
 * accepts the same action twice.
 */
package app.view

import functions.Action

/** State kept in a view's tags: the listeners to run, last added first, when the view is reset. */
class ViewState {
    private val listeners = ArrayList<Action>()

    fun addListener(listener: Action) {
        listeners.add(listener)
    }

    fun reset() {
        for (i in listeners.lastIndex downTo 0) {
            listeners[i]()
        }
    }
}
