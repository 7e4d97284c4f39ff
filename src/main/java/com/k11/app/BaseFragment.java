/*
 * Fragment base that reports page start on resume and page end on pause to two analytics SDKs. The
 * page name comes from the ScreenName annotation, and both reports happen only when the app config
 * enables Umeng.
 */
package com.k11.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.k11.app.utility.AppConfig;
import com.tendcloud.tenddata.TCAgent;

@ScreenName("Base Fragment")
public class BaseFragment extends Fragment {
    /**
     * Reads ScreenName from the runtime subclass; because the annotation is inherited, a subclass
     * without its own reports "Base Fragment".
     */
    protected String getUPage() {
        Class cls = getClass();
        ScreenName screenName = (ScreenName) cls.getAnnotation(ScreenName.class);
        if (screenName != null) {
            return screenName.value();
        }
        return "unknown";
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        String title = this.getUPage();

        if (AppConfig.getDefault().isUmengEnabled()) {
            com.umeng.analytics.MobclickAgent.onPageEnd(title);
            TCAgent.onPageEnd(activity, title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        String title = this.getUPage();
        if (AppConfig.getDefault().isUmengEnabled()) {
            com.umeng.analytics.MobclickAgent.onPageStart(title);
            TCAgent.onPageStart(activity, title);
        }
    }
}
