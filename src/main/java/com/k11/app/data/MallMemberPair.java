/*
 * Immutable pairing of a mall with a member, plus a helper that reads a comma-separated custom
 * field as an array of trimmed strings.
 */
package com.k11.app.data;

import android.text.TextUtils;

import com.k11.app.model.CustomFields;
import com.k11.app.model.Mall;
import com.k11.app.model2.Member2;

public final class MallMemberPair {
    public final Mall mall;
    public final Member2 member;

    public MallMemberPair(Mall mall, Member2 member) {
        this.mall = mall;
        this.member = member;
    }

    /**
     * Returns null when the fields are null, lack the key or hold an empty value. For example, "
     * a, b ,c" gives ["a", "b", "c"].
     */
    public static String[] splitFieldValues(CustomFields customFields, String key) {
        String[] split = null;
        if (customFields != null) {
            if (customFields.containsKey(key)) {
                final String fieldValue = customFields.getFieldValue(key);
                if (!TextUtils.isEmpty(fieldValue)) {
                    split = fieldValue.split(",");
                }
            }
        }
        if (split != null && split.length > 0) {
            for (int i = 0; i < split.length; ++i) {
                split[i] = split[i].trim();
            }
        }
        return split;
    }
}
