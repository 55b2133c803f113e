/*
 * saveConfiguration writes the given JSON text as bytes. getConfiguration parses the whole file as
 * a PartnerConfigurationModel and returns its navigationBarConfig. Both use one fixed directory
 * and file name.
 */
package storage

import app.gson.GsonProvider
import app.storage.LocalFileStorage
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.model.PartnerConfigurationModel

/**
 * Keeps the NAVBAR_V2 JSON object in one file, and reads back its NAVBAR model the way the
 * download parses a fresh response. No file gives null.
 */
class NavigationConfigStorage(
    private val localFileStorage: LocalFileStorage
) : PartnerNavigationBarFileStorage {

    override fun getConfiguration(): NavigationBarConfigModel? {
        val file = localFileStorage.getFile(DIRECTORY, FILE_NAME)
        // Checked first, so a configuration that was never saved gives null rather than a read
        // error.
        if (!file.exists()) return null
        // A new Gson is made for each read. Malformed JSON makes fromJson throw out of this
        // method, while an empty file gives null.
        return GsonProvider.createGson()
            .fromJson(file.readText(), PartnerConfigurationModel::class.java)
            ?.navigationBarConfig
    }

    override fun saveConfiguration(json: String) {
        // toByteArray encodes as UTF-8, the charset readText uses when reading back.
        localFileStorage.saveFile(json.toByteArray(), DIRECTORY, FILE_NAME)
    }

    private companion object {
        const val DIRECTORY = "navigation_bar"
        const val FILE_NAME = "navigation_bar_configuration.json"
    }
}
