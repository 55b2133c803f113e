/*
 * mediaConnectorUseCase is untyped and nullable, while the input Uri is non-null.
 */
package app.uri

import android.net.Uri

/** Turns a Uri into the one to use. */
interface UriTransformer {
    fun transformUri(uri: Uri, mediaConnectorUseCase: Any?): Uri
}
