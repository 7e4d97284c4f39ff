/*
 * Turns beacon proximity notifications into booth-nearby events. scan registers this object with
 * the campaign manager and ProximityNotifier and starts a Timer that runs RescanTask. Each
 * notification leads to a campaign fetch, and every fetched campaign whose "booth" custom field is
 * non-empty is reported to the listener. stopScan removes the callback and nulls the timer, and
 * onGetNotifications treats that null timer as the sign to stop.
 */
package com.k11.app.ui.art;

import android.text.TextUtils;

import com.caldenex.beacon.Notification;
import com.caldenex.beacon.ProximityNotifier;
import com.caldenex.beacon.campaign.CampaignBase;
import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.CampaignCallback;
import com.caldenex.beacon.CampaignManager;
import com.caldenex.beacon.NotificationCallback;
import com.caldenex.beacon.RescanTask;

import java.util.Map;
import java.util.Timer;

public class BoothRadar implements CampaignCallback, NotificationCallback{

	private static final String BOOTH = "booth";
	private static final long PERIOD = 5000;
	
	/**
	 * Holds the callbacks list and the timer that scan and stopScan manage, and is handed to each
	 * RescanTask.
	 */
	CampaignManager fetch;
	private final BoothNearbyListener mListener;
	
	public BoothRadar(BoothNearbyListener listener){
		mListener = listener;
		fetch = new CampaignManager();
	}
	
	/**
	 * Returns the "booth" field's toString, or null when the field map, the key or its value is
	 * missing.
	 */
	private String getBoothId(CampaignBase c) {
		Map<String, Object> customFields = c.getCustomFields();
		if (customFields != null && customFields.containsKey(BOOTH)
				&& customFields.get(BOOTH) != null) {
			return customFields.get(BOOTH).toString();
		} else {
			return null;
		}
	}

	@Override
	public void onGetCampaign(CampaignBase[] data, Throwable error) {
		if (data != null) {
			// Campaigns are checked one by one, so the same booth can be reported more than once.
			for (CampaignBase c : data) {
				String boothId = getBoothId(c);
				
				// Tell callback we got a booth id
				if (mListener != null && !TextUtils.isEmpty(boothId)) {
					mListener.onBoothNearby(boothId, c);
				}
			}
		}
	}

	@Override
	public void onGetNotifications(Notification[] data, Throwable e) {
		// The notifier keeps its listeners, so a stopped radar passes nothing on.
		if (data == null || data.length <= 0 || fetch.timer == null) {
			return;
		}

		for (Notification notification : data) {
			// This object is passed as the callback, so every fetched campaign comes back through
			// onGetCampaign.
			BeaconManagerFacade.fetchCampaign(notification.mid, this);
		}
	}

	public void scan(){
		// The contains check keeps repeated scan calls from adding this object to the list twice.
		if (!fetch.callbacks.contains(this)) {
			fetch.callbacks.add(this);
		}
		ProximityNotifier.addListener(this);
		// A scan still running is stopped first, so its Timer does not go on fetching unseen.
		if (fetch.timer != null) {
			fetch.timer.cancel();
		}
		fetch.timer = new Timer();
		// Both the first delay and the period are intervalMillis, so the first rescan runs one
		// interval after scan.
		fetch.timer.schedule(new RescanTask(fetch), fetch.intervalMillis, fetch.intervalMillis);
	}
	
	public void stopScan(){
		if (fetch.callbacks.contains(this)) {
			fetch.callbacks.remove(this);
		}
		if (fetch.timer != null) {
			fetch.timer.cancel();
			// Once cancelled, the timer is purged and nulled, and that null marks the radar as
			// stopped.
			fetch.timer.purge();
			fetch.timer = null;
		}
	}

	public interface BoothNearbyListener{
		void onBoothNearby(String boothId, CampaignBase campaign);
	}
	
}
