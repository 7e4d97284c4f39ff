package com.caldenex.beacon;

import java.util.TimerTask;

public final class RescanTask extends TimerTask {
    final CampaignManager owner;

    public RescanTask(CampaignManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CampaignManager manager = this.owner;
        BeaconManagerFacade.getInstance().addRangeNotifier(manager);
    }
}
