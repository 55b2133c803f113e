/*
 * Declares tooltip selection and hands out one lazily created TooltipRepositoryImpl per process,
 * backed by NavigationBarTooltipsStorage.
 */
package app.tooltips.repository

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.tooltips.storage.NavigationBarTooltipsStorage
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

interface TooltipRepository {

    fun pickTooltip(tooltips: List<TooltipModel>): TooltipModel?

    companion object Provider {

        @Volatile
        private var instance: TooltipRepository? = null

        operator fun get(context: Context): TooltipRepository {
            // The second null check inside the lock keeps concurrent first callers from creating
            // two repositories. Later calls return the volatile field without locking.
            return instance ?: synchronized(this) {
                instance ?: createRepository(context).apply {
                    instance = this
                }
            }
        }

        @Synchronized
        private fun createRepository(context: Context): TooltipRepository =
                TooltipRepositoryImpl(NavigationBarTooltipsStorage.getInstance(context))
    }
}
