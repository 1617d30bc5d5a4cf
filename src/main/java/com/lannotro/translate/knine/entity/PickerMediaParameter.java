/*
 * Carries the media picker's type, maximum and minimum counts between Android components as a
 * Parcelable. The no-argument form keeps the defaults type 1, max 9 and min 1. writeToParcel and
 * the Parcel constructor handle the same three ints in the same order, and CREATOR rebuilds
 * objects from a Parcel through that constructor.
 */
package com.lannotro.translate.knine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options for the media picker. type: 1 image, 2 video, anything else audio.
 */
public class PickerMediaParameter implements Parcelable {
    public int type = 1;
    public int max = 9;
    public int min = 1;

    public PickerMediaParameter() {
    }

    public PickerMediaParameter(int type, int max, int min) {
        this.type = type;
        this.max = max;
        this.min = min;
    }

    /**
     * Reads type, max and min in exactly the order writeToParcel writes them. If either side is
     * reordered, the values land in the wrong fields without any error; for example, max 9 would
     * arrive as type.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        max = in.readInt();
        min = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(max);
        dest.writeInt(min);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };
}
