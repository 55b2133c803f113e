/*
 * getConfiguration returns, as a parsed model, the raw JSON text that saveConfiguration stored.
 */
package storage

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel

/**
 * The saved NAVBAR_V2 object of the configs response: saved by the download, read by the bar.
 */
interface PartnerNavigationBarFileStorage {
    fun getConfiguration(): NavigationBarConfigModel?

    fun saveConfiguration(json: String)
}
