package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of a local binder object that is its own interface.
 */
public abstract class RemoteStubBase extends Binder implements IInterface {
    public RemoteStubBase() {
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
