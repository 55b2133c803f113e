/*
 * Offers a tutorial tooltip over the whole navigation bar when it hosts a search box. Besides
 * checking the model id and matching a URL-path regex, shouldShow also requires the toolbar to
 * report a search box and to have VISIBLE visibility. createContent attaches the toolbar itself as
 * the target, with a popup whose accept button is hidden so only skip advances, and starts the
 * tutorial; exits are tracked through the facade in onTargetExited.
 */
package com.ixnerex.whitelabel.webkit.tooltips.resolvers.navigationBar.type

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.tooltips.NavigationBarTooltipFacade
import com.ixnerex.whitelabel.utils.ui.tooltip.TooltipBuilder
import com.ixnerex.whitelabel.utils.ui.tooltip.TooltipTutorial
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TutorialTarget
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.ViewTarget
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.ViewTargetException
import com.ixnerex.whitelabel.webkit.extensions.hide
import databinding.TooltipLayoutBinding
import spotlight.SpotlightConfig
import binding.PopupBinding
import listeners.TooltipListener
import tooltipmodel.NavigationBarTooltipContext
import res.TooltipColors
import res.TooltipDrawables
import strategy.TooltipStrategy

class SearchBoxNavigationBarTooltipStrategy(
    val rootView: View,
    private val navigationBarTooltipFacade: NavigationBarTooltipFacade
) : TooltipStrategy, TooltipListener {

    /**
     * Created on first use and then reused, anchored to rootView and reporting its events to this
     * class.
     */
    val tooltip: TooltipTutorial by lazy {
        TooltipBuilder()
            .anchor(rootView)
            .cornerRadius(CORNER_RADIUS)
            .backgroundColor(ContextCompat.getColor(rootView.context, TooltipColors.primary))
            .arrowDrawable(TooltipDrawables.arrow)
            .buttonDrawable(TooltipDrawables.button)
            .listener(this)
            .build()
    }

    override fun shouldShow(
        model: TooltipModel?,
        navigationBarTooltipContext: NavigationBarTooltipContext
    ): Boolean {
        val url = navigationBarTooltipContext.url
        return if (url != null) {
            val typeMatches = SEARCH_BOX_TYPE == model?.id
            // The pattern must match the entire path of the URL, without its query; a null model
            // or regex list leaves this false.
            val urlMatches = model?.regexList?.any { regex ->
                val currentUrlPath = Uri.parse(url).path
                currentUrlPath != null && Regex(regex).matches(currentUrlPath)
            } == true
            val isWlToolbarEnabled = navigationBarTooltipContext.toolbar.hasSearchBox
            // isVisible checks only this view's own visibility flag, not whether its parents are
            // shown.
            val isWlToolbarVisible = navigationBarTooltipContext.toolbar.isVisible
            typeMatches && urlMatches && isWlToolbarEnabled && isWlToolbarVisible
        } else {
            false
        }
    }

    override fun reset() = Unit

    override fun createContent(
        layoutInflater: LayoutInflater,
        navigationBarTooltipContext: NavigationBarTooltipContext,
        model: TooltipModel?
    ) {
        // The toolbar itself is the target, so no lookup can fail; the conditions from shouldShow
        // are not checked again here.
        val item = navigationBarTooltipContext.toolbar
        // The target id is fixed to the search box type rather than taken from the model.
        tooltip.attachTarget(
            ViewTarget(
                id = SEARCH_BOX_TYPE,
                view = item,
                popupBinding = TooltipLayoutBinding.inflate(layoutInflater).apply {
                    title.text = model?.title
                    subtitle.text = model?.subtitle
                    // Hidden, so the skip button is the only button that advances with next().
                    acceptTooltip.hide()
                    skipTooltip.setOnClickListener {
                        tooltip.next()
                    }
                },
                spotlightConfig = SpotlightConfig.create(
                    verticalPadding = SEARCH_BOX_TOOLTIP_VERTICAL_PADDING
                ),
                verticalOffset = SEARCH_BOX_TOOLTIP_VERTICAL_OFFSET
            )
        )
        tooltip.start()
    }

    /**
     * Only exits are reported; the other tutorial events do nothing.
     */
    override fun onTargetStarted(state: TutorialTarget) = Unit
    override fun onTargetShown(state: TutorialTarget, binding: PopupBinding) = Unit
    override fun onTargetError(state: TutorialTarget, error: ViewTargetException) = Unit

    override fun onTargetExited(state: TutorialTarget) {
        // Tracked with the fixed action id and the exited target's id.
        navigationBarTooltipFacade.track(
            id = ACTION_ID,
            elementId = state.id
        )
    }

    companion object {
        /**
         * Matched against the model id and used as the target id.
         */
        private const val SEARCH_BOX_TYPE = "search_box"
        private const val ACTION_ID = "search_box_main_view"
        private const val CORNER_RADIUS: Float = 24F
        private const val SEARCH_BOX_TOOLTIP_VERTICAL_PADDING = 5F
        private const val SEARCH_BOX_TOOLTIP_VERTICAL_OFFSET = 10
    }
}
