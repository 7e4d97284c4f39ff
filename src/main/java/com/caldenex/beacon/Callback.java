/*
 * Empty interface that declares nothing for implementers to provide.
 */
package com.caldenex.beacon;

public interface Callback {
}
