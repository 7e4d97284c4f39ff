package com.caldenex.ads.booth;

import java.util.List;

/**
 * The items of an ad booth and the seconds each is shown (0 when the booth sets none).
 */
public final class AdBoothRequest {
    public List<AdItem> items;
    public int interval;
}
