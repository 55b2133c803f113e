/*
 * Unchecked exception carrying only a message, so no throws declaration is needed.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial

class ViewTargetException(message: String) : RuntimeException(message)
