/*
 * Plain holder pairing a region identifier with its display name.
 */
package com.k11.app.model;

public class Region {
    public String id;
    public String name;
}
