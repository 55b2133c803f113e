/*
 * A predicate that accepts every input, null included, by always returning true.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.ext

object ApplyIfPredicate : (Any?) -> Boolean {
    override fun invoke(input: Any?): Boolean = true
}
