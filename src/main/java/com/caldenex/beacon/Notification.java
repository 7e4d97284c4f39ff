/*
 * Notification with an alert text, a sound and a mid value. It is built from JSON and passed
 * between components as a Parcelable. Both JSON builders decode through NotificationTypeAdapter.
 * The parcel constructor reads the fields in the order writeToParcel writes them: alert, mid,
 * sound.
 */
package com.caldenex.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.caldenex.beacon.util.Logger;

public class Notification implements Parcelable {
    public String alert;
    public String sound;
    public String mid;

    public Notification() {

    }

    /**
     * Expects an object with a "notifications" array. For example, {"other":1} yields an empty
     * array, as does text that raises JsonSyntaxException, so the result is then never null.
     */
    public static Notification[] buildArrayFromJson(String json) {
        Notification[] array;

        try {
            JsonParser parser = new JsonParser();
            JsonObject rootElement = (JsonObject) parser.parse(json);
            if (rootElement.has("notifications")) {
                JsonElement element = rootElement.get("notifications");
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(Notification.class, new NotificationTypeAdapter());
                array = gsonBuilder.create().fromJson(element, Notification[].class);
            } else {
                array = new Notification[0];
            }
        } catch (JsonSyntaxException e) {
            Logger.logException(e);
            array = new Notification[0];
        }

        return array;
    }

    public static Notification buildFromJson(JsonElement json) {
        // Stays null when decoding throws JsonSyntaxException, so callers must handle a null
        // result.
        Notification notification = null;
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Notification.class, new NotificationTypeAdapter());
            notification = gsonBuilder.create().fromJson(json, Notification.class);
        } catch (JsonSyntaxException e) {
            Logger.logException(e);
        }

        return notification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match the Parcel constructor, or values land in the wrong fields.
        parcel.writeString(this.alert);
        parcel.writeString(this.mid);
        parcel.writeString(this.sound);
    }

    public Notification(Parcel parcel) {
        this.alert = parcel.readString();
        this.mid = parcel.readString();
        this.sound = parcel.readString();
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<Notification> CREATOR = new NotificationCreator();
}
