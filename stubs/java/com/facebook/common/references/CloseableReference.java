package com.facebook.common.references;

/**
 * Stand-in for Fresco's CloseableReference, which the first commit's Postprocessor interface
 * names: a type only.
 */
public class CloseableReference<T> {
}
