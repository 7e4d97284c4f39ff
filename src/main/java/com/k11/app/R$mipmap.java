package com.k11.app;

/**
 * Mipmap resources use type byte 0x03 and have only one entry here. Code that references k11
 * resolves to whichever density variant of that image suits the device.
 */
public final class R$mipmap
{
    /**
     * This entry is index 0 of the mipmap type, in package 0x7f.
     */
    public static final int k11=0x7f030000;
}
