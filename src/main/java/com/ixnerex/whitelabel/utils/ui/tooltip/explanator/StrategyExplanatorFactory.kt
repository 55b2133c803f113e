package com.ixnerex.whitelabel.utils.ui.tooltip.explanator

import config.ExplanatorConfig

/**
 * Each call returns a new StrategyExplanator using the default handler resolver factory.
 */
class StrategyExplanatorFactory : ExplanatorFactory {
    override fun createExplanator(config: ExplanatorConfig, callback: ExplanatorContentView): Explanator {
        return StrategyExplanator(config, callback)
    }
}
