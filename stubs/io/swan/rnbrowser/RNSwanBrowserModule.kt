// Stand-in for the native module of the npm library @swan-io/react-native-browser (its Android
// sources need the library's Gradle build: a generated BuildConfig, its own R and resources and
// androidx.browser): only what SwanBrowserPackage uses, a React native module named "RNSwanBrowser"
// built from the React context. It opens nothing.
package io.swan.rnbrowser

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNSwanBrowserModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "RNSwanBrowser"
}
