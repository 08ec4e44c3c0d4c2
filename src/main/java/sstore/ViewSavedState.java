/*
 * Saves a view's selected index, progress and checked flag on top of the base view state. They are
 * written in the same order the Parcel constructor reads them back, with the flag stored as one
 * byte.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class ViewSavedState extends View.BaseSavedState {

  public int selectedIndex;

  public float progress;

  public boolean checked;

  public ViewSavedState(Parcel in) {
    super(in);
    this.selectedIndex = in.readInt();
    this.progress = in.readFloat();
    this.checked = in.readByte() != 0;
  }

  public ViewSavedState(Parcelable superState) {
    super(superState);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.selectedIndex);
    dest.writeFloat(this.progress);
    dest.writeByte((byte) (this.checked ? 1 : 0));
  }

  public static final Parcelable.Creator CREATOR = new ItemParcelCreator();

}
