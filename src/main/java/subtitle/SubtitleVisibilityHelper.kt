/*
 * Only hides; nothing here makes the row visible again.
 */
package subtitle

import android.view.View
import app.ui.binding.SearchBarBinding

/** Hides the search box's subtitle row when a model has no subtitle. */
class SubtitleVisibilityHelper(private val binding: SearchBarBinding) {
    /**
     * GONE, unlike INVISIBLE, frees the row's space.
     */
    fun hideSubtitle() {
        binding.subtitleView.visibility = View.GONE
    }
}
