/*
 * Parcelable creator for SparseSavedState: the untyped createFromParcel and newArray delegate to
 * typed methods that build a SparseSavedState from the parcel or allocate an array of the given
 * size.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableStateCreator implements Parcelable.Creator {
    ParcelableStateCreator() {
    }

    @Override
	public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }

    @Override
	public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public SparseSavedState fromParcel(Parcel parcel) {
        return new SparseSavedState(parcel);
    }

    public SparseSavedState[] newTypedArray(int size) {
        return new SparseSavedState[size];
    }
}
