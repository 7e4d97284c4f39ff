package com.caldenex.beacon;

import java.util.TimerTask;

public final class RescanTask extends TimerTask {
    final CampaignManager owner;

    private RescanTask(CampaignManager owner) {
        this.owner = owner;
    }

    public RescanTask(CampaignManager owner, byte unused) {
        this(owner);
    }

    @Override
    public final void run() {
        CampaignManager manager = this.owner;
        BeaconManagerFacade.getInstance().addRangeNotifier(manager);
    }
}
