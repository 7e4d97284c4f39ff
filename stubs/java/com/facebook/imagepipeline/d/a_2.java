package com.facebook.imagepipeline.d;

/**
 * Stand-in for Fresco's ImageDecodeOptions, under the name the first commit's request class a_2
 * uses: a type only; the pipeline stand-in decodes with the platform's defaults.
 */
public class a_2 {
}
