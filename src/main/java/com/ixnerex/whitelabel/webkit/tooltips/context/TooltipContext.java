/*
 * Empty class kept by @Keep, with no fields or methods of its own.
 */
package com.ixnerex.whitelabel.webkit.tooltips.context;

import androidx.annotation.Keep;

@Keep
public class TooltipContext {}
