/*
 * A named, indexed item with a checked flag that Android can pass in a Parcel. writeToParcel
 * writes checked, name and index in that order, and the private Parcel constructor reads them back
 * in the same order, so the two must change together.
 */
package com.renbevia.fantasysports.entities.createdContest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SimpleObject implements Parcelable {
    private SimpleObject(Parcel in) {
        mIsChecked = in.readByte() != 0;
        mName = in.readString();
        mIndex = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<SimpleObject> CREATOR = new Creator<SimpleObject>() {
        @Override
        public SimpleObject createFromParcel(Parcel in) {
            return new SimpleObject(in);
        }

        @Override
        public SimpleObject[] newArray(int size) {
            return new SimpleObject[size];
        }
    };

    public SimpleObject() {
    }

    /**
     * New objects start unchecked, with an empty name and index -1.
     */
    private boolean mIsChecked;
    private String mName = "";
    private int mIndex = -1;

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mIsChecked ? 1 : 0));
        dest.writeString(mName);
        dest.writeInt(mIndex);
    }

    /**
     * Returns a new object with the same three values, and the name String reference is shared.
     */
    public SimpleObject getCopyObject() {
        SimpleObject obj = new SimpleObject();
        obj.setChecked(isChecked());
        obj.setName(getName());
        obj.setIndex(getIndex());
        return obj;
    }

    /**
     * Equality uses only index and name, with the names compared null-safely, so two objects with
     * index 2 and name A are equal even if only one is checked. hashCode uses the same two fields,
     * which keeps it consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SimpleObject)) return false;
        SimpleObject other = (SimpleObject) obj;
        return (other.mIndex == mIndex && Objects.equals(other.mName, mName));
    }

    @Override
    public int hashCode() {
        return Objects.hash(mName, mIndex);
    }
}
