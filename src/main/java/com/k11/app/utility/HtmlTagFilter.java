/*
 * Extracts every element with a given tag name from an HTML string, keeping its opening and
 * closing tags. It scans character by character, switching a capturing flag on at a matching
 * opening tag and off at a matching closing tag. Text outside such elements is dropped, and
 * several elements are concatenated. For "a<b>x</b>c" with tag "b" the result is "<b>x</b>".
 */
package com.k11.app.utility;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public final class HtmlTagFilter {
    private final String html;
    private final String tagName;
    private boolean capturing;

    public HtmlTagFilter(final String html, final String tagName) {
        this.capturing = false;
        this.html = html;
        this.tagName = tagName;
    }

    /**
     * Called after the caller has consumed '<', so the returned tag starts with it. Reading stops
     * after '>' or at the end of input.
     */
    private static String readTag(final StringReader stringReader) throws IOException {
        final StringBuffer sb = new StringBuffer();
        sb.append("<");
        boolean reading = true;
        while (reading) {
            final int read = stringReader.read();
            if (read > 0) {
                sb.append((char) read);
                if ((char) read == '>') {
                    reading = false;
                }
            } else {
                reading = false;
            }
        }
        return sb.toString();
    }

    public final String getTagContent() {
        final StringReader stringReader = new StringReader(this.html);
        final StringWriter stringWriter = new StringWriter();
        this.capturing = false;

        try {
            int read = stringReader.read();
            while (true) {
                // A read of -1 (end of input) or a NUL character ends the scan.
                if (read <= 0) {
                    break;
                }

                if ((char) read == '<') {

                    // Starting to read a tag
                    final String tag = readTag(stringReader);
                    boolean isOpeningTag = false;
                    final int length = tag.length();
                    if (length > this.tagName.length()) {
                        // Compares the characters after '<' with the tag name, ignoring case, so
                        // "<B class=x>" opens a "b" element.
                        isOpeningTag = tag.substring(1, this.tagName.length() + 1).equalsIgnoreCase(this.tagName);
                    }

                    if (isOpeningTag) {

                        // Start capturing
                        this.capturing = true;
                    } else {
                        final String prefix = tag.substring(0, Math.min(2, length));
                        final boolean isClosingTag = length >= this.tagName.length() + 3 && prefix.equalsIgnoreCase("</") && tag.substring(2, this.tagName.length() + 2).equalsIgnoreCase(this.tagName);
                        // The closing tag is written here because capturing is switched off before
                        // the write below. A nested element with the same name ends capture at its
                        // first closing tag.
                        if (isClosingTag && this.capturing) {

                            // Tag closed
                            stringWriter.write(tag);
                            this.capturing = false;
                        }
                    }
                    if (this.capturing) stringWriter.write(tag);
                } else if (this.capturing) {
                    stringWriter.write(read);
                }
                read = stringReader.read();
            }
        } catch (IOException ex) {
        }
        return stringWriter.toString();
    }
}
