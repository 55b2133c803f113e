package animator

import android.view.View

/**
 * Animates the search box of the bar: its reveal over the skeleton, and its container shown once
 * the page has scrolled when the style hides it at the top.
 */
class SearchBoxAnimator(private val container: View) {

    /** Shows the container (alpha 1) once scrolled past offset 0, hides it (alpha 0) at the top. */
    fun updateHeight(height: Int) {
        container.alpha = if (height > 0) 1f else 0f
    }

    /** Cross-fades from the skeleton to the search box; the skeleton ends INVISIBLE. */
    fun revealSearchBox(progress: View, searchBox: View) {
        searchBox.alpha = 0f
        searchBox.visibility = View.VISIBLE
        searchBox.animate().alpha(1f).setDuration(DURATION).start()
        progress.animate().alpha(0f).setDuration(DURATION).withEndAction {
            progress.visibility = View.INVISIBLE
            progress.alpha = 1f
        }.start()
    }

    private companion object {
        const val DURATION = 250L
    }
}
