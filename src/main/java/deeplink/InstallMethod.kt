/*
 * Install methods; None is the default that InstallResult uses.
 */
package deeplink

enum class InstallMethod { None, InlineInstall }
