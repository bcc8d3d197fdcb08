/*
 * A parcelable record of an image's place on screen, written and read field by field in one fixed
 * order.
 */
package jd.jszt.jimui.adapter.preview.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where an image message shows on screen (its row's thumbnail): the message id, the view's
 * corner, centre and size, and whether the preview opened from it. The preview zooms from it.
 */
public final class VisibleImage implements Parcelable {
    public static final Creator<VisibleImage> CREATOR = new VisibleImageCreator();

    public String key;
    public int left;
    public int top;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean selected;

    public VisibleImage() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: key, left, top, x, y, width, height,
     * selected. A new field has to be added to both in the same place.
     */
    VisibleImage(Parcel in) {
        key = in.readString();
        left = in.readInt();
        top = in.readInt();
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
        // The flag travels as an int: 1 for true, anything else reads as false.
        selected = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeInt(left);
        out.writeInt(top);
        out.writeInt(x);
        out.writeInt(y);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Nothing special, such as a file descriptor, is written, so no content flags are set.
        return 0;
    }
}
