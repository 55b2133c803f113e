/*
 * Serves navigation-bar tooltips through a lazily built, process-wide singleton. currentTooltip
 * reads the configured tooltip models and lets the repository choose the first one not yet shown.
 * dismissTooltip records the view and tooltip ids as displayed in storage. Both the service's
 * storage and the repository's storage come from NavigationBarTooltipsStorage.getInstance for the
 * given context.
 */
package app.tooltips

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.tooltips.storage.NavigationBarTooltipsStorage
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel
import app.navigation.repository.NavigationBarRepository
import app.navigation.repository.NavigationBarRepositoryImpl
import app.tooltips.repository.TooltipRepository
import logging.LogTag

class TooltipServiceImpl private constructor(private val tooltipConfigSource: NavigationBarRepository,
                                             private val storage: NavigationBarTooltipsStorage,
                                             private val repository: TooltipRepository
) : NavigationBarTooltipFacade {

    override fun dismissTooltip(viewId: String, tooltipId: String) {
        storage.addDisplayedTooltip(viewId, tooltipId)
    }

    override fun currentTooltip(): TooltipModel? {
        val tooltipModels = tooltipConfigSource.getTooltipModels()
        return repository.pickTooltip(tooltipModels)
    }

    /** A tooltip click goes to the navigation bar's tracker, as the toolbar's TRACK actions do. */
    override fun track(id: String, elementId: String?) {
        LogTag.tracker.track(id, mapOf("elementId" to elementId.orEmpty()))
    }

    companion object Factory {

        @Volatile
        private var instance: NavigationBarTooltipFacade? = null

        /**
         * Uses double-checked locking. The volatile read outside the lock skips synchronization
         * once the service exists, and the re-read inside returns an instance that another thread
         * stored meanwhile, so only one service is ever created.
         */
        fun getService(context: Context): NavigationBarTooltipFacade {
            val localInstance = instance
            return if (localInstance == null) {
                synchronized(this) {
                    // This return exits getService itself, not just the lambda.
                    instance?.let { return it }
                    val localConfigSource = NavigationBarRepositoryImpl.getOrCreate(context)
                    val service = TooltipServiceImpl(
                            localConfigSource,
                            NavigationBarTooltipsStorage.getInstance(context),
                            TooltipRepository[context]
                    )
                    instance = service
                    service
                }
            } else {
                localInstance
            }
        }
    }
}
