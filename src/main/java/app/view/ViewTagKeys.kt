/*
 * Ids from the webkit module's R, used as the keys under which the tags are stored.
 */
package app.view

import com.ixnerex.whitelabel.webkit.R

/** Keys of the view tags that hold a view's state and flag. */
object ViewTagKeys {
    val stateKey = R.id.view_state_tag

    val flagKey = R.id.view_flag_tag
}
