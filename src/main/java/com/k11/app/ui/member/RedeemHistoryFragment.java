/*
 * Shows the member's gift redemption records in a list, and opens a QR dialog for a record's
 * certificate number when its row is tapped. onCreate submits a GetMemberRedeem request for the
 * stored member code through the CRM gateway's app server sender. Its callback stores the returned
 * array in mRedeemRecordArray and notifies mAdapter. The inner Adapter reads that shared field for
 * both its count and its rows, and RecordViewHolder fills one row from one record.
 */
package com.k11.app.ui.member;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.DataCallback;
import com.k11.app.crm.CrmGateway;
import com.k11.app.crm.XmlResultCallback;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.GetMemberRedeem;
import com.k11.app.model2.RedeemRecord;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.QrCodeDialogFragment;

@ScreenName(value = "Redeem History")
public class RedeemHistoryFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * Set when the fragment is constructed, so the onCreate callback always has a non-null adapter
     * to notify; onViewCreated swaps in the adapter the list actually uses.
     */
    Adapter mAdapter = new Adapter();
    /**
     * Stays null until a request succeeds; a null result keeps whatever array was already stored.
     */
    RedeemRecord[] mRedeemRecordArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CrmGateway gateway = CrmGateway.getInstance();
        final GetMemberRedeem req = CRMRequestBase.createNew(GetMemberRedeem.class);
        // The member code comes from UserPrefs, so this list belongs to the user who is currently
        // stored there.
        req.strMemberCode = UserPrefs.getUserCode();
        XmlResultCallback apiReq = XmlResultCallback.create(req, RedeemRecord[].class,
                new DataCallback<RedeemRecord[]>() {
                    @Override
                    public void onGetData(RedeemRecord[] result, Throwable error) {
                        if (result != null) {
                            mRedeemRecordArray = result;
                            // Before the view exists this adapter has no list yet; the one made in
                            // onViewCreated reads the records then.
                            mAdapter.notifyDataSetChanged();
                        }
                        // Called whether or not records arrived, passing along whatever error the
                        // callback received.
                        AppUtils.handleError(error);
                    }
                });
        gateway.appServerSender.submit(apiReq);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130968694, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    class Adapter extends RecyclerView.Adapter<RecordViewHolder> {

        @Override
        public int getItemCount() {
            // A list with no result yet has no rows; a three-record result gives three.
            return mRedeemRecordArray == null ? 0 : mRedeemRecordArray.length;
        }

        @Override
        public void onBindViewHolder(RecordViewHolder holder, int position) {
            // The position is always below the array length, because getItemCount counts the same
            // array.
            holder.bindView(mRedeemRecordArray[position], position);
        }

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(RecordViewHolder.LAYOUT, parent, false);
            return new RecordViewHolder(view);
        }

    }

    class RecordViewHolder extends RecyclerView.ViewHolder {

        /**
         * Item layout that onCreateViewHolder inflates for every row.
         */
        public static final int LAYOUT = 2130968654;

        private final TextView mNameTextView;
        private final TextView mStatusTextView;
        private final TextView mCertNoTextView;
        private final TextView mDateTextView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            mNameTextView = (TextView) itemView.findViewById(R.id.tv_name);
            mStatusTextView = (TextView) itemView.findViewById(R.id.tv_status);
            mCertNoTextView = (TextView) itemView.findViewById(R.id.tv_cert_no);
            mDateTextView = (TextView) itemView.findViewById(R.id.tv_date);
        }

        public void bindView(final RedeemRecord record, int position) {
            mNameTextView.setText(record.GiftName);
            // Chooses one of two string resources depending on whether the record reports itself
            // as used.
            mStatusTextView.setText(record.isUsed() ?
                    2131230960 : 2131230956);
            mCertNoTextView.setText(record.GiftCertNo);
            mDateTextView.setText(record.TxDate);

            // The position decides which alternating background this row gets.
            AppUtils.setAlternatingBackground(itemView, position);

            // The listener captures this record, and a recycled holder gets a new listener when it
            // is bound again, so a tap always uses the record the row currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown through the enclosing fragment's manager under the tag
                    // "qr".
                    QrCodeDialogFragment.newInstance(record.GiftCertNo)
                            .show(getFragmentManager(), "qr");
                }
            });
        }
    }

}
