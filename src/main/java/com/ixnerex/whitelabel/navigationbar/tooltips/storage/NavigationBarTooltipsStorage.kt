/*
 * Declares the tooltip-history contract and a lazily created, process-wide instance of it.
 * getInstance builds the implementation once, with a fresh Gson, LogTag as error logger and the
 * app context as country source. Later calls return that same object, whatever Context they pass.
 */
package com.ixnerex.whitelabel.navigationbar.tooltips.storage

import android.content.Context
import navigation.app.NavigationBarAppManager
import com.ixnerex.whitelabel.navigationbar.tooltips.model.TooltipStorageModel
import app.gson.GsonProvider
import logging.LogTag

interface NavigationBarTooltipsStorage {
    fun addDisplayedTooltip(viewId: String, tooltipId: String)
    fun getDisplayedTooltips(): List<TooltipStorageModel>

    companion object {
        // @Volatile lets the unlocked first read in getInstance see an instance that another
        // thread has fully published.
        @Volatile
        private var instance: NavigationBarTooltipsStorage? = null

        @Synchronized
        private fun createImpl(context: Context): NavigationBarTooltipsStorageImpl {
            return NavigationBarTooltipsStorageImpl(
                context = context,
                gson = GsonProvider.createGson(),
                navigationTracker = LogTag,
                countryProvider = NavigationBarAppManager.getAppContext()
            )
        }

        fun getInstance(context: Context): NavigationBarTooltipsStorage {
            return instance ?: synchronized(this) {
                instance ?: createImpl(context).also {
                    instance = it
                }
            }
        }
    }
}
