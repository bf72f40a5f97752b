/*
 * writeToParcel writes the key then the value, and CREATOR reads them back in that order, so the
 * two methods must stay in step.
 */
package com.velnevia.community.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 键值对，可放进 Intent 在选择页之间传递。
 */
public class StringKeyValue implements Parcelable {
    String key;
    String value;

    public StringKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<StringKeyValue> CREATOR = new Creator<StringKeyValue>() {
        @Override
        public StringKeyValue createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString gives the key and
            // the second gives the value.
            return new StringKeyValue(source.readString(), source.readString());
        }

        @Override
        public StringKeyValue[] newArray(int size) {
            return new StringKeyValue[size];
        }
    };
}
