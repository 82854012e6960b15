/*
 * Dialog callbacks with empty defaults, so a listener overrides only what it needs.
 */
package app.callback;

public interface AdCallback {
    default void onAccept() {
    }

    default void onDismiss() {
    }
}
