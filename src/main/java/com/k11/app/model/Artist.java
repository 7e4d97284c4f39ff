/*
 * Holds an artist record: profile text, avatar and page links, and integer counters for stars,
 * comments, shares and visits.
 */
package com.k11.app.model;

/**
 * Artist Entity
 */
@RES("Artists")
public class Artist {
    public String id;
    public String name;
    public String avatar;
    public String avatarUrl;
    public String intro;
    public String pageUrl;
    public int stars;
    public int comments;
    public int shares;
    public int visits;
}
