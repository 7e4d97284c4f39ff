/*
 * Gson adapter that reads a Notification field by field; its write method outputs nothing. It
 * takes "alert" and "sound" from the top level and "mid" only from the nested "payload" object.
 */
package com.caldenex.beacon;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class NotificationTypeAdapter extends TypeAdapter<Object> {

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        Notification notification = new Notification();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            switch (key) {
                case "alert":
                    notification.alert = jsonReader.nextString();
                    break;
                case "sound":
                    notification.sound = jsonReader.nextString();
                    break;
                case "payload":
                    // "payload" must be an object. For example, {"payload":{"mid":"42","x":1}}
                    // sets mid to "42" and skips x.
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        key = jsonReader.nextName();
                        if (key.equals("mid")) {
                            notification.mid = jsonReader.nextString();
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                    break;
                default:
                    // Unknown keys are skipped whole, nested values included, so the reader stays
                    // aligned on the next name.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return notification;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object o) {

    }
}
