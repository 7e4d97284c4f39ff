package com.k11.app;

/**
 * XML resources use type byte 0x06. The single entry is opened through an XML parser rather than
 * inflated as a layout.
 */
public final class R$xml
{
    /**
     * This entry is index 0 of the xml type, in package 0x7f.
     */
    public static final int searchable=0x7f060000;
}
