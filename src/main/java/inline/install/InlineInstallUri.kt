/*
 * Builds an https URI on play.google.com with path /d, then passes it and the given URI to
 * UriUtils.appendUri.
 */
package inline.install

import android.net.Uri
import deeplink.UriUtils

object InlineInstallUri {

    @JvmStatic
    fun buildInlineInstallUri(uri: Uri): Uri {
        val baseUri = Uri.Builder()
                .scheme("https")
                .authority("play.google.com")
                .path("/d")
        return UriUtils.appendUri(baseUri, uri).build()
    }

}
