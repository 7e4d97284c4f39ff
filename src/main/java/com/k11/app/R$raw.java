package com.k11.app;

/**
 * Raw resources use type byte 0x07. They are opened as unprocessed streams, so their content
 * format is set by the files themselves rather than by the resource system.
 */
public final class R$raw
{
    /**
     * The entries are indexed alphabetically: beep is 0, city is 1, province is 2 and shaking is
     * 3.
     */
    public static final int beep=0x7f070000;
    public static final int city=0x7f070001;
    public static final int province=0x7f070002;
    public static final int shaking=0x7f070003;
}
