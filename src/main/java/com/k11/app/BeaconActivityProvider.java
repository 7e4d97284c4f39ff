/*
 * Tells the beacon notifier which activity its notifications open, which is always HomeActivity;
 * it also keeps the application it was built with.
 */
package com.k11.app;

import com.caldenex.beacon.NotificationTargetProvider;
import com.k11.app.ui.HomeActivity;

final class BeaconActivityProvider implements NotificationTargetProvider
{
    BeaconActivityProvider(ProspectApplication prospectApplication) {
        this.application = prospectApplication;
    }

    final ProspectApplication application;

    @Override
    public final Class getTargetClass()
    {
        return HomeActivity.class;
    }
}
