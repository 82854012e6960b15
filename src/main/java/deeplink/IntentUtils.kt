/*
 * Builds an ACTION_VIEW intent for a URI. newTask adds FLAG_ACTIVITY_NEW_TASK, which a start from
 * a non-activity context needs.
 */
package deeplink

import android.content.Intent
import android.net.Uri

object IntentUtils {
    @JvmStatic
    fun createViewIntent(uri: Uri, newTask: Boolean): Intent {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }
}
