/*
 * Marks a type with a string value that is kept at runtime and inherited by subclasses, defaulting
 * to an empty string; model classes use it with names such as "Activities".
 */
package com.k11.app.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RES {
    String value() default "";
}
