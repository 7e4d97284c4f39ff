/*
 * Lists gift records in a RecyclerView and lets the user redeem one: tapping a row opens a confirm
 * dialog, and OK sends a redemption request whose returned certificate number is shown as a QR
 * code. The full list arrives through setData; when the SUPPORT_SEARCH argument is true, an
 * options-menu search sends the keyword to the server and shows its filtered result instead.
 * mGifts keeps the full list and mDisplaying what the adapter shows, and search and setData both
 * swap mDisplaying and then notify the adapter. Requests go through CrmGateway's appServerSender.
 */
package com.k11.app.ui.member;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.AlertButton;
import com.k11.app.BaseFragment;
import com.k11.app.ConfirmDialog;
import com.k11.app.R;
import com.k11.app.callback.DataCallback;
import com.k11.app.crm.CrmGateway;
import com.k11.app.crm.XmlResultCallback;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.GetEffectiveGiftCertList;
import com.k11.app.model2.GetMemberEffectiveGiftRedeem;
import com.k11.app.model2.GiftRecord;
import com.k11.app.model2.MemberGiftCertList;
import com.k11.app.region.GiftFilter;
import com.k11.app.utility.AppConfig;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.SearchListener;
import com.k11.app.utility.SearchMenuHelper;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.ProgressDialogFragment;
import com.k11.app.widget.QrCodeDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GiftsFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * Full list from setData; an empty search keyword switches the display back to it.
     */
    private GiftRecord[] mGifts;

    /**
     * Argument key read as a boolean in onCreate to turn the search menu on.
     */
    public static final String SUPPORT_SEARCH = "SUPPORT_SEARCH";
    private boolean mSupportSearch = false;
    /**
     * The array the adapter reads rows from; either mGifts or the latest search result.
     */
    GiftRecord[] mDisplaying;
    String mKeyword;
    GiftFilter mGiftBiz = new GiftFilter();

    /**
     * The message joins name and price (the record's Bonus) with a br tag. OK redeems and records
     * one of two events chosen by GiftFilter.isHighValue; Cancel only closes the dialog.
     */
    final void confirmRedemption(final GiftRecord record) {
        String con = String.format("%s: %s <br/>%s: %s",
                getString(R.string.item_name), record.ItemDesc,
                getString(R.string.item_price), record.Bonus);

        ConfirmDialog.newInstance(getString(R.string.gift), con, new AlertButton() {

            @Override
            public String getButtonText() {
                return getString(android.R.string.ok);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The event is recorded right after the request is handed off, without waiting for
                // the reply.
                redeemGift(record);
                if (GiftFilter.isHighValue(record)) {
                    EventTracker.trackEvent(getActivity(), "member_redeem_parking");
                } else {
                    EventTracker.trackEvent(getActivity(), "member_redeem_gift");
                }
            }

        }, new AlertButton() {

            @Override
            public String getButtonText() {
                return getString(android.R.string.cancel);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show(getFragmentManager(), "confirm");
    }

    final void redeemGift(GiftRecord record) {
        final ProgressDialogFragment loading = new ProgressDialogFragment();
        // The loading dialog stays up until the reply arrives, whether it holds a list or an
        // error.
        loading.show(getFragmentManager(), "loading");

        CrmGateway g = CrmGateway.getInstance();
        DataCallback<MemberGiftCertList> cb = new DataCallback<MemberGiftCertList>() {

            @Override
            public void onGetData(MemberGiftCertList list, Throwable error) {
                // The user may have left the screen before the reply; its dialogs went with it.
                if (getActivity() == null) {
                    return;
                }
                loading.dismiss();

                if (list != null) {
                    QrCodeDialogFragment.newInstance(list.GiftCertNo).show(
                            getFragmentManager(), "qr");
                }

                AppUtils.handleError(error);
            }
        };

        GetMemberEffectiveGiftRedeem req = CRMRequestBase.createNew(GetMemberEffectiveGiftRedeem.class);
        req.strMallId = UserPrefs.getMallCrmId();
        req.strMemberCode = UserPrefs.getUserCode();
        req.strGiftCode = record.ItemNo;
        // Gift type code: "4" for records GiftFilter.isHighValue accepts, "3" for all others; the
        // same test picks the tracked event name.
        req.strGiftType = GiftFilter.isHighValue(record) ? "4" : "3";

        XmlResultCallback request = XmlResultCallback.create(req,
                MemberGiftCertList.class, cb);
        g.appServerSender.submit(request);
    }

    /**
     * An empty keyword restores the full list locally without a request; otherwise the server is
     * asked for gift certificates matching the name and effective on today's date.
     */
    final void searchGifts() {
        if (AppUtils.isEmpty(mKeyword)) {
            mDisplaying = mGifts;
            mAdapter.notifyDataSetChanged();
            return;
        }

        // The keyword is read once here, so the request uses the value at the time of this call.
        String keyword = mKeyword;
        DataCallback<GiftRecord[]> cb = new DataCallback<GiftRecord[]>() {

            @Override
            public void onGetData(GiftRecord[] result, Throwable error) {
                if (result != null) {
                    // Server results pass through filterFlagged before display; a null result
                    // leaves the current rows unchanged.
                    mDisplaying = mGiftBiz.filterFlagged(result);
                    mAdapter.notifyDataSetChanged();
                }

                AppUtils.handleError(error);
            }
        };

        CrmGateway g = CrmGateway.getInstance();
        GetEffectiveGiftCertList req = CRMRequestBase.createNew(GetEffectiveGiftCertList.class);
        req.strMallId = UserPrefs.getMallCrmId();
        req.strGiftName = keyword;
        // Today's date in the device's default time zone, as year-month-day.
        req.strEffectiveDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        XmlResultCallback request = XmlResultCallback.create(req,
                GiftRecord[].class, cb);
        g.appServerSender.submit(request);
    }

    /**
     * Sets a new Adapter, replacing the one created with the fragment, so later notify calls reach
     * the adapter the list view uses.
     */
    private void setUpRecyclerView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.gift_and_parking);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Only a present key changes the default of false.
        if (args != null && args.get(SUPPORT_SEARCH) != null) {
            mSupportSearch = args.getBoolean(SUPPORT_SEARCH);
        }

        // Without search support no options menu is requested, so the search view is never built.
        if (mSupportSearch) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        SearchListener searchListener = new SearchListener() {

            @Override
            public String getSearchHint() {
                return getString(R.string.gift_keyword_hint);
            }

            @Override
            public void onSearchKeySubmit(String query) {
                // Each submitted query replaces the keyword and reruns the search.
                mKeyword = query;
                searchGifts();
            }
        };

        SearchMenuHelper helper = new SearchMenuHelper();
        // Uses the fragment's view for the context, so the view must already exist when the menu
        // is built.
        helper.setupSearchView(menu, getView().getContext(), searchListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_gifts, container, false);
        setUpRecyclerView(root);
        return root;
    }

    /**
     * Called with the full list; resets the display to it, dropping any search result.
     */
    public void setData(GiftRecord[] data) {
        mGifts = data;
        mDisplaying = mGifts;
        mAdapter.notifyDataSetChanged();
    }

    Adapter mAdapter = new Adapter();

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // Before any data arrives the list shows no rows.
            return mDisplaying == null ? 0 : mDisplaying.length;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows are read from mDisplaying by position, so swapping that array and notifying is
            // enough to refresh the list.
            holder.bindView(mDisplaying[position], position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_listing,
                    parent, false);
            return new ViewHolder(v);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            protected final TextView mItemNameTextView;
            protected final TextView mTVItemCredit;
            protected final TextView mTVItemDate;

            protected final SimpleDraweeView mImageView;

            public ViewHolder(View v) {
                super(v);
                mItemNameTextView = (TextView) v.findViewById(R.id.tv_item_name);
                mTVItemCredit = (TextView) v.findViewById(R.id.tv_item_credit);
                mTVItemDate = (TextView) v.findViewById(R.id.tv_item_date);

                mImageView = (SimpleDraweeView) v.findViewById(R.id.itemImg);
            }

            public void bindView(final GiftRecord record, int position) {
                mItemNameTextView.setText(String.format("%s - %s", record.ItemNo, record.ItemDesc));
                mTVItemCredit.setText(record.Bonus);
                mTVItemDate.setText(record.getDateDuration());

                // the picture path is loaded from the CRM app server's scheme, host and port
                String imgUrl = "";
                if (!AppUtils.isEmpty(record.PicUrl)) {
                    Uri serverUri = Uri.parse(AppConfig.getDefault().getCrmAppServer());
                    Uri picUri = Uri.parse(record.PicUrl);
                    if (picUri != null && serverUri != null) {
                        imgUrl = String.format("%s://%s:%d%s", serverUri.getScheme(),
                                serverUri.getHost(), serverUri.getPort(), picUri.getPath());
                    }
                }
                mImageView.setImageURI(Uri.parse(imgUrl));

                // Background is chosen from the row position, so it alternates down the list.
                AppUtils.setAlternatingBackground(itemView, position);

                // A new listener is set on each bind so the click redeems the record now shown in
                // this reused row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmRedemption(record);
                    }
                });
            }
        }
    }
}
