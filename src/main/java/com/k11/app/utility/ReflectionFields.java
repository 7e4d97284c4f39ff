/*
 * Collects the fields declared by a class and by each superclass, including private and static
 * ones. The class's own fields come first, followed by each ancestor's in order up the chain.
 */
package com.k11.app.utility;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class ReflectionFields {
    public static Field[] getAllFields(final Class c) {
        final List<Field> list = new ArrayList();
        for (final Field field : c.getDeclaredFields()) {
            if (!Modifier.isAbstract(field.getModifiers())) {
                list.add(field);
            }
        }
        final Class superclass = c.getSuperclass();
        // Recursion stops at Object or an interface, whose superclass is null. Fields of
        // implemented interfaces are not visited.
        if (superclass != null) {
            for (final Field inherited : getAllFields(superclass)) {
                list.add(inherited);
            }
        }
        final Field[] fields = new Field[list.size()];
        list.toArray(fields);
        return fields;
    }
}
