/*
 * Final class with no members, so it holds no state or behavior.
 */
package com.caldenex.beacon;

public final class BeaconUtils {
}
