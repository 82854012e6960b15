/*
 * A single-method interface, so Kotlin and Java callers can pass a lambda taking an InstallResult.
 */
package deeplink

fun interface InstallCallback {
    fun onResult(result: InstallResult)
}
