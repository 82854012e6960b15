package app.activity;

import app.callback.AdCallback;

/**
 * Clears the delegate's dialog on dismiss so showWebDialog creates a new one next time.
 */
class CloseCallback implements AdCallback {
    final AdActivityDelegate delegate;

    CloseCallback(AdActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAccept() {
    }

    @Override
    public void onDismiss() {
        delegate.dialogController = null;
    }
}
