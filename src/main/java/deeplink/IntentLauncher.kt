package deeplink

import android.os.Handler
import android.os.Looper

/**
 * Hands an install result to its callback on the main thread.
 */
class IntentLauncher {
    fun launch(result: InstallResult, callback: InstallCallback?) {
        if (callback != null) {
            Handler(Looper.getMainLooper()).post { callback.onResult(result) }
        }
    }

    companion object {
        @JvmStatic
        val launcher = IntentLauncher()
    }
}
