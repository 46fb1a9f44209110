/*
 * An immutable update record that can travel in Intents and Bundles as a Parcelable.
 */
package com.telratro.simpleupdater.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An update offered by the index: its id, the versionCode it installs and the URL of its apk.
 */
public class Update implements Parcelable {

    public final String id;
    public final int versionCode;
    public final String url;

    public Update(String id, int versionCode, String url) {
        this.id = id;
        this.versionCode = versionCode;
        this.url = url;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, versionCode, url. Changing one
     * order without the other mixes the fields up.
     */
    protected Update(Parcel in) {
        id = in.readString();
        versionCode = in.readInt();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(versionCode);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds a Parcelable's creator by the field name CREATOR, and createFromParcel uses it
     * to rebuild an Update.
     */
    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel in) {
            return new Update(in);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };
}
