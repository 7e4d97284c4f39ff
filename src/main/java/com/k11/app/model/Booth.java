/*
 * Holds a booth record: its floor-map position as x and y, its artworks, nearby booths as nested
 * Booth records, route details to the next booth and an order value.
 */
package com.k11.app.model;

/**
 * Booth Entity
 */
@RES("Booths")
public class Booth {
    public String id;
    public String name;
    public String exhibition;
    public String floorMapUrl;
    public float x;
    public float y;
    public String location;
    public String locationString;
    public Artwork[] artworks;

    public Booth[] nearbyBooths;
    public String routeToNextBoothUrl;
    public String routeToNextBoothDescription;
    public int order;
}
