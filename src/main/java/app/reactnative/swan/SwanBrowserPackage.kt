/*
 * Registers one React Native native module, RNSwanBrowser, with the bridge. getModule builds
 * RNSwanBrowserModule for that exact name and returns null for any other, while the info provider
 * reports the same name so React Native can find it.
 */
package app.reactnative.swan

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import io.swan.rnbrowser.RNSwanBrowserModule

class SwanBrowserPackage : BaseReactPackage() {
    override fun getModule(
        name: String,
        reactContext: ReactApplicationContext
    ): NativeModule? = when (name) {
        "RNSwanBrowser" -> RNSwanBrowserModule(reactContext)
        else -> null
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider =
        ReactModuleInfoProvider {
            // A fresh map is built each time the provider is queried.
            buildModuleInfos()
        }

    private fun buildModuleInfos(): Map<String, ReactModuleInfo> {
        val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap()
        // The name here must equal the string matched in getModule, or the module is listed but
        // never built.
        moduleInfos["RNSwanBrowser"] = ReactModuleInfo(
            "RNSwanBrowser",
            "RNSwanBrowser",
            false,
            false,
            true,
            false,
            false
        )
        return moduleInfos
    }
}
