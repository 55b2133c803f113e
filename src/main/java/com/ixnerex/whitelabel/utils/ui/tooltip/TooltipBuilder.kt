/*
 * Collects tooltip settings through chained setters into one ExplanatorConfig plus an optional
 * listener, then hands both to TooltipFactory in build() to produce a TooltipTutorial. Every
 * setter returns the same builder, so calls can be chained in any order, and a repeated setter
 * overwrites the earlier value; setListener and listener write the same field.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import config.ExplanatorConfig
import listeners.TooltipListener
import app.utils.offsets.ViewOffsets

class TooltipBuilder {
    /**
     * One config instance exists per builder, and that same instance is handed to the factory on
     * every build() call rather than a fresh copy.
     */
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
        // Stores offsets derived from the parent through ViewOffsets.from, whereas anchor stores
        // the view itself in parentView; the two calls fill different config fields.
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
        config.setAnimationStyle(style)
        return this
    }

    /** The view the spotlight and popup belong to; the tooltip lives as long as it is attached. */
    fun anchor(parent: View): TooltipBuilder {
        config.parentView = parent
        return this
    }

    fun cornerRadius(radius: Float): TooltipBuilder {
        config.cornerRadius = radius
        return this
    }

    fun backgroundColor(@ColorInt color: Int): TooltipBuilder {
        config.backgroundColor = color
        return this
    }

    fun arrowDrawable(@DrawableRes drawable: Int): TooltipBuilder {
        config.arrowDrawable = drawable
        return this
    }

    fun buttonDrawable(@DrawableRes drawable: Int): TooltipBuilder {
        config.buttonDrawable = drawable
        return this
    }

    /**
     * Alias of setListener; whichever of the two is called last decides the listener.
     */
    fun listener(listener: TooltipListener): TooltipBuilder = setListener(listener)

    fun build(): TooltipTutorial {
        if (tooltip == null) {
            // With no listener set, null is passed on to the factory.
            return TooltipFactory().createTooltip(config, listener)
        } else {
            tooltip!!.config = config
            if (listener != null) tooltip!!.callback = listener
            return tooltip!!
        }
    }
}
