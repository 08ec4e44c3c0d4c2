/*
 * Parcelable.Creator for TopicItem: createFromParcel and newArray hand off to typed helpers that
 * call the package-private parcel constructor or allocate a TopicItem array.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicItemCreator implements Parcelable.Creator{

  @Override
  public Object createFromParcel(Parcel source) {
    return fromParcel(source);
  }

  @Override
  public Object[] newArray(int size) {
    return newTopicItemArray(size);
  }

  public TopicItem fromParcel(Parcel parcel) {
    return new TopicItem(parcel);
  }

  public TopicItem[] newTopicItemArray(int size) {
    return new TopicItem[size];
  }

}
