/*
 * Marks classes, fields and methods that map to XML elements; runtime retention lets XmlParser and
 * XmlWriter read it by reflection.
 */
package com.k11.app.crm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface XmlElement {
    // An empty name means the Java name is used; the parser compares names case-insensitively.
    String name() default "";
}
