package inline.install

import android.app.Activity
import android.content.Context
import android.net.Uri
import deeplink.InstallCallback
import deeplink.InstallMethod
import deeplink.InstallResult
import deeplink.IntentLauncher
import deeplink.IntentUtils

class PlayInlineInstallHandler : UriHandler {

    override fun canHandle(uri: Uri): Boolean {
        return try {
            when (uri.scheme) {
                "market" -> {
                    if (uri.host != "details") return false
                    if (!uri.queryParameterNames.contains("id")) return false
                    return true
                }
                else -> {
                    if (uri.host != "play.google.com") return false
                    if (!uri.queryParameterNames.contains("id")) return false
                    when (uri.path) {
                        "/d",
                        "/store/apps/details" -> return true
                        else -> return false
                    }
                }
            }
        } catch (e: Throwable) {
            // Uri accessors can throw, such as queryParameterNames on an opaque URI; any exception
            // makes the URI count as not handled.
            false
        }
    }

    override fun open(context: Context, uri: Uri, callback: InstallCallback?) {
        val installUri = InlineInstallUri.buildInlineInstallUri(uri)
        // startInlineInstall runs, and may already start the activity, before the launcher
        // receives its result.
        IntentLauncher.launcher.launch(startInlineInstall(context, installUri), callback)
    }

    fun startInlineInstall(context: Context, uri: Uri): InstallResult {
        try {
            val intent = IntentUtils.createViewIntent(uri, false)
            intent.setPackage("com.android.vending")
            intent.putExtra("overlay", true) // Enable Inline Install
            intent.putExtra("callerId", context.packageName) // Calling app package name
            // With no matching activity, such as when com.android.vending is absent, nothing
            // starts and the failure result below is returned.
            if (intent.resolveActivity(context.packageManager) != null) {
                // Start Inline Install
                if (context is Activity) {
                    // Request code 0 lets the result return to this activity's onActivityResult.
                    context.startActivityForResult(intent, 0)
                } else {
                    context.startActivity(intent)
                }
                return InstallResult(hasLaunched = true, method = InstallMethod.InlineInstall)
            }
        } catch (e: Throwable) {}
        return InstallResult.failure()
    }
}
