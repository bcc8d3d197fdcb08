/*
 * Parcelable creator for VisibleImage that rebuilds one from a Parcel through its Parcel
 * constructor and allocates typed arrays.
 */
package jd.jszt.jimui.adapter.preview.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class VisibleImageCreator implements Parcelable.Creator<VisibleImage> {
    public VisibleImage createFromParcel(Parcel in) {
        return new VisibleImage(in);
    }

    public VisibleImage[] newArray(int size) {
        return new VisibleImage[size];
    }
}
