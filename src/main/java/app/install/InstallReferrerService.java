/*
 * Binder interface for a remote call that takes a Bundle and returns a Bundle. asInterface returns
 * the local implementation when the binder lives in the same process, and otherwise wraps it in a
 * proxy. The proxy writes the argument into a parcel, transacts, and reads the reply Bundle.
 */
package app.install;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.remote.ParcelUtils;
import app.remote.RemoteProxyBase;
import app.remote.RemoteStubBase;

public interface InstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;


    abstract class InstallReferrerStub extends RemoteStubBase implements InstallReferrerService {
        public static InstallReferrerService asInterface(IBinder iBinder) {
            // A null binder yields null, so callers must check the result.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            // The descriptor string must match the one the remote side registers, or no local
            // interface is found and the proxy is used.
            return queryLocalInterface instanceof InstallReferrerService ? (InstallReferrerService) queryLocalInterface: new InstallReferrerProxy(iBinder);
        }

        public static class InstallReferrerProxy extends RemoteProxyBase implements InstallReferrerService {

            InstallReferrerProxy(IBinder binder) {
                super(binder);
            }


            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = obtainParcel();
                ParcelUtils.writeParcelable(data, bundle);
                Parcel reply = transact(data);
                Bundle result = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
                // The reply parcel is recycled only after the Bundle has been read from it.
                reply.recycle();
                return result;
            }

        }

    }
}
