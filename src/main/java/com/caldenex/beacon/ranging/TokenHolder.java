/*
 * Keeps a text value together with the time it was created.
 */
package com.caldenex.beacon.ranging;

public final class TokenHolder extends Timestamped {
    private final String text;

    public TokenHolder(String text) {
        super();
        this.text = text;
    }

}
