/*
 * Wraps a string-to-string map of free-form custom fields read from JSON by GsonAdapter, offering
 * lookups by key and a substring test on the "tag" field. The map is filled through setFields,
 * which the adapter calls once it has read every field.
 */
package com.k11.app.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.k11.app.utility.AppUtils;

import java.io.IOException;
import java.util.HashMap;

public class CustomFields {

    private static final String FIELD_TAG = "tag";

    private HashMap<String, String> mFields;

    final void setFields(HashMap<String, String> fields) {
        this.mFields = fields;
    }

    public boolean containsKey(String key) {
        return mFields.containsKey(key);
    }

    /**
     * Substring match on the raw tag value: with tag "new,sale", both "sale" and "sal" match; an
     * empty or absent tag field gives false.
     */
    public boolean containsTag(String tag) {
        String fieldValue = getTagFieldValue();
        if (!AppUtils.isEmpty(fieldValue)) {
            return fieldValue.contains(tag);
        }
        return false;
    }

    public String getTagFieldValue() {
        return getFieldValue(FIELD_TAG);
    }
    /**
     * Returns null for an empty key as well as for a missing one.
     */
    public String getFieldValue(String key) {
        if (!AppUtils.isEmpty(key) && mFields.containsKey(key)) {
            return mFields.get(key);
        }
        return null;
    }

    public static class GsonAdapter extends TypeAdapter<CustomFields> {

        @Override
        public void write(JsonWriter writer, CustomFields object) {
            // NO-OP
        }

        @Override
        public CustomFields read(JsonReader reader) throws IOException {
            CustomFields objects = new CustomFields();
            HashMap<String, String> fields = new HashMap<>();

            reader.beginObject();
            while (reader.hasNext()) {
                fields.put(reader.nextName(), reader.nextString());
            }
            reader.endObject();
            objects.setFields(fields);
            return objects;
        }

    }
}
