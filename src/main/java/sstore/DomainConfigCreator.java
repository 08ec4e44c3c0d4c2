/*
 * Parcelable.Creator for DomainConfig: createFromParcel and newArray delegate to typed helpers
 * that call the package-private parcel constructor or allocate a DomainConfig array.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

final class DomainConfigCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel source) {
    return fromParcel(source);
  }

  @Override
  public Object[] newArray(int size) {
    return newDomainConfigArray(size);
  }

  public DomainConfig fromParcel(Parcel parcel) {
    return new DomainConfig(parcel);
  }

  public DomainConfig[] newDomainConfigArray(int size) {
    return new DomainConfig[size];
  }

}
