package app.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of a local binder object that is its own interface. It answers call 1 as RemoteProxyBase
 * sends it: the interface token and a nullable Bundle in, a nullable Bundle back.
 */
public abstract class RemoteStubBase extends Binder implements IInterface {
    public RemoteStubBase() {
        attachInterface(this, RemoteProxyBase.DESCRIPTOR);
    }

    public abstract Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(RemoteProxyBase.DESCRIPTOR);
        Bundle result = getInstallReferrer(ParcelUtils.readParcelable(data, Bundle.CREATOR));
        reply.writeNoException();
        ParcelUtils.writeParcelable(reply, result);
        return true;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
