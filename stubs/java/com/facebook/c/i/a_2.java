package com.facebook.c.i;

/**
 * Stand-in for Fresco's CloseableReference, under the name the first commit's Postprocessor
 * interface uses: a type only.
 */
public class a_2<T> {
}
