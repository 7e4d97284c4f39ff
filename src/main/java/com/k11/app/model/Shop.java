/*
 * Shop record with location, floor, category, counters, images, nearby shops and phone numbers,
 * plus two accessors that tolerate null values.
 */
package com.k11.app.model;

@RES("Shops")
public class Shop {
    public String name;
    public String location;
    public String locationString;
    public String floorName;
    public String id;
    public String iconUrl;
    public String category;
    public String categoryName;
    public int stars = 0;
    public int shares = 0;

    public String floorPlan;
    public File[] images;
    public String intro;
    public Shop[] nearbyShops;

    public String floorId;
    public String mallId;

    public String[] telephone;
    public String createdAt;

    /**
     * Writes the empty string back into the field when it is null, so later direct reads also see
     * empty text.
     */
    public String getLocationString() {
        if(this.locationString == null) this.locationString = "";
        return this.locationString;
    }

    /**
     * Returns the first number, or empty text when the array is null or has no entries.
     */
    public String getMainTelephone() {
        return this.telephone != null && this.telephone.length > 0 ? this.telephone[0] : "";
    }
}
