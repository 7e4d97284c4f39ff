package com.caldenex.beacon;

/**
 * A checked exception with no extra fields or constructors.
 */
public final class ProximityException extends Exception {
}
