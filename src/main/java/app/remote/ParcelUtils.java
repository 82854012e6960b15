/*
 * RemoteStubBase uses this helper to read its Bundle argument and write its Bundle result, so null
 * survives the binder trip.
 */
package app.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Nullable parcelables in the AIDL form: a 0/1 marker, then the object.
 */
public final class ParcelUtils {
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Any non-zero marker counts as present. Reads must follow the same order as the writes on
        // the other side.
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }
}
