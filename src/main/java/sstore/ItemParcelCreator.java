/*
 * Rebuilds ViewSavedState objects from a Parcel through their Parcel constructor and creates typed
 * arrays of them, as the Parcelable contract requires.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Item的Parcelable的Creator接口实现</p>
 *
 */
final class ItemParcelCreator implements Parcelable.Creator<ViewSavedState> {

    @Override
    public ViewSavedState createFromParcel(Parcel source) {
        return new ViewSavedState(source);
    }

    @Override
    public ViewSavedState[] newArray(int size) {
        return new ViewSavedState[size];
    }
}
