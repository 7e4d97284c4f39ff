/*
 * Timer job that registers a CampaignManager for ranging again, so the next ranging result
 * triggers another campaign fetch.
 */
package com.caldenex.beacon;

import java.util.TimerTask;

public final class RescanTask extends TimerTask {
    final CampaignManager owner;

    public RescanTask(CampaignManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BeaconManagerFacade.getInstance().addRangeNotifier(this.owner);
    }
}
