/*
 * Supplies the component class that a tapped proximity notification opens through an Intent.
 */
package com.caldenex.beacon;

public interface NotificationTargetProvider {
    Class getTargetClass();
}
