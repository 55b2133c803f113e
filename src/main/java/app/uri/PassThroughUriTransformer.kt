/*
 * UriTransformer that returns the given Uri unchanged and ignores the second argument.
 */
package app.uri

import android.net.Uri

object PassThroughUriTransformer : UriTransformer {
    override fun transformUri(
        uri: Uri,
        mediaConnectorUseCase: Any?
    ): Uri {
        return uri
    }
}
