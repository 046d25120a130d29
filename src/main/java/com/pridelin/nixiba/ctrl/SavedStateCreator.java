/*
 * Rebuilds ProgressButton.SavedState from a Parcel and sizes arrays of it, as Parcelable requires
 * of a CREATOR.
 */
package com.pridelin.nixiba.ctrl;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return new ProgressButton.SavedState(parcel, (byte) 0);
    }

    public Object[] newArray(int size) {
        return new ProgressButton.SavedState[size];
    }
}
