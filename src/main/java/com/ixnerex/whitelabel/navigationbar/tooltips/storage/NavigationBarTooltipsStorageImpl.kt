/*
 * Persists the shown tooltips as one JSON string in preferences. Each add reads the whole list,
 * appends an entry stamped with the current time and country, then rewrites the string. Reads
 * decode that string and fall back to an empty list.
 */
package com.ixnerex.whitelabel.navigationbar.tooltips.storage

import android.content.Context
import navigation.app.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.tooltips.model.TooltipStorageModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import preferences.PreferencesStorage
import logging.Logger

class NavigationBarTooltipsStorageImpl(
    context: Context,
    private val gson: Gson,
    private val navigationTracker: Logger,
    private val countryProvider: NavigationBarAppContext?
) : NavigationBarTooltipsStorage, PreferencesStorage(context) {

    override fun getStorageKey(): String = "navigation_bar_tooltips"

    override fun addDisplayedTooltip(viewId: String, tooltipId: String) {
        val tooltipsDisplayed = getTooltips()
        // Falls back to "AR" when there is no provider or the provider has no country code.
        val countryCode = countryProvider?.countryCode ?: "AR"
        val currentTimestamp = Date().time
        // There is no check for an existing viewId and tooltipId pair, so repeated calls store
        // duplicate entries.
        tooltipsDisplayed.add(TooltipStorageModel(viewId, tooltipId, currentTimestamp, countryCode))
        val tooltipsSerialized = gson.toJson(tooltipsDisplayed)
        putString("navigation_bar_tooltips_displayed", tooltipsSerialized)
    }

    override fun getDisplayedTooltips(): List<TooltipStorageModel> = getTooltips()

    /**
     * Returns a fresh mutable list that addDisplayedTooltip can append to. Missing or blank data
     * gives an empty list, and so does any read or decode failure, which is logged instead of
     * thrown.
     */
    private fun getTooltips(): MutableList<TooltipStorageModel> = try {
        val tooltipsSerialized = getString("navigation_bar_tooltips_displayed")
        if (tooltipsSerialized.isNullOrBlank()) {
            arrayListOf()
        } else {
            // The TypeToken keeps the element type, so Gson builds TooltipStorageModel items
            // rather than generic maps.
            val listType = object : TypeToken<List<TooltipStorageModel>>() {}.type
            gson.fromJson(tooltipsSerialized, listType)
        }
    } catch (exception: Exception) {
        navigationTracker.logError(
            exception,
            "NavigationBarTooltipsStorageImpl",
            "Cannot get saved navigation bar tooltips"
        )
        arrayListOf()
    }
}
