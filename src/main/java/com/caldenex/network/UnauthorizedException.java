/*
 * Signals an HTTP 401. HttpTask creates it with no message and a null cause.
 */
package com.caldenex.network;

public final class UnauthorizedException extends Exception {

    public UnauthorizedException() {
        super((Throwable) null);
    }
}
