/*
 * Parcelable.Creator for VideoItem: createFromParcel and newArray forward to typed helpers that
 * call the package-private parcel constructor or allocate a VideoItem array.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoItemCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel source) {
    return fromParcel(source);
  }

  @Override
  public Object[] newArray(int size) {
    return newVideoItemArray(size);
  }

  public VideoItem fromParcel(Parcel parcel) {
    return new VideoItem(parcel);
  }

  public VideoItem[] newVideoItemArray(int size) {
    return new VideoItem[size];
  }

}
