/*
 * Declares how an Explanator is built from a config and a content view.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.explanator;

import config.ExplanatorConfig;

public interface ExplanatorFactory {
    Explanator createExplanator(ExplanatorConfig config, ExplanatorContentView contentView);
}
