package com.facebook.imagepipeline.l;

/**
 * Declares no members of its own and only narrows f as a type.
 */
public interface g extends f {
}
