package com.facebook.b.a;

/**
 * Stand-in for Fresco's CacheKey, under the name the first commit's Postprocessor interface uses:
 * a type only.
 */
public interface e {
}
