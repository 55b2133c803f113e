/*
 * If either view is null, block is skipped, with no call and no error.
 */
package m3

import android.view.View

object ViewActions {
    /** Runs [block] only when both views are there. */
    fun safeLet(first: View?, second: View?, block: (View, View) -> Unit) {
        if (first != null && second != null) block(first, second)
    }
}
