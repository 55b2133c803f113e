/*
 * Offers a tutorial tooltip over the navigation bar's cart item. shouldShow accepts a model only
 * when its id is the cart type and some regex in it matches the whole path of the context's URL.
 * createContent then asks the toolbar for the cart view, attaches a target carrying an inflated
 * popup and spotlight padding, and starts the tutorial. The tooltip is built once, on first use,
 * anchored to rootView with this class as its listener, so leaving a target reaches onTargetExited
 * and is tracked through the facade. createContent does not check shouldShow itself.
 */
package com.ixnerex.whitelabel.webkit.tooltips.resolvers.navigationBar.type

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.tooltips.NavigationBarTooltipFacade
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.utils.ui.tooltip.TooltipBuilder
import com.ixnerex.whitelabel.utils.ui.tooltip.TooltipTutorial
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TutorialTarget
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.ViewTarget
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.ViewTargetException
import com.ixnerex.whitelabel.webkit.extensions.show
import databinding.TooltipLayoutBinding
import spotlight.SpotlightConfig
import binding.PopupBinding
import listeners.TooltipListener
import tooltipmodel.NavigationBarTooltipContext
import res.TooltipColors
import res.TooltipDrawables
import strategy.TooltipStrategy

class CartNavigationBarTooltipStrategy(
    val rootView: View,
    private val navigationBarTooltipFacade: NavigationBarTooltipFacade
) : TooltipStrategy, TooltipListener {

    /**
     * Built lazily because it needs rootView's context for the color; the same instance then
     * serves every later call and every click handler.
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
            // A null model makes both checks false.
            val typeMatches = CART_TYPE == model?.id
            // Regex.matches needs the whole path to match, and the query is not part of the path:
            // a URL with path /cart/12 and query ?a=1 matches the pattern /cart/.* but not /cart.
            // A null or empty regex list gives false through the == true comparison, and an
            // invalid pattern makes the Regex constructor throw here.
            val urlMatches = model?.regexList?.any { regex ->
                val currentUrlPath = Uri.parse(url).path
                currentUrlPath != null && Regex(regex).matches(currentUrlPath)
            } == true
            typeMatches && urlMatches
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
        // Anything other than a Get result leaves item null, so no target is attached and the
        // tooltip is not started.
        val item = (navigationBarTooltipContext.toolbar.performSecondaryAction(
            SecondaryItemAction.Get("CART")
        ) as? SecondaryItemActionResult.Get)?.secondaryItemView
        item?.let { itemView ->
            tooltip.attachTarget(
                ViewTarget(
                    id = model?.id ?: CART_TYPE,
                    view = itemView,
                    popupBinding = TooltipLayoutBinding.inflate(layoutInflater).apply {
                        title.text = model?.title
                        subtitle.text = model?.subtitle
                        // The accept button is filled in and shown only when the model has primary
                        // text; otherwise it keeps whatever visibility the layout gives it. Both
                        // buttons advance the tutorial with next().
                        model?.buttonPrimaryText?.let { buttonText ->
                            acceptTooltip.text = buttonText
                            acceptTooltip.show()
                            acceptTooltip.setOnClickListener {
                                tooltip.next()
                            }
                        }
                        skipTooltip.setOnClickListener {
                            tooltip.next()
                        }
                    },
                    spotlightConfig = SpotlightConfig.create(
                        horizontalPadding = CART_TOOLTIP_HORIZONTAL_PADDING,
                        verticalPadding = CART_TOOLTIP_VERTICAL_PADDING
                    )
                )
            )

            // Started only after the target is attached, and only when the cart view was found.
            tooltip.start()
        }
    }

    /**
     * Start, show and error events are ignored; only exits are reported.
     */
    override fun onTargetStarted(state: TutorialTarget) = Unit
    override fun onTargetShown(state: TutorialTarget, binding: PopupBinding) = Unit
    override fun onTargetError(state: TutorialTarget, error: ViewTargetException) = Unit

    override fun onTargetExited(state: TutorialTarget) {
        // Reports the fixed action id together with the exited target's id.
        navigationBarTooltipFacade.track(
            id = ACTION_ID,
            elementId = state.id
        )
    }

    companion object {
        /**
         * Used both to match the model id and as the target id when the model has none; the
         * toolbar lookup uses its own "CART" key.
         */
        private const val CART_TYPE = "cart"
        private const val ACTION_ID = "cart_secondary_action"
        private const val CORNER_RADIUS: Float = 24F
        private const val CART_TOOLTIP_HORIZONTAL_PADDING = 24F
        private const val CART_TOOLTIP_VERTICAL_PADDING = 20F
    }
}
