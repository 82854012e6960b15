/*
 * An immutable install outcome. failure() gives the all-default value, not launched with method
 * None.
 */
package deeplink

data class InstallResult(val hasLaunched: Boolean = false, val method: InstallMethod = InstallMethod.None) {
    companion object {
        @JvmStatic
        fun failure() = InstallResult()
    }
}
