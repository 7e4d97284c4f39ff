/*
 * Base class that records the current time when each instance is constructed.
 */
package com.caldenex.beacon.ranging;

import java.util.Date;

public class Timestamped {
    private Date createdAt;

    public Timestamped() {
        super();
        createdAt = new Date();
    }
}
