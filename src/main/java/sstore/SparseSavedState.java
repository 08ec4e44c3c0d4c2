/*
 * Parcelable saved state holding a SparseArray of child states keyed by view ID. writeToParcel
 * writes the super state, a count, an ID array and a state array, in that order. The Parcel
 * constructor reads them back in the same order.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseArray;
import android.view.View;

/**
 * State CoordinatorLayout that needs to be saved
 */
public class SparseSavedState extends View.BaseSavedState {

    public SparseArray sparseArray;

    public SparseSavedState(Parcel parcel) {
        super(parcel);
        final int size = parcel.readInt();
        int[] ids = new int[size];
        // readIntArray needs ids already sized to the stored length, which holds because
        // writeToParcel builds the array from the same count.
        parcel.readIntArray(ids);
        Parcelable[] states = parcel.readParcelableArray(CoordinatorLayout.class.getClassLoader());
        sparseArray = new SparseArray(size);

        for (int i = 0; i < size; i++) {
            sparseArray.append(ids[i], states[i]);
        }
    }

    public SparseSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null array is written as size 0 with empty arrays, so reading it back gives an empty,
        // non-null SparseArray.
        final int size = sparseArray != null ? sparseArray.size() : 0;
        dest.writeInt(size);

        int[] ids = new int[size];
        Parcelable[] states = new Parcelable[size];
        for (int i = 0; i < size; i++) {
            ids[i] = sparseArray.keyAt(i);
            states[i] = (Parcelable) sparseArray.valueAt(i);
        }
        dest.writeIntArray(ids);
        dest.writeParcelableArray(states, flags);
    }

    public static final Creator CREATOR = new ParcelableStateCreator();

}
