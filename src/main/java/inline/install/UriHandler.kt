/*
 * Contract for handlers that test a URI, then open it with an optional callback; openUrl parses a
 * string before delegating to open.
 */
package inline.install

import android.content.Context
import android.net.Uri
import deeplink.InstallCallback
import deeplink.UriUtils

interface UriHandler {
    fun canHandle(uri: Uri): Boolean
    fun open(context: Context, uri: Uri, callback: InstallCallback?)
    fun openUrl(context: Context, url: String, callback: InstallCallback?) {
        open(context, UriUtils.parseUri(url), callback)
    }
}
