package app.reactnative.swan

import com.facebook.react.U
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import C5.a_2
import io.swan.rnbrowser.RNSwanBrowserModule

class SwanBrowserPackage : U() {
    override fun getModule(
        name: String,
        reactContext: ReactApplicationContext
    ): NativeModule? = when (name) {
        "RNSwanBrowser" -> RNSwanBrowserModule(reactContext)
        else -> null
    }

    /**
     * The provider is built from buildModuleInfos() on each call.
     */
    override fun getReactModuleInfoProvider(): a_2 =
        a_2 {
            buildModuleInfos()
        }

    private fun buildModuleInfos(): Map<String, ReactModuleInfo> {
        val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap()
        // This key and name must match the "RNSwanBrowser" case in getModule, or the module is
        // listed but never created.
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
