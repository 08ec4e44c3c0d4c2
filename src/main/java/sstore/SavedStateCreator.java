/*
 * Rebuilds SavedState from a parcel and creates arrays of it, as Parcelable requires.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<SavedState> {
  @Override
  public SavedState createFromParcel(Parcel in) {
    return new SavedState(in);
  }

  @Override
  public SavedState[] newArray(int size) {
    return new SavedState[size];
  }
}
