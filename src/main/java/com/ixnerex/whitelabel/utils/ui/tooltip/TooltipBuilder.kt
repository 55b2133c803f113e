package com.ixnerex.whitelabel.utils.ui.tooltip

import android.view.View
import config.ExplanatorConfig
import tooltip.TooltipListener
import view.ViewOffsets

/**
 * Fluent builder: each setter writes into one ExplanatorConfig kept for the builder's whole life
 * and returns this, so calls chain and values set earlier carry into later builds.
 */
class TooltipBuilder {
    private val config: ExplanatorConfig = ExplanatorConfig()
    private var listener: TooltipListener? = null
    private var tooltip: TooltipImpl? = null

    fun setListener(listener: TooltipListener): TooltipBuilder {
        this.listener = listener
        return this
    }

    fun setPadding(padding: Int): TooltipBuilder {
        config.setPadding(padding)
        return this
    }

    fun setParent(parent: View): TooltipBuilder {
        config.setParentOffsets(ViewOffsets.from(parent))
        return this
    }

    fun setMargin(margin: Int): TooltipBuilder {
        config.setMargin(margin)
        return this
    }

    fun setAlpha(alpha: Float): TooltipBuilder {
        config.setAlpha(alpha)
        return this
    }

    fun setStyle(style: Int): TooltipBuilder {
        config.setStyle(style)
        return this
    }

    /**
     * The listener is optional; when none was set, null goes to the factory.
     */
    fun build(): TooltipTutorial {
        if (tooltip == null) {
            return TooltipFactory().createTooltip(config, listener)
        } else {
            tooltip!!.setConfig(config)
            if (listener != null) tooltip!!.setCallback(listener!!)
            return tooltip!!
        }
    }
}
