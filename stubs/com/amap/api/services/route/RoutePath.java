package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Part of the route search stand-in: what every found path has, its length in metres and its
 * time in seconds. Paths go into Bundles whole, as serialized objects.
 */
public abstract class RoutePath implements Parcelable, Serializable {

    private final float distance;
    private final long duration;

    RoutePath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one serialized value, where AMap's RoutePath writes its
        // distance and duration as separate fields.
        dest.writeSerializable(this);
    }

    public static final Creator<RoutePath> CREATOR = new Creator<RoutePath>() {
        @Override
        public RoutePath createFromParcel(Parcel source) {
            return (RoutePath) source.readSerializable();
        }

        @Override
        public RoutePath[] newArray(int size) {
            return new RoutePath[size];
        }
    };
}
