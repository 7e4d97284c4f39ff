/*
 * Holds beacons together with the time each was last seen, and drops those not seen again within
 * the timeout. addBeacon stamps new entries or refreshes known ones, and starts a Timer when the
 * collection is empty. The timer runs ExpiryTask every scanIntervalMillis, which removes stale
 * entries and stops the timer once the collection is empty. The object's monitor is shared with
 * ExpiryTask and with callers that lock around reads.
 */
package com.caldenex.beacon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Timer;

import org.altbeacon.beacon.Beacon;

/**
 * Beacon cache that drops beacons which have not been seen again within the timeout.
 */
public final class ExpiringBeaconCollection implements Collection {
    /**
     * This default is kept only by the no-argument constructor. BridgeWebViewClient passes 5000.
     */
    private long timeoutMillis = 1000;
    private long scanIntervalMillis = 1000;
    private Timer timer = new Timer();
    ArrayList<TimedBeacon> beacons;

    public ExpiringBeaconCollection(long timeoutMillis) {
        this();
        this.timeoutMillis = timeoutMillis;
    }

    public ExpiringBeaconCollection() {
        this.beacons = new ArrayList<TimedBeacon>();
    }

    synchronized boolean isFresh(TimedBeacon beacon) {
        // An entry is fresh while younger than the timeout. For example, one seen at t=10000 with
        // a 5000 timeout is fresh until just before 15000.
        return (beacon.timestamp + timeoutMillis) > System.currentTimeMillis();
    }

    private synchronized void restartTimer() {
        // A cancelled Timer cannot schedule new tasks, so each restart creates a new one.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new ExpiryTask(this), 0, scanIntervalMillis);
    }

    public final synchronized void stopTimer() {
        timer.cancel();
        timer.purge();
    }

    public final synchronized boolean addBeacon(Beacon beacon) {
        // An empty collection has no running scan, so adding its first beacon starts expiry
        // scanning again.
        if (this.size() == 0) {
            this.restartTimer();
        }
        boolean found = false;
        for (TimedBeacon timedBeacon : beacons) {
            // Matching uses Beacon.equals, so a beacon seen again replaces its stored instance and
            // resets its timestamp instead of being added twice.
            if (timedBeacon.beacon.equals(beacon)) {
                found = true;
                timedBeacon.timestamp = System.currentTimeMillis();
                timedBeacon.beacon = beacon;
                break;
            }
        }
        if (!found) {
            return beacons.add(new TimedBeacon(beacon));
        }
        return true;
    }

    @Override
    public final boolean add(Object object) {
        // Casts to TimedBeacon and appends directly, so it neither checks for duplicates nor
        // starts the timer.
        TimedBeacon beacon = (TimedBeacon) object;
        return this.beacons.add(beacon);
    }

    @Override
    public final boolean addAll(Collection collection) {
        return beacons.addAll(collection);
    }

    public final synchronized Beacon[] getBeacons() {
        // Returns entries in insertion order, and stale ones stay until the next scan removes
        // them.
        Beacon[] result = new Beacon[beacons.size()];
        for (int i = 0; i < beacons.size(); i ++) {
            result[i] = beacons.get(i).beacon;
        }
        return result;
    }

    @Override
    public final void clear() {
        beacons.clear();
    }

    @Override
    public final boolean contains(Object object) {
        return beacons.contains(object);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return beacons.containsAll(collection);
    }

    @Override
    public final boolean isEmpty() {
        return beacons.isEmpty();
    }

    @Override
    public final Iterator<TimedBeacon> iterator() {
        return beacons.iterator();
    }

    @Override
    public final boolean remove(Object object) {
        return beacons.remove(object);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return beacons.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return beacons.retainAll(collection);
    }

    @Override
    public final int size() {
        return beacons.size();
    }

    @Override
    public final Object[] toArray() {
        return beacons.toArray();
    }

    @Override
    public final Object[] toArray(Object[] array) {
        return beacons.toArray(array);
    }
}
