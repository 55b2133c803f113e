/*
 * Toolbar main view that shows a single title text. markStartTime applies the style: a parsed
 * colour with a theme fallback, optional fixed text and gravity from the title position.
 * setContentView then writes the model title over that text and logs the load time since
 * startTime. Because of that order, a style titleText stays visible only until content arrives.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.title

import logging.LogTag
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.ui.binding.SingleTextBinding
import theme.ThemeColors
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.OnlyTitleNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.positionType.TitlePositionType
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.TitleWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.WlToolbarMainViewImpl

@SuppressLint("ViewConstructor")
class WlToolbarOnlyTitleMainView(
    context: Context,
    override val styleMain: OnlyTitleNavigationMain?,
    override val navigationBarIdTrace: String?
) :
    WlToolbarMainViewImpl<OnlyTitleNavigationMain, TitleWebViewNavigationBarModel>(context) {
    private val binding = SingleTextBinding.inflate(LayoutInflater.from(context), this, true)

    override val mainViewType: String
        get() = "TITLE"

    override fun setContentView(model: TitleWebViewNavigationBarModel) {
        // Assigned even when the title is null, which clears any text set from the style.
        binding.textView.text = model?.mainView?.title
        model?.let {
            LogTag.logTitleLoaded(
                tag = navigationBarIdTrace,
                product = model.product,
                flow = model.flow,
                pageId = model.pageViewId,
                title = model.mainView?.title,
                loadTimeSinceCreationToSearchActive = (System.currentTimeMillis() - startTime).toString(),
                subtitle = model.mainView?.subtitle,
            )
        }
        // Called whether or not the model carried anything to log.
        super.setContentView(model)
    }

    /**
     * Only title web view models are accepted for this view.
     */
    override fun bindModel(model: NavigationBarModel): Boolean {
        return model is TitleWebViewNavigationBarModel
    }

    /**
     * The title view keeps its height whatever is requested.
     */
    override fun setHeight(height: Int) {
        // No implementation required
    }

    override fun markStartTime() {
        super.markStartTime()
        styleMain?.let { style ->
            val color = try {
                // A malformed colour string makes parseColor throw, so the theme's default text
                // colour is used instead.
                Color.parseColor(style.titleColor)
            } catch (e: Exception) {
                ContextCompat.getColor(context, ThemeColors.defaultText)
            }

            binding.textView.setTextColor(color)
            style.titleText?.let {
                binding.textView.text = it
            }
            style.titlePosition?.let {
                // LEFT and RIGHT map to START and END, so the alignment follows the layout
                // direction; both are vertically centred.
                val gravity = when (it) {
                    TitlePositionType.LEFT -> Gravity.START or Gravity.CENTER_VERTICAL
                    TitlePositionType.CENTER -> Gravity.CENTER
                    TitlePositionType.RIGHT -> Gravity.END or Gravity.CENTER_VERTICAL
                }
                binding.textView.gravity = gravity
            }
        }
    }
}
