package com.ixnerex.whitelabel.utils.ui.tooltip

import config.ExplanatorConfig
import listeners.TooltipListener
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.ExplanatorFactory
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.StrategyExplanatorFactory

/**
 * Every tooltip created here shares the one explanator factory, StrategyExplanatorFactory unless
 * another is passed in.
 */
class TooltipFactory(
    private val explanatorFactory: ExplanatorFactory = StrategyExplanatorFactory(),
) {
    /**
     * Creates a new [TooltipTutorial] instance with the given configuration and callback.
     *
     * This method:
     * - Instantiates a [TooltipImpl] with the provided [config], [callback], and explanatorFactory.
     *
     * @param config The explanator configuration.
     * @param callback Optional callback to receive tutorial events.
     * @return [TooltipTutorial] ready to attach targets and execute.
     */
    fun createTooltip(config: ExplanatorConfig, callback: TooltipListener?): TooltipTutorial {
        // Each call builds a new instance, whose init block registers lifecycle and detach
        // observers on the parent view.
        return TooltipImpl(config = config, callback = callback, explanatorFactory = explanatorFactory)
    }
}
