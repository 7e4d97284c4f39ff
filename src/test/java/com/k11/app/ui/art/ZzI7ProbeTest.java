package com.k11.app.ui.art;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZzI7ProbeTest {
    static void dump(View v, String indent) {
        android.graphics.Rect r = new android.graphics.Rect();
        boolean vis = v.getGlobalVisibleRect(r);
        System.out.println(indent + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-")
                + " shown=" + v.isShown() + " vis=" + vis + " " + r + " size=" + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    @Test
    public void probe() {
        ShadowLog.stream = System.out;
        long t = System.currentTimeMillis();
        com.k11.app.utility.UserPrefs.setMallId("mall-1");
        long t0 = System.currentTimeMillis();
        stub.StubServer.start();
        System.out.println("TIMEa " + (System.currentTimeMillis() - t0));
        org.robolectric.Robolectric.buildActivity(com.k11.app.ui.HomeActivity.class, new android.content.Intent()).setup();
        System.out.println("TIMEb " + (System.currentTimeMillis() - t0));
        System.out.println("TIME0 " + (System.currentTimeMillis() - t0));
        t0 = System.currentTimeMillis();
        com.k11.app.AppTestSupport.waitIdle();
        System.out.println("TIME1 " + (System.currentTimeMillis() - t0));
        FragmentActivity home = ArtTestSupport.openArt(System.getProperty("booth", "art-all"));
        for (Thread th : Thread.getAllStackTraces().keySet()) {
            if (th.getState() == Thread.State.RUNNABLE || th.getState() == Thread.State.BLOCKED) {
                System.out.println("THREAD " + th.getName() + " " + th.getClass().getName() + " " + th.getState());
                for (StackTraceElement e : th.getStackTrace()) { System.out.println("   " + e); if (e.toString().contains("run(")) break; }
            }
        }
        System.out.println("TIME " + (System.currentTimeMillis() - t));
        dump(home.getWindow().getDecorView(), "");
    }
}
