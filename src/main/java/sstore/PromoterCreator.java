/*
 * Parcelable creator that rebuilds Promoter objects through Promoter's parcel constructor and
 * makes typed arrays of them.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.alimama.mobile.csdk.umupdate.models.Promoter;

public final class PromoterCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readPromoter(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPromoterArray(size);
    }

    public Promoter readPromoter(Parcel source) {
        return new Promoter(source);
    }

    public Promoter[] newPromoterArray(int size) {
        return new Promoter[size];
    }
}
