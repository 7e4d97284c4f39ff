package com.facebook.imagepipeline.request;

/**
 * Declares no members of its own and only narrows Postprocessor as a type.
 */
public interface RepeatedPostprocessor extends Postprocessor {
}
