/*
 * Holds an artwork record with media URL arrays, image File records, the artist and script as
 * strings, and integer engagement counters, with comments starting at 0.
 */
package com.k11.app.model;

/**
 * Artwork Entity
 */
@RES("Artworks")
public class Artwork {
    public String id;
    public String name;
    public String intro;
    public String thumbnail;
    public String thumbnailUrl;
    public String[] audioUrls;
    public String[] videoUrls;
    public File[] images;
    public String artist;
    public String script;
    public String pageUrl;
    public int stars;

    public int comments = 0;
    public int shares;
    public int visits;
}
