/*
 * Returns the navigation bar configuration, preferring the file-stored copy and falling back to
 * the remote config API. The decision runs on the injected dispatcher. The stored copy is used
 * only when a last update time exists, no refresh is required and the file store holds a
 * configuration. A fetch sends the app context's channel, locale and country. It saves the
 * NAVBAR_V2 JSON section and the current time, then maps that section with Gson. Errors and
 * unusable responses become null, most of them after being logged.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner

import app.config.ConfigApi
import app.gson.GsonProvider
import logging.LogTag
import validator.ConfigurationHourRefreshValidator
import storage.PartnerNavigationBarFileStorage
import storage.PartnerNavigationBarStorage
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.model.PartnerConfigurationModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import navigation.app.NavigationBarAppContext
import navigation.app.NavigationBarAppManager
import org.json.JSONObject
import java.util.Date

/**
 * The dispatcher defaults to Dispatchers.IO, and the fetch's nested withContext reuses it.
 */
class PartnerNavigationBarRepositoryImpl(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val service: ConfigApi,
    private val partnerNavigationBarFileStorage: PartnerNavigationBarFileStorage,
    private val configurationHourRefreshValidator: ConfigurationHourRefreshValidator,
    private val partnerNavigationBarStorage: PartnerNavigationBarStorage
) : PartnerNavigationBarRepository {

    override suspend fun getNavigationBarConfiguration(
        isReturningFromBackground: Boolean
    ): NavigationBarConfigModel? = withContext(dispatcher) {
        try {
            // Without a stored configuration the services are queried again
            val updatesAt = partnerNavigationBarStorage.getLastUpdate()
            // With no recorded last update time it fetches, even if a file copy exists.
            if (updatesAt != null) {
                // A refresh is forced when the validator reports one is needed, given whether the
                // app is returning from background, or when the file store is empty.
                if (
                    configurationHourRefreshValidator.isRefreshRequired(
                        lastUpdate = updatesAt,
                        isReturningFromBackground = isReturningFromBackground
                    ) ||
                    partnerNavigationBarFileStorage.getConfiguration() == null
                ) {
                    fetchNavigationBarConfigFromServices()
                } else {
                    // The store is read again here, and this second read is what is returned.
                    partnerNavigationBarFileStorage.getConfiguration()
                }
            } else {
                fetchNavigationBarConfigFromServices()
            }
        } catch (exception: Exception) {
            LogTag.logError(
                throwable = exception,
                subTag = "PartnerNavigationBarRepositoryImpl",
                message = "Failed to get NAVBAR configuration"
            )
            null
        }
    }

    private suspend fun fetchNavigationBarConfigFromServices(): NavigationBarConfigModel? = withContext(dispatcher) {
        try {
            // Without a NavigationBarAppContext no request is made.
            val appContext = getAppContext() ?: return@withContext null
            val response = service.configurations(
                appContext.channelId,
                appContext.language + "-" + appContext.countryCode,
                appContext.countryCode
            )
            // Only exactly 200 counts as success, so any other code, including other 2xx codes, is
            // logged as a failure.
            if (response.code() == 200) {
                // A null body skips parsing and falls through to null without any log.
                response.body()?.string()?.let { responseString ->
                    val jsonObject = JSONObject(responseString)
                    // The configuration must sit under the top-level NAVBAR_V2 key.
                    if (jsonObject.has("NAVBAR_V2")) {
                        partnerNavigationBarFileStorage.saveConfiguration(
                            jsonObject.getJSONObject("NAVBAR_V2").toString()
                        )
                        // The section and the current time in milliseconds are stored before Gson
                        // parsing, so a parse failure still leaves both saved.
                        partnerNavigationBarStorage.saveLastUpdate(Date().time)
                        // Gson maps the section to PartnerConfigurationModel, and only its
                        // navigationBarConfig is returned.
                        return@withContext GsonProvider.createGson().fromJson(
                            jsonObject.getJSONObject("NAVBAR_V2").toString(),
                            PartnerConfigurationModel::class.java
                        )?.let { partnerConfigurationModel ->
                            partnerConfigurationModel.navigationBarConfig
                        }
                    } else {
                        // A 200 response without NAVBAR_V2 is logged together with the raw
                        // response text and yields null.
                        LogTag.logException(
                            throwable = Exception("No found NAVBAR configuration"),
                            tag = PartnerNavigationBarRepositoryImpl::class.simpleName,
                            message = "No found NAVBAR configuration",
                            data = mapOf("response" to responseString)
                        )
                    }
                }
            } else {
                LogTag.logError(
                    throwable = Exception("Failed to get NAVBAR configuration"),
                    subTag = PartnerNavigationBarRepositoryImpl::class.simpleName,
                    tags = mapOf(
                        "httpCode" to response.code().toString(),
                        "message" to response.message()
                    )
                )
            }
            // Reached after a logged failure or a null body.
            null
        } catch (exception: Exception) {
            LogTag.logError(
                throwable = exception,
                subTag = PartnerNavigationBarRepositoryImpl::class.simpleName
            )
            null
        }
    }

    /**
     * Reads the current context from NavigationBarAppManager. A null result stops the fetch before
     * any request is made.
     */
    fun getAppContext(): NavigationBarAppContext? {
        return NavigationBarAppManager.getAppContext()
    }

    companion object
}
