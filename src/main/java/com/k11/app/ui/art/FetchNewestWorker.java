/*
 * Checks, for each registered channel, whether the server holds records created after a stored
 * mark, and keeps that mark and a "fresh" flag in UserPrefs under keys built from a prefix plus
 * the channel ID. Callers register channel IDs and then call fetchNewest(Listener), which sends
 * one request per channel. Exhibitions and shops have fixed IDs, and every other ID is queried as
 * an activity category. Each request's callback passes the first returned createdAt to setResult,
 * which updates the mark and the flag and then notifies the listener. The static checkHasNew and
 * resetNew read and clear that flag without needing an instance.
 */
package com.k11.app.ui.art;

import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Activity;
import com.k11.app.model.Exhibition;
import com.k11.app.model.Shop;
import com.k11.app.utility.DateConstants;
import com.k11.app.utility.Logger;
import com.k11.app.utility.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Find out if there is any new in certain channels.
 */
public class FetchNewestWorker {

    /**
     * Key prefix for the stored createdAt mark; for the exhibition channel the key is
     * "LAST_CREATED_AT_1000".
     */
    public static final String PREFIX_LAST_CREATED_AT = "LAST_CREATED_AT_";

    /**
     * Key prefix for the per-channel flag that setResult raises when a newer record was found, for
     * example "FRESH_2000" for shops.
     */
    public static final String PREFIX_FRESH = "FRESH_";

    /**
     * These IDs are matched by the switch in fetchNewest; any other registered ID is sent to the
     * server as an activity category.
     */
    public static final String EXHIBITION_CHANNEL_ID = "1000";

    public static final String SHOP_CHANNEL_ID = "2000";

    /**
     * Returns false when the flag was never written for this channel.
     */
    public static boolean checkHasNew(String channelID) {
        return UserPrefs.getBoolean2(String.format("%s%s", PREFIX_FRESH, channelID), false);
    }

    /**
     * Only the flag is cleared; the stored mark stays, so the next fetch still asks only for
     * records created after it.
     */
    public static void resetNew(String channelID) {
        UserPrefs.putBoolean2(String.format("%s%s", PREFIX_FRESH, channelID), false);
    }

    /**
     * List of channel IDs need to be fetch latest created record.
     */
    private List<String> mChannelIDs = new ArrayList<>();

    /**
     * Listener of return result.
     */
    private Listener mListener = null;

    /**
     * Builds and submits one query asking for at most one record of this channel created after the
     * stored mark. The three branches differ only in model class and filters: exhibitions and
     * activities must also have validTo later than now, and activities must match the channel as
     * their category.
     */
    private void fetchNewest(final String channel) {
        // Null or empty IDs send nothing, so the listener hears nothing for them.
        if (channel == null || channel.length() == 0) {
            return;
        }
        // Null when no mark has been stored yet for this channel.
        final String lastCreatedAt = UserPrefs.getString2(String.format("%s%s", PREFIX_LAST_CREATED_AT, channel));
        switch (channel) {
            case EXHIBITION_CHANNEL_ID: {
                MallDataService mds = MallDataService.getInstance();
                ApiRequest<Exhibition[]> mallDataApiRequest;
                mallDataApiRequest = MallDataService.newRequest(Exhibition.class, new DataCallback<Exhibition[]>() {
                    @Override
                    public void onGetData(Exhibition[] data, Throwable error) {
                        // A failed request ends here, so the listener is not told anything about
                        // this channel.
                        if (error != null) {
                            return;
                        } else if (data == null || data.length == 0) {
                            setResult(channel, null);
                        } else {
                            // Only the first record counts; with limit 1 below, the server returns
                            // at most one record, and the sort parameter decides which one.
                            Exhibition record = data[0];
                            setResult(channel, record.createdAt);
                        }
                    }
                });
                mallDataApiRequest.addQueryParam("populate", "");
                mallDataApiRequest.addQueryParam("sort", "{\"createdAt\":0}");
                mallDataApiRequest.addQueryParam("limit", "1");

                Date now = Calendar.getInstance().getTime();
                // Formats in GMT with a literal 'Z', giving a UTC timestamp with milliseconds in
                // the same pattern setResult uses when it stores now as the mark.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(DateConstants.gmtZone);
                String nowString = sdf.format(now);

                List<String> whereClause = new ArrayList<>();
                // Without a mark the lower bound is now, so a first run reports only records
                // created after this moment; records that already exist never count as new.
                if (lastCreatedAt != null) {
                    whereClause.add(String.format("\"createdAt\":{\">\":\"%s\"}", lastCreatedAt));
                } else {
                    whereClause.add(String.format("\"createdAt\":{\">\":\"%s\"}", nowString));
                }
                // Expired exhibitions are excluded; the shop branch below has no validTo filter.
                whereClause.add(String.format("\"validTo\":{\">\":\"%s\"}", nowString));
                MallDataService.addWhereClauses(mallDataApiRequest, whereClause);
                mds.dispatcher.submit(mallDataApiRequest);
                break;
            }

            case SHOP_CHANNEL_ID: {
                MallDataService mds = MallDataService.getInstance();
                ApiRequest<Shop[]> mallDataApiRequest;
                mallDataApiRequest = MallDataService.newRequest(Shop.class, new DataCallback<Shop[]>() {
                    @Override
                    public void onGetData(Shop[] data, Throwable error) {
                        if (error != null) {
                            return;
                        } else if (data == null || data.length == 0) {
                            setResult(channel, null);
                        } else {
                            Shop record = data[0];
                            setResult(channel, record.createdAt);
                        }
                    }
                });
                mallDataApiRequest.addQueryParam("populate", "");
                mallDataApiRequest.addQueryParam("sort", "{\"createdAt\":0}");
                mallDataApiRequest.addQueryParam("limit", "1");

                Date now = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(DateConstants.gmtZone);
                String nowString = sdf.format(now);

                List<String> whereClause = new ArrayList<>();
                if (lastCreatedAt != null) {
                    whereClause.add(String.format("\"createdAt\":{\">\":\"%s\"}", lastCreatedAt));
                } else {
                    whereClause.add(String.format("\"createdAt\":{\">\":\"%s\"}", nowString));
                }
                MallDataService.addWhereClauses(mallDataApiRequest, whereClause);
                mds.dispatcher.submit(mallDataApiRequest);
                break;
            }
            // Any channel ID other than the two constants is treated as an activity category.
            default: {
                MallDataService mds = MallDataService.getInstance();
                ApiRequest<Activity[]> mallDataApiRequest;
                mallDataApiRequest = MallDataService.newRequest(Activity.class, new DataCallback<Activity[]>() {
                    @Override
                    public void onGetData(Activity[] data, Throwable error) {
                        if (error != null) {
                            return;
                        } else if (data == null || data.length == 0) {
                            setResult(channel, null);
                        } else {
                            Activity record = data[0];
                            setResult(channel, record.createdAt);
                        }
                    }
                });
                mallDataApiRequest.addQueryParam("populate", "");
                mallDataApiRequest.addQueryParam("sort", "{\"createdAt\":0}");
                mallDataApiRequest.addQueryParam("limit", "1");

                Date now = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(DateConstants.gmtZone);
                String nowString = sdf.format(now);

                List<String> whereClause = new ArrayList<>();
                if (lastCreatedAt != null) {
                    whereClause.add(String.format("\"createdAt\":{\">\":\"%s\"}", lastCreatedAt));
                } else {
                    whereClause.add(String.format("\"createdAt\":{\">\":\"%s\"}", nowString));
                }
                // The channel ID itself is the category value, so IDs registered for this branch
                // must be activity category values.
                whereClause.add(String.format("\"category\":\"%s\"", channel));
                whereClause.add(String.format("\"validTo\":{\">\":\"%s\"}", nowString));
                MallDataService.addWhereClauses(mallDataApiRequest, whereClause);
                mds.dispatcher.submit(mallDataApiRequest);
                break;
            }
        }
    }

    /**
     * Called from each request callback with the found createdAt, or null when nothing newer came
     * back; a failed request does not call it, so the mark stays. With no result the mark moves to
     * now and the fresh flag keeps its old value, so an unread "new" is not cleared; with a result
     * the mark moves to it and the flag is set.
     */
    final void setResult(String channel, String lastCreatedAt) {
        Logger.debug("channel:%s, lastCreatedAt:%s", channel, lastCreatedAt);
        if (lastCreatedAt == null || lastCreatedAt.length() == 0) {
            Calendar now = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(DateConstants.gmtZone);
            // This key matches the one fetchNewest reads, so the timestamp becomes the lower bound
            // of the next query for this channel.
            UserPrefs.putString2(String.format("%s%s", PREFIX_LAST_CREATED_AT, channel),
                    sdf.format(now.getTime()));
            boolean fresh = UserPrefs.getBoolean2(String.format("%s%s", PREFIX_FRESH, channel), false);
            UserPrefs.putBoolean2(String.format("%s%s", PREFIX_FRESH, channel),
                    fresh);
        } else {
            UserPrefs.putString2(String.format("%s%s", PREFIX_LAST_CREATED_AT, channel),
                    lastCreatedAt);
            UserPrefs.putBoolean2(String.format("%s%s", PREFIX_FRESH, channel),
                    true);
        }
        // The listener gets the raw argument, which is null when nothing newer was found, not the
        // now-mark stored above.
        if (mListener != null) {
            mListener.onFetchWhatsNew(channel, lastCreatedAt);
        }
    }

    /**
     * Stores the listener and replaces any earlier one, so callbacks of requests still pending
     * from an earlier call report to the new listener. It then sends one request per registered
     * channel, in registration order; results arrive through each request's callback, not as a
     * return value.
     */
    public void fetchNewest(Listener listener) {
        mListener = listener;
        for (String channel : mChannelIDs) {
            fetchNewest(channel);
        }
    }

    /**
     * Duplicates are ignored, so each channel is queried once per fetchNewest call; a null ID is
     * stored but skipped when fetching.
     */
    public void registerChannelID(String channelID) {
        if (!mChannelIDs.contains(channelID)) {
            mChannelIDs.add(channelID);
        }
    }

    public interface Listener {
        void onFetchWhatsNew(String channelID, String date);
    }
}
