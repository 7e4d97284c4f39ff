/*
 * Shows the signed-in member's profile (surname, grade, current bonus), wires the menu tiles to
 * their screens, and runs an auto-scrolling advert pager built from the selected mall's custom
 * fields. onCreateView binds the views and the pager adapter first, because everything later
 * writes into them. onActivityCreated then takes the member cached in UserPrefs, or fetches it
 * from the CRM by card code and caches it. onMemberLoadComplete fills the labels, loads the ads,
 * attaches click handlers and submits a statistics record. The advertisements list is shared with
 * the nested adapter, which reads it live.
 */
package com.k11.app.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.beacon.MessageListFragment;
import com.k11.app.callback.DataCallback;
import com.k11.app.crm.CrmGateway;
import com.k11.app.crm.XmlResultCallback;
import com.k11.app.data.MallLoader;
import com.k11.app.data.MallMemberPair;
import com.k11.app.model.CustomFields;
import com.k11.app.model.Mall;
import com.k11.app.model2.K11DeviceWrite;
import com.k11.app.model2.Member2;
import com.k11.app.region.CustomerSync;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.Logger;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.CirclePageIndicator;
import com.k11.app.widget.DraweeImageFragment;
import com.k11.app.widget.WrapContentViewPager;
import com.k11.app.wifi.WifiBiz;
import com.k11.app.wifi.WifiEstablishEventListener;
import com.k11.app.wifi.WifiResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

@ScreenName(value = "VIP Menu")
public class MemberInfoFragment extends BaseFragment {

    private ViewGroup mVgHead;
    private ViewGroup mVgMessages;
    private ViewGroup mVgCoupon;
    private ViewGroup mVgFavior;
    private ViewGroup mVgCard;
    private ViewGroup mInfoViewGroup;
    private ViewGroup mVgCredit;
    private TextView mTextSurname;
    private TextView mTextLevel;
    private TextView mTextCredit;

    WifiBiz mWifiBiz = new WifiBiz();
    MallLoader mMallBiz = new MallLoader();
    private View pagerContainer;

    /**
     * Taken from MallLoader.selectedMall once malls finish loading, not from the loaded array
     * itself.
     */
    Mall mMall;
    /**
     * Set before setupLabels runs, which reads its rank through MallMemberPair and so needs it
     * non-null.
     */
    Member2 mMember;

    /**
     * Backing list for PagerAdapter; rebuilt in place by setupLabels, which then notifies the
     * adapter so the pager re-reads its count.
     */
    protected ArrayList<Fragment> advertisements = new ArrayList<>();

    PagerAdapter pagerAdapter;
    WrapContentViewPager pager;
    CirclePageIndicator pagerIndicator;

    public MemberInfoFragment() {
    }

    /**
     * Any connection error goes to handleError, and the result is still passed to processResult
     * with this fragment's manager.
     */
    private void establishWifiConnection() {
        mWifiBiz.establishWifiConnection(new WifiEstablishEventListener() {
            @Override
            public void onConnectionComplete(WifiResult result, Exception error) {
                AppUtils.handleError(error);
                mWifiBiz.processResult(result, getFragmentManager());
            }
        });
    }

    /**
     * Needs the views from onCreateView, since it writes the three labels directly. Click handlers
     * are attached only here, so the tiles do nothing until a member has loaded.
     */
    final void onMemberLoadComplete(Member2 member) {
        mTextSurname.setText(member.Surname);
        mTextLevel.setText(member.Grade);
        mTextCredit.setText(member.CurrentBonus);
        setupLabels();
        setUpEvents();
        // Report the member's card code and rank with the current time to the CRM.
        CrmGateway crm = CrmGateway.getInstance();
        final String strCardCode = member.VIPCode;
        final String strResultRankID = member.getRank1MBRCateID();
        final DataCallback<String> logCallback = new DataCallback<String>() {
            @Override
            public void onGetData(String resultXml, Throwable error) {
                Logger.debug(resultXml);
            }};
        K11DeviceWrite deviceWrite = new K11DeviceWrite();
        deviceWrite.strCardCode = strCardCode;
        deviceWrite.int01 = strResultRankID;
        // Both date fields get the same device-local timestamp in 24-hour year-month-day
        // hour:minute:second form.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = simpleDateFormat.format(date);
        deviceWrite.strTransDate = dateString;
        deviceWrite.strDateTime01 = dateString;
        // The CRM's XML reply is only logged; the error argument is ignored.
        XmlResultCallback<String> callback = XmlResultCallback.create(deviceWrite, String.class, logCallback);
        crm.statisticSender.submit(callback);
    }

    /**
     * Each open method pushes its screen onto the back stack, so Back returns to this menu.
     */
    final void openAccountEdit() {
        AppUtils.showFragmentWithBackStack(getFragmentManager(), MemberEditFragment.class);
    }

    final void openCoupons() {
        AppUtils.showFragmentWithBackStack(getFragmentManager(), CouponsFragment.class);
    }

    final void openCreditInfo() {
        AppUtils.showFragmentWithBackStack(getFragmentManager(), CreditInfoFragment.class);
    }

    final void openFavorites() {
        AppUtils.showFragmentWithBackStack(getFragmentManager(), FavoritesViewPagerFragment.class);
    }

    final void openMessageList() {
        AppUtils.showFragmentWithBackStack(getFragmentManager(), MessageListFragment.class);
    }

    private void setUpEvents() {


        // The credit tile is the only one that logs a tracking event before it navigates.
        mVgCredit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(v.getContext(), "member_credit");
                openCreditInfo();
            }
        });

        mVgMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageList();
            }
        });

        mVgFavior.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                openFavorites();
            }
        });

        mVgCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCoupons();
            }
        });

        // The card tile starts a separate activity instead of swapping a fragment.
        mVgCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VipCardActivity.class);
                startActivity(intent);
            }
        });

        mInfoViewGroup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openAccountEdit();
            }
        });

    }

    /**
     * Builds one image page per advert URL found for the member's rank. The rank ID becomes a
     * field name, for example rank 3 gives "vip#3"; splitFieldValues turns that field into a list
     * of key names, and each non-empty key whose value is non-empty becomes a page. The
     * LinkedHashMap keeps the listed order and drops repeated keys, so keys a, blank, a, b with
     * b's value empty give one page for a.
     */
    private void setupLabels() {
        mMallBiz.loadMalls(new DataCallback<Mall[]>() {
            @Override
            public void onGetData(Mall[] result, Throwable error) {
                // A load error is reported but does not stop the rest; selectedMall is read
                // regardless.
                AppUtils.handleError(error);
                mMall = MallLoader.selectedMall;
                MallMemberPair pair = new MallMemberPair(mMall, mMember);

                Map<String, String> fieldsMap = new LinkedHashMap<>();
                String fieldName = String.format("vip#%s", pair.member.getRank1MBRCateID());

                CustomFields customFields = pair.mall.customFields;
                String[] adFieldNames = MallMemberPair.splitFieldValues(customFields, fieldName);
                if (adFieldNames != null && adFieldNames.length > 0) {
                    for (String key : adFieldNames) {
                        if (!TextUtils.isEmpty(key)) {
                            String value = customFields.getFieldValue(key);
                            if (!TextUtils.isEmpty(value))
                                fieldsMap.put(key, customFields.getFieldValue(key));
                        }
                    }
                }

                // Cleared first so repeated loads replace the pages instead of appending to them.
                advertisements.clear();
                for (String key : fieldsMap.keySet()) {
                    advertisements.add(DraweeImageFragment.newInstance(fieldsMap.get(key)));
                }
                pagerAdapter.notifyDataSetChanged();
                // ad_time is in seconds: "5" becomes 5000 ms. A missing or non-numeric value
                // throws NumberFormatException, which is swallowed, so the pager keeps its
                // previous interval.
                String adTime = mMall.customFields.getFieldValue("ad_time");
                try {
                    int secs = Integer.parseInt(adTime);
                    pager.setAutoScrollInterval(secs * 1000L);
                } catch (NumberFormatException ex) {
                    ;
                }
                // Auto-scroll starts even when no adverts were found.
                pager.startAutoScroll();
            }
        });
    }

    /**
     * If a member is cached, the screen fills synchronously. Otherwise the card code is looked up
     * and the screen fills only on success; on failure the labels stay unset and the error goes to
     * handleError. handleError is called on success too, with a null error.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.title_member);

        mMember = (Member2) UserPrefs.getExtra("Member2");

        if (mMember != null) {
            onMemberLoadComplete(mMember);
        } else {
            String cardCode = UserPrefs.getUserCode();

            CrmGateway crm = CrmGateway.getInstance();
            crm.getMemberInfoByCardNo(cardCode, new DataCallback<Member2>() {
                @Override
                public void onGetData(Member2 member, Throwable error) {

                    if (error == null && member != null) {
                        mMember = member;
                        // Cached so later visits skip the network lookup.
                        UserPrefs.putObject("Member2", mMember);
                        onMemberLoadComplete(mMember);
                    }

                    AppUtils.handleError(error);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the logout and Wi-Fi actions never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_member, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_info, container, false);

        mVgHead = (ViewGroup) view.findViewById(R.id.vg_head);
        mTextSurname = (TextView) view.findViewById(R.id.text_surname);
        mTextLevel = (TextView) view.findViewById(R.id.text_level);
        mTextCredit = (TextView) view.findViewById(R.id.text_credit);

        mVgCredit = (ViewGroup) view.findViewById(R.id.vg_credit);
        mVgMessages = (ViewGroup) view.findViewById(R.id.vg_messages);
        mVgFavior = (ViewGroup) view.findViewById(R.id.vg_favior);
        mVgCoupon = (ViewGroup) view.findViewById(R.id.vg_coupon);
        mVgCard = (ViewGroup) view.findViewById(R.id.vg_vipcard);
        mInfoViewGroup = (ViewGroup) view.findViewById(R.id.info);

        // pagerIndicator must be assigned before the adapter is used, because
        // PagerAdapter.getCount changes its visibility.
        pagerIndicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
        pager = (WrapContentViewPager) view.findViewById(R.id.viewpager);
        // Uses the child fragment manager, so the advert fragments live inside this fragment
        // rather than beside it.
        pagerAdapter = new PagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pagerIndicator.setViewPager(pager);

        EventTracker.trackEvent(view.getContext(), "member_info");

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true for the two handled actions; any other item falls back to the superclass
        // result.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_user_logout:
                // Logout clears the stored user code, end-user ID, phone, grade and member, clears the
                // customer record, then leaves this screen.
                CustomerSync cs = new CustomerSync();

                UserPrefs.setUserCode(null);
                UserPrefs.setEndUserId(null);
                UserPrefs.setUserPhone(null);
                UserPrefs.setUserGrade(null);
                UserPrefs.putObject("Member2", null);
                cs.clearCustomer();

                // After the stored member data is cleared, popping the back stack leaves this
                // member-only screen.
                getFragmentManager().popBackStack();
                break;
            case R.id.action_wifi:
                establishWifiConnection();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Serves the fragment's advertisements list directly by index, so any change to that list must
     * be followed by notifyDataSetChanged.
     */
    static class PagerAdapter extends FragmentPagerAdapter {

        final MemberInfoFragment fragment;

        public PagerAdapter(MemberInfoFragment fragment) {
            super(fragment.getChildFragmentManager());
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            int count = 0;

            if (fragment.advertisements != null)
                count = fragment.advertisements.size();

            // The dot indicator is shown only when there are two or more pages.
            fragment.pagerIndicator.setVisibility(count == 0 || count == 1? View.GONE : View.VISIBLE);

            return count;
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.advertisements.get(position);
        }
    }
}
