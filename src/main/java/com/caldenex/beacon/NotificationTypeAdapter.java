package com.caldenex.beacon;

import com.b.b.al;

import java.io.IOException;

public final class NotificationTypeAdapter extends al {

    @Override
    public final Object read(com.b.b.d.a_2 jsonReader) throws IOException {
        Notification notification = new Notification();
        jsonReader.c();
        while (jsonReader.e()) {
            String key = jsonReader.h();
            switch (key) {
                case "alert":
                    notification.alert = jsonReader.i();
                    break;
                case "sound":
                    notification.sound = jsonReader.i();
                    break;
                case "payload":
                    jsonReader.c();
                    while (jsonReader.e()) {
                        key = jsonReader.h();
                        if (key.equals("mid")) {
                            notification.mid = jsonReader.i();
                        } else {
                            jsonReader.o();
                        }
                    }
                    jsonReader.d();
                    break;
            }
        }
        jsonReader.d();
        return notification;
    }

    @Override
    public final void write(com.b.b.d.d jsonWriter, Object o) {

    }
}
