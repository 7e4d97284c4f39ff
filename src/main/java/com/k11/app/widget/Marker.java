/*
 * Empty interface with no methods, so any use of it is by type alone.
 */
package com.k11.app.widget;

public interface Marker {
}
