/*
 * Provides the Gson factory that turns WlAction JSON into one of four action subtypes, share,
 * track, script or navigate, based on its "type" field.
 */
package valbeno

import com.ixnerex.whitelabel.webkit.serialization.RuntimeTypeAdapterFactory
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.NavigateWlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.ScriptJsWlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.ShareWlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.TrackWlAction
import com.google.gson.TypeAdapterFactory

class WlActionTypeAdapterFactory : TypeAdapterFactoryProvider {
    override fun create(): TypeAdapterFactory {
        // For example "type": "NAVIGATE" yields NavigateWlAction and "SCRIPT_JS" yields
        // ScriptJsWlAction; each label appears once, so every subtype has exactly one label.
        return RuntimeTypeAdapterFactory.of<WlAction>(WlAction::class.java, "type")
            .registerSubtype(ShareWlAction::class.java, "SHARE")
            .registerSubtype(TrackWlAction::class.java, "TRACK")
            .registerSubtype(ScriptJsWlAction::class.java, "SCRIPT_JS")
            .registerSubtype(NavigateWlAction::class.java, "NAVIGATE")
    }

    companion object
}
