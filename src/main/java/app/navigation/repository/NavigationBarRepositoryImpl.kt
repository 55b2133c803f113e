/*
 * Serves the bar config by delegating each call to one NavigationBarConfigSource, with no caching
 * of its own. It also derives the tooltip list from that model. The companion keeps one
 * process-wide instance: getOrCreate builds it lazily over the shared
 * CompositeNavigationBarSource, and setInstance can swap it or clear it. getTooltipModels calls
 * getConfigModel each time, so it reflects whatever the source returns at that moment.
 */
package app.navigation.repository

import android.content.Context
import app.navigation.config.CompositeNavigationBarSource
import app.navigation.config.NavigationBarConfigSource
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

class NavigationBarRepositoryImpl(
    private val source: NavigationBarConfigSource
) : NavigationBarRepository {

    override fun getConfigModel(): NavigationBarConfigModel?{
        return source.getNavigationBarConfig()
    }

    /**
     * Returns the search tooltip before the cart tooltip and skips any that are null. With no
     * config the result is an empty list, never null.
     */
    override fun getTooltipModels(): List<TooltipModel> {
        // Read once, so both tooltips come from the same model even if the source would answer
        // differently on a second call.
        val configModel = this.getConfigModel()
        if (configModel != null) {
            val result: MutableList<TooltipModel> = ArrayList<TooltipModel>()
            val searchToolTipModel = configModel.searchToolTipModel

            if (searchToolTipModel != null) {
                result.add(searchToolTipModel)
            }

            val cartTipModel = configModel.cartTipModel
            if (cartTipModel != null) {
                result.add(cartTipModel)
            }

            return result
        } else {
            return emptyList<TooltipModel>()
        }
    }

    companion object {
        /**
         * Null until getOrCreate or setInstance stores a value, so getInstance can return null.
         */
        private var instance: NavigationBarRepository? = null

        fun getInstance(): NavigationBarRepository? =
            instance

        /**
         * Replaces the shared instance; passing null makes the next getOrCreate build a new one.
         */
        internal fun setInstance(
            instance: NavigationBarRepository?
        ) {
            Companion.instance = instance
        }

        /**
         * Returns the stored instance if one exists. Otherwise it builds a repository over the
         * shared CompositeNavigationBarSource and stores it, so later calls return the same
         * object.
         */
        fun getOrCreate(
            context: Context
        ): NavigationBarRepository {
            // A stored instance is returned without taking the lock. Only when none is stored does
            // the code enter the companion lock to build and store a new repository.
            return getInstance() ?: synchronized(this) {
                val repository = createRepository(context = context)
                setInstance(instance = repository)
                repository
            }
        }

        private fun createRepository(
            context: Context
        ): NavigationBarRepository {
            // Also obtained through getOrCreate, so every repository built here reads from the one
            // shared composite source.
            val compositeNavigationBarSource = CompositeNavigationBarSource.getOrCreate(
                context = context,
            )
            return NavigationBarRepositoryImpl(
                source = compositeNavigationBarSource
            )
        }

    }

}
