package com.caldenex.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.b.b.ab;
import com.b.b.af;
import com.b.b.r;
import com.b.b.w;
import com.b.b.z;
import com.caldenex.beacon.util.Logger;

public class Notification implements Parcelable {
    public String alert;
    public String sound;
    public String mid;

    public Notification() {

    }

    public static Notification[] buildArrayFromJson(String json) {
        Notification[] array;

        try {
            ab parser = new ab();
            z rootElement = (z) parser.a(json);
            if (rootElement.a.containsKey("notifications")) {
                w element = rootElement.a("notifications");
                r gsonBuilder = new r();
                gsonBuilder.a(Notification.class, new NotificationTypeAdapter());
                array = gsonBuilder.a().a(element, Notification[].class);
            } else {
                array = new Notification[0];
            }
        } catch (af e) {
            Logger.logException(e);
            array = new Notification[0];
        }

        return array;
    }

    public static Notification buildFromJson(w json) {
        Notification notification = null;
        try {
            r gsonBuilder = new r();
            gsonBuilder.a(Notification.class, new NotificationTypeAdapter());
            notification = gsonBuilder.a().a(json, Notification.class);
        } catch (af e) {
            Logger.logException(e);
        }

        return notification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.alert);
        parcel.writeString(this.mid);
        parcel.writeString(this.sound);
    }

    public Notification(Parcel parcel) {
        this.alert = parcel.readString();
        this.mid = parcel.readString();
        this.sound = parcel.readString();
    }

    public static final Creator<Notification> CREATOR = new NotificationCreator();
}
