package com.facebook.imagepipeline.common;

/**
 * Stand-in for Fresco's ImageDecodeOptions, which the first commit's ImageRequest names: a type
 * only; the pipeline stand-in decodes with the platform's defaults.
 */
public class ImageDecodeOptions {
}
