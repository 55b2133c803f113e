/*
 * Shows the toolbar title from a list of one or three entries, or hides every text when the list
 * has any other size. One entry is centred straight away with constraints fixed in place. Three
 * entries fill the start, separator and end texts, then a layout pass is posted. That pass
 * measures each text against the width it may use and lets the factory pick a strategy from the
 * two overflow flags. The strategy edits a ConstraintSet cloned from the root, which is then
 * applied back.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.ThreeTextBinding
import app.textlayout.TextLayoutConfig
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarTextIconModel

/**
 * Custom ConstraintLayout View to manage search box title layout
 * Need to be ConstraintLayout to update layout constraints
 */
class WlSearchBoxTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Attaches the inflated layout to this view, so every ConstraintSet below clones and applies
     * to binding.root.
     */
    private val binding = ThreeTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created once per view; the measurer, applier and factory below are reused by every
     * updateLayout call.
     */
    private val layoutConfig = TextLayoutConfig.create()
    private val textMeasurer = layoutConfig.textMeasurer
    private val constraintApplier = layoutConfig.constraintApplier
    private val strategyFactory = layoutConfig.strategyFactory

    /**
     * Update layout constraints based on text widths and available space.
     */
    private fun updateLayout(firstText: String?, thirdText: String?) {
        // Needs a laid-out root width, which is why showThreeTitles posts this call instead of
        // calling it directly.
        val availableWidth = textMeasurer.remainingWidth(
            binding.root.width,
            binding.root.paddingStart,
            binding.root.paddingEnd
        )

        // Null titles become empty strings so the measurer always gets a string.
        val textFirst = firstText ?: ""
        val textThird = thirdText ?: ""
        // The separator text was set by showThreeTitles before the post, so its current text is
        // what gets measured.
        val textSecond = binding.separator.text.toString()

        val widthFirst = textMeasurer.measureText(textFirst, binding.startText)
        val widthThird = textMeasurer.measureText(textThird, binding.endText)
        val widthSeparator = textMeasurer.measureText(textSecond, binding.separator)

        // Each side text may use half of what is left after the separator and two trailing
        // offsets. For example, available 300, separator 20 and trailing offset 10 give (300 - 20
        // - 20) / 2 = 130, so a 150 wide first text exceeds and a 100 wide third text does not.
        val maxAllowedTextWidth =
            (availableWidth - widthSeparator - layoutConfig.trailingOffset * 2) / 2f

        val firstExceeds = widthFirst > maxAllowedTextWidth
        val thirdExceeds = widthThird > maxAllowedTextWidth

        val strategy = strategyFactory.create(firstExceeds, thirdExceeds)

        // Cloning the current constraints lets the strategy change only the connections it needs.
        val set = ConstraintSet().apply {
            clone(binding.root)
        }

        strategy.applyLayout(
            binding,
            set,
            textMeasurer,
            constraintApplier,
            availableWidth,
            layoutConfig.leadingOffset,
            layoutConfig.trailingOffset
        )

        // Nothing changes on screen until the edited set is applied here.
        set.applyTo(binding.root)
    }

    /**
     * Hide all titles (default state).
     */
    private fun hideTitles() {
        binding.startText.visibility = GONE
        binding.separator.visibility = GONE
        binding.endText.visibility = GONE
    }

    /**
     * Show three titles and adjust layout dynamically.
     */
    private fun showThreeTitles(
        titleFirst: String?,
        titleSecond: String?,
        titleThird: String?
    ) {
        binding.apply {
            startText.text = titleFirst
            separator.text = titleSecond
            endText.text = titleThird
            startText.visibility = VISIBLE
            separator.visibility = VISIBLE
            endText.visibility = VISIBLE
        }

        // Deferred until after the next layout pass so the root has a real width to measure
        // against.
        binding.root.post {
            updateLayout(titleFirst, titleThird)
        }
    }

    /**
     * Show only one title centered in the view.
     */
    private fun showSingleTitle(title: String) {
        binding.apply {
            startText.text = title
            startText.visibility = VISIBLE
            separator.visibility = GONE
            endText.visibility = GONE
        }

        // Clears whatever start and end links an earlier three-title layout left on startText,
        // then pins both sides to the parent with wrap-content width, which centres it
        // horizontally. This runs at once because it needs no measured width.
        ConstraintSet().apply {
            clone(binding.root)
            clear(binding.startText.id, ConstraintSet.START)
            clear(binding.startText.id, ConstraintSet.END)
            connect(
                binding.startText.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            connect(
                binding.startText.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constrainWidth(binding.startText.id, ConstraintSet.WRAP_CONTENT)
            applyTo(binding.root)
        }.also {
            with(binding.startText) {
                // A long single title is cut with an ellipsis at the end instead of wrapping.
                isSingleLine = true
                maxLines = 1
                ellipsize = android.text.TextUtils.TruncateAt.END
                gravity = android.view.Gravity.CENTER
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Manage title visibility and layout based on list size.
     */
    fun setTitle(title: List<NavigationBarTextIconModel>?) {
        // A null list gives a null size and falls to the else branch, as do sizes 0, 2 and 4 or
        // more, so all of these hide the titles.
        when (title?.size) {
            // A null text in the single entry is shown as empty.
            1 -> showSingleTitle(title[0].text.orEmpty())
            3 -> showThreeTitles(title[0].text, title[1].text, title[2].text)
            else -> hideTitles()
        }
    }
}
