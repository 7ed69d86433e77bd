package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play services' call status: a code (0 is success), a message and, for a failure
 * the user can resolve, the screen that resolves it.
 */
public class Status implements Parcelable {
    public static final Status b_4 = new Status(0, null, null);

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString(), PendingIntent.readPendingIntentOrNullFromParcel(in));
        }

        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public final int h;
    public final String i;
    public final PendingIntent j;

    public Status(int code, String message, PendingIntent resolution) {
        h = code;
        i = message;
        j = resolution;
    }

    public boolean C() {
        // Only code 0 succeeds here, while Play services' Status.isSuccess also accepts negative
        // codes such as its cached-success code.
        return h == 0;
    }

    public boolean q() {
        return j != null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(h);
        out.writeString(i);
        PendingIntent.writePendingIntentOrNullToParcel(j, out);
    }

    @Override
    public String toString() {
        return "Status{code=" + h + ", message=" + i + ", resolution=" + j + "}";
    }
}
