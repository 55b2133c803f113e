/*
 * The three modes from which the web screen decides when its toolbar shows.
 */
package com.ixnerex.whitelabel.webkit.ui.configuration

/** When the web screen shows its toolbar. */
enum class ToolBarVisibility {
    VISIBLE,
    GONE_ONLY_IN_ROOT,
    GONE,
}
