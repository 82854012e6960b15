/*
 * Checks the install referrer binder interface. For a local stub, asInterface returns the stub
 * itself. For a binder that exposes no local interface, it returns a proxy that writes the Bundle
 * into a Parcel, lets the stub's transact read it, and reads the answer back from the reply.
 * REMOTE forwards onTransact to STORE.transact, so the parcel path is taken instead of a direct
 * method call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.install.InstallReferrerService;
import app.install.InstallReferrerService.InstallReferrerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 26: a Bundle through the install referrer proxy to the stub and back. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    /** Plays the Play Store's side: answers with the referrer of the asked package. */
    private static final InstallReferrerStub STORE = new InstallReferrerStub() {
        @Override
        public Bundle getInstallReferrer(Bundle bundle) {
            // A null request gives a null answer, and the round-trip test checks that null
            // survives the parcel crossing.
            if (bundle == null) return null;
            Bundle answer = new Bundle();
            answer.putString("install_referrer", "utm_source=" + bundle.getString("package_name"));
            answer.putLong("referrer_click_timestamp_seconds", 1700000000L);
            return answer;
        }
    };

    /** The store's binder as another process sees it: no local interface, calls pass on as parcels. */
    private static final IBinder REMOTE = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This Binder never calls attachInterface, so queryLocalInterface finds nothing and
            // asInterface must build a proxy.
            return STORE.transact(code, data, reply, flags);
        }
    };

    @Test
    public void bundleGoesThroughProxyAndStubAndBack() throws Exception {
        App.launchAccepted();
        InstallReferrerService service = InstallReferrerStub.asInterface(REMOTE);
        // A different object confirms that a proxy, not the stub, was returned.
        assertNotSame(STORE, service);
        Bundle ask = new Bundle();
        ask.putString("package_name", "com.sort.solitairegoddess.card.gp");

        Bundle answer = service.getInstallReferrer(ask);

        assertEquals("utm_source=com.sort.solitairegoddess.card.gp", answer.getString("install_referrer"));
        assertEquals(1700000000L, answer.getLong("referrer_click_timestamp_seconds"));
        assertNull("null crosses as the 0 marker", service.getInstallReferrer(null));
    }

    @Test
    public void asInterfaceGivesTheLocalStubOrNull() {
        // A null binder gives a null interface, and the stub itself passes back unchanged.
        assertNull(InstallReferrerStub.asInterface(null));
        assertSame("in this process the stub itself", STORE, InstallReferrerStub.asInterface(STORE));
    }
}
