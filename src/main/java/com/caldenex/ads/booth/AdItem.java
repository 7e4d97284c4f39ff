package com.caldenex.ads.booth;

/**
 * One ad: its type number, the url of what it shows, and the pages it leads to.
 */
public final class AdItem {
    public int type;
    public String url;
    public String pageUrl;
    public String link;
}
