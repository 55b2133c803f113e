/*
 * Toolbar main view of the search-box type, built on the search bar layout with an animator for
 * its container and a subtitle helper. markStartTime sets the container alpha from showSearchBox,
 * colours the card and installs the click listener. setSearchActive and the listener both read
 * that alpha, so they act as intended only after markStartTime has run. setContentView fills the
 * title and subtitle and logs the time elapsed since startTime. bindModel accepts only search-box
 * web view models.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2

import logging.LogTag
import animator.SearchBoxAnimator
import subtitle.SubtitleVisibilityHelper
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding.SearchBarBinding
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.searchbox.SearchBoxNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.SearchBoxWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.WlToolbarMainViewImpl

@SuppressLint("ViewConstructor")
class WlToolbarSearchBoxMainView(
    context: Context,
    override val styleMain: SearchBoxNavigationMain?,
    override val navigationBarIdTrace: String?,
    private val onSearchBoxClick: ((SearchBoxNavigationMain) -> Unit)?
) : WlToolbarMainViewImpl<SearchBoxNavigationMain, NavigationBarModel>(context) {

    private val binding = SearchBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The animator drives the container, while the helper gets the whole binding to hide subtitle
     * parts.
     */
    private val searchBoxAnimator = SearchBoxAnimator(binding.container)
    private val subtitleHelper = SubtitleVisibilityHelper(binding)

    override val mainViewType: String get() = "SEARCH_BOX_V2"

    override fun setHeight(height: Int) {
        // Only an explicit false resizes; a null style or a null or true flag leaves the height as
        // it is.
        if (styleMain?.showSearchBox == false) {
            searchBoxAnimator.updateHeight(height)
        }
    }

    override fun setSearchActive(active: Boolean) {
        super.setSearchActive(active)
        // Alpha is exactly 1 only when markStartTime saw showSearchBox true; then the box is
        // revealed through the animator, otherwise the visibilities are switched at once.
        if (binding.container.alpha == 1f) {
            searchBoxAnimator.revealSearchBox(
                binding.progress,
                binding.searchBox
            )
        } else {
            binding.progress.visibility = View.INVISIBLE
            binding.searchBox.visibility = View.VISIBLE
        }
    }

    override fun markStartTime() {
        super.markStartTime()
        // A null style or flag gives alpha 0, which hides the container but keeps its space in the
        // layout.
        binding.container.alpha = if (styleMain?.showSearchBox == true) 1.0f else 0f
        styleMain?.let { style ->
            style.backgroundColor?.let { backgroundColor ->
                try {
                    // parseColor throws on a malformed string, and the catch then falls back to
                    // white. A null background colour leaves the card colour untouched.
                    val color = Color.parseColor(backgroundColor)
                    binding.searchBox.setCardBackgroundColor(color)
                } catch (e: Exception) {
                    LogTag.logError(e, WlToolbarSearchBoxMainView::class.java.simpleName, "Cannot apply background color to search component")

                    binding.searchBox.setCardBackgroundColor(
                        ContextCompat.getColor(
                            binding.root.context, android.R.color.white
                        )
                    )
                }
            }

            // Installed only when styleMain is non-null; taps while the container is transparent
            // or the box is not visible do nothing.
            binding.searchBox.setOnClickListener {
                if (binding.container.alpha == 1f && binding.searchBox.isVisible) {
                    onSearchBoxClick?.invoke(style)
                }
            }
        }
    }

    override fun setContentView(model: NavigationBarModel) {
        // Any model that is not a search-box web view model is skipped entirely, including the
        // title, log and super.setContentView call.
        model?.also {
            (model as? SearchBoxWebViewNavigationBarModel)?.let { webViewModel ->
                binding.titleView.setTitle(webViewModel.mainView?.title)

                val subtitle = webViewModel.mainView?.subtitle

                // A null or empty subtitle is hidden through the helper rather than set.
                if (!subtitle.isNullOrEmpty()) {
                    binding.subtitleView.setData(subtitle, Gravity.CENTER_HORIZONTAL)
                } else {
                    subtitleHelper.hideSubtitle()
                }
                // startTime comes from markStartTime, so the logged value is milliseconds since
                // that call, sent as a string.
                LogTag.logSearchBoxLoaded(
                    tag = navigationBarIdTrace,
                    product = webViewModel.product,
                    flow = webViewModel.flow,
                    pageId = webViewModel.pageViewId,
                    title = webViewModel.mainView?.title,
                    loadTimeSinceCreationToSearchActive = (System.currentTimeMillis() - startTime).toString(),
                    subtitle = webViewModel.mainView?.subtitle,
                )
                super.setContentView(model)
            }
        } ?: LogTag.logError(Exception("Model NavigationBarModel is null"), WlToolbarSearchBoxMainView::class.simpleName)
    }

    /**
     * Reports whether this view can show the given model; only the search-box web view type
     * qualifies.
     */
    override fun bindModel(model: NavigationBarModel) = model is SearchBoxWebViewNavigationBarModel
}
