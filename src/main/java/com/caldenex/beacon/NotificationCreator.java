/*
 * Parcelable creator that rebuilds a Notification from a parcel and allocates Notification arrays.
 */
package com.caldenex.beacon;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Notification(parcel);
    }

    @Override
    public final Object[] newArray(int length) {
        return new Notification[length];
    }
}
