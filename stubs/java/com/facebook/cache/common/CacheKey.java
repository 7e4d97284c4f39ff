package com.facebook.cache.common;

/**
 * Stand-in for Fresco's CacheKey, which the first commit's Postprocessor interface names: a type
 * only.
 */
public interface CacheKey {
}
