/*
 * Reads a Member2 object stored in UserPrefs under "Member2" and puts its purchase and bonus
 * fields into text views once the view exists. The gifts and redeem-history buttons open other
 * fragments through AppUtils. The self-help button starts a chain of steps. It fetches an HTML
 * page whose URL comes from a mall custom field and shows the page's body in a confirm dialog. The
 * dialog then opens either the upload fragment or the agreement page, depending on the button
 * pressed.
 */
package com.k11.app.ui.member;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.k11.app.AlertButton;
import com.k11.app.BaseFragment;
import com.k11.app.ConfirmDialog;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.data.HtmlFetchTask;
import com.k11.app.data.HtmlListener;
import com.k11.app.data.MallLoader;
import com.k11.app.model2.Member2;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.HtmlTagFilter;
import com.k11.app.utility.UserPrefs;

import android.content.DialogInterface;

/**
 * Fragment to display and manage credit info.
 */
@ScreenName(value = "Credit")
public class CreditInfoFragment extends BaseFragment {

    private TextView mTVCurrentCredit;
    
    private TextView mTVConsumedCredit;
    
    private TextView mTVExpiryDate;

    private TextView mTVConsumeAmount;
    
    private TextView mTVConsumeTotal;    
    
    private Button mBtnGifts;

    private Button mRedeemHistoryButton;

    private Button mSelfHelpButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here because the activity exists by this point; the options menu is
        // then rebuilt.
        getActivity().setTitle(R.string.integral_rule);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this set to false the framework does not call onCreateOptionsMenu for this
        // fragment, so the menu comes only from the activity and other fragments.
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTVConsumeAmount = (TextView) view.findViewById(R.id.tv_consume_amount);
        mTVConsumeTotal = (TextView) view.findViewById(R.id.tv_consume_total);
        mTVCurrentCredit = (TextView) view.findViewById(R.id.tv_credit);
        mTVConsumedCredit = (TextView) view.findViewById(R.id.tv_credit_consumed);
        mTVExpiryDate = (TextView) view.findViewById(R.id.tv_expiry_date);

        // Fill in the stored member's credit figures
        Member2 creditInfo = (Member2) UserPrefs.getExtra("Member2");
        // Requires a Member2 stored under this key before the view is created; with none stored,
        // reading its fields throws a NullPointerException.
        mTVConsumeAmount.setText(creditInfo.AccumulatePurchaseAmount);
        mTVConsumeTotal.setText(creditInfo.TotalPurchaseCount);
        mTVCurrentCredit.setText(creditInfo.CurrentBonus);
        mTVConsumedCredit.setText(creditInfo.PrevBonusUsed);
        mTVExpiryDate.setText(creditInfo.BonusExpiryDate);

        mBtnGifts = (Button) view.findViewById(R.id.btn_gifts);
        mBtnGifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showFragmentWithBackStack(getFragmentManager(), GiftsViewPagerFragment.class);
            }
        });

        mSelfHelpButton = (Button) view.findViewById(R.id.self_help_credit_apply_button);
        mSelfHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsnConditions();
            }
        });
        registerForContextMenu(mSelfHelpButton);

        mRedeemHistoryButton = (Button) view.findViewById(R.id.credit_redeem_history_button);
        mRedeemHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showFragmentWithBackStack(getFragmentManager(), RedeemHistoryFragment.class);
            }
        });
    }

    /**
     * Show alert and process clicks on buttons of the alert.
     */
    final void showTermsnConditions() {
        // A new MallLoader is created on each tap, and only its selectedMall is read.
        MallLoader ml = new MallLoader();
        // Look up the terms and conditions page from the mall's custom field
        // `vip_self_help_integral_profile`.
        String profileURL = ml.selectedMall.customFields.getFieldValue("vip_self_help_integral_profile");
        // Without this custom field a tap does nothing: there is no fetch and no dialog.
        if (profileURL != null) {
            new HtmlFetchTask(profileURL, new HtmlListener() {
                @Override
                public void onGetHtml(String data) {
                    // Not once the user has left the credit screen while the page loaded.
                    if (getActivity() != null) {
                        showTermsnConditionsAlert(data);
                    }
                }
            }).execute();
        }
    }

    final void showTermsnConditionsAlert(String html) {
        // Only the content of the page's body tag is shown. The OK button opens the self-help
        // upload screen, the agreement button opens the agreement page, and the argument between
        // them is null.
        DialogFragment alert = ConfirmDialog.newInstance(
                new HtmlTagFilter(html, "body").getTagContent(),
                new AlertButton() {
                    @Override
                    public String getButtonText() {
                        return getString(android.R.string.ok);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSelfHelpCreditRedemption();
                    }
                },
                null,
                new AlertButton() {
                    @Override
                    public String getButtonText() {
                        return getString(R.string.search_content_type_agreement);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAgreement();
                    }
                });
        // The dialog is shown, under the tag "alert", only when newInstance returned one.
        if (alert != null) {
            alert.show(getFragmentManager(), "alert");
        }
    }

    /**
     * Open page for agreement.
     */
    final void openAgreement() {
        AppUtils.openPage(getFragmentManager(), "vip_self_help_integral");
    }

    /**
     * Open an instance of {@link SelfHelpCreditUploadFragment} fragment.
     */
    final void openSelfHelpCreditRedemption() {
        // Logs the event, then replaces the current fragment with a new upload fragment through
        // AppUtils.
        EventTracker.trackEvent(getActivity(), "member_credit_diy");
        SelfHelpCreditUploadFragment f = new SelfHelpCreditUploadFragment();
        AppUtils.replaceFragmentAnimated(getFragmentManager(), f, true);
    }

}
