/*
 * Parcelable creator that rebuilds MMEntity objects from a parcel, passing null as the second
 * constructor argument, and makes typed arrays of them.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.alimama.mobile.csdk.umupdate.models.MMEntity;

public final class MMEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newEntityArray(size);
    }

    public MMEntity readEntity(Parcel source) {
        return new MMEntity(source, null);
    }

    public MMEntity[] newEntityArray(int size) {
        return new MMEntity[size];
    }
}
