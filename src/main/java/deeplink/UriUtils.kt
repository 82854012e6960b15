package deeplink

import android.net.Uri

object UriUtils {
    /**
     * Appends every query parameter of uri, with all its values, to builder.
     */
    @JvmStatic
    fun appendUri(builder: Uri.Builder, uri: Uri): Uri.Builder {
        for (name in uri.queryParameterNames) {
            for (value in uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value)
            }
        }
        return builder
    }

    @JvmStatic
    fun parseUri(url: String): Uri = Uri.parse(url.trim())
}
