/*
 * Saves a view's state along with one int position. The position is written after the parent's
 * state and read back in the same order.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SavedState extends View.BaseSavedState {
  private final int position;

  public SavedState(Parcelable superState, int position) {
    super(superState);
    this.position = position;
  }

  SavedState(Parcel in) {
    super(in);
    // Must read in the same order as writeToParcel writes, parent state first and then the int.
    position = in.readInt();
  }

  public int getPosition() {
    return position;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeInt(position);
  }

  /**
   * Android looks up the field named CREATOR to rebuild this state from a parcel.
   */
  public static final Parcelable.Creator CREATOR = new SavedStateCreator();
}
