/*
 * Enumerates the three popup Direction values: TOP, BOTTOM and NO_MATTER.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator.popup;

public enum Direction {
    TOP,
    BOTTOM,
    NO_MATTER
}
