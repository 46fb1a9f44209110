/*
 * Lets the two cast target kinds cross a Parcel. Each constant is written as its name and read
 * back with valueOf, so the string read must match a constant name exactly.
 */
package app.soltatro.v3.data.network.cast.services;

import android.os.Parcel;
import android.os.Parcelable;

public enum CastDevice implements Parcelable {
    CHROMECAST,
    DLNA;

    public static final Creator<CastDevice> CREATOR = new Creator<CastDevice>() {
        @Override
        public CastDevice createFromParcel(Parcel in) {
            return CastDevice.valueOf(in.readString());
        }

        @Override
        public CastDevice[] newArray(int size) {
            return new CastDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }
}
