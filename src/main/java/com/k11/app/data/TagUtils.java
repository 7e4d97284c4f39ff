/*
 * Null-tolerant tag check: missing CustomFields count as having no tags.
 */
package com.k11.app.data;

import com.k11.app.model.CustomFields;

public final class TagUtils {
    public static boolean hasTag(CustomFields customFields, String tag) {
        return customFields != null ? customFields.containsTag(tag) : false;
    }
}
