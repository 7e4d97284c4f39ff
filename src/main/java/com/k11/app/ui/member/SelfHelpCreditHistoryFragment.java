/*
 * Lists the member's uploaded receipts, showing each one's image, upload date, status and response
 * message. onActivityCreated submits a ReceiptUploadListRequest for the stored member code through
 * the CRM gateway. The callback saves the returned array in mRecords, which ReceiptMemoAdapter
 * reads for its count and its rows. The adapter is created in onViewCreated, and the fragment
 * lifecycle runs that before onActivityCreated. updateStatus re-checks one ReceiptMemo through
 * RequestManager, and when the returned status differs it copies the new status and message into
 * the memo and refreshes the list.
 */
package com.k11.app.ui.member;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.GsonRequest;
import com.k11.app.callback.RequestManager;
import com.k11.app.crm.CrmGateway;
import com.k11.app.crm.XmlResultCallback;
import com.k11.app.model.ReceiptMemo;
import com.k11.app.model.ReceiptMemoCheckResult;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.ReceiptUploadListRequest;
import com.k11.app.model2.ReceiptUploadRecord;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.UserPrefs;

public class SelfHelpCreditHistoryFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * Null until onViewCreated creates it; both network callbacks notify it.
     */
    ReceiptMemoAdapter mRecyclerAdapter;
    /**
     * Holds the last successful list result; it stays null while nothing has arrived.
     */
    ReceiptUploadRecord mRecords[];

    public SelfHelpCreditHistoryFragment() {
    }

    private void updateStatus(final ReceiptMemo receiptMemo) {
        // Only memos whose status is "10" are re-checked. A null status is skipped as well,
        // because equals is called on the literal.
        if ("10".equals(receiptMemo.status)) {
            ApiRequest req = new GsonRequest(ReceiptMemo.class, new DataCallback<ReceiptMemoCheckResult>() {
                @Override
                public void onGetData(ReceiptMemoCheckResult result, Throwable error) {
                    // Changes the memo only when the check succeeded and returned a different
                    // status, for example "10" becoming some other value; the same status leaves
                    // the memo and the list alone.
                    if (result != null && result.success && !receiptMemo.status.equals(result.status)) {
                        receiptMemo.status = result.status;
                        receiptMemo.responseMsg = result.responseMsg;
                        mRecyclerAdapter.notifyDataSetChanged();
                    }
                    // Runs on success and on failure alike, receiving whatever error came back.
                    AppUtils.handleError(error);
                }
            }, 2);
            // The memo itself is sent as the request body.
            req.body = receiptMemo;
            RequestManager.getInstance().dispatcher.submit(req);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final CrmGateway gateway = CrmGateway.getInstance();
        final ReceiptUploadListRequest req = CRMRequestBase.createNew(ReceiptUploadListRequest.class);
        // The request is keyed by the member code from UserPrefs.
        req.strMemberCode = UserPrefs.getUserCode();
        XmlResultCallback apiReq = XmlResultCallback.create(req, ReceiptUploadRecord[].class,
                new DataCallback<ReceiptUploadRecord[]>() {
                    @Override
                    public void onGetData(ReceiptUploadRecord[] result, Throwable error) {
                        // A null result keeps any records loaded earlier, so a failed reload does
                        // not clear the list.
                        if (result != null) {
                            mRecords = result;
                            mRecyclerAdapter.notifyDataSetChanged();
                        }
                        AppUtils.handleError(error);
                    }
                });
        gateway.appServerSender.submit(apiReq);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set from a string resource as soon as the fragment is created, before its
        // view exists.
        getActivity().setTitle(2131230938);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130968695, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list view is looked up by its numeric id in the inflated layout.
        mRecyclerView = (RecyclerView) view.findViewById(2131689704);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecyclerAdapter = new ReceiptMemoAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    class ReceiptMemoAdapter extends RecyclerView.Adapter<ReceiptMemoViewHolder> {

        @Override
        public int getItemCount() {
            // Reports no rows until the list request has stored an array.
            return mRecords == null ? 0 : mRecords.length;
        }

        @Override
        public void onBindViewHolder(ReceiptMemoViewHolder holder, int position) {
            // The position stays within bounds because getItemCount uses the same mRecords array.
            holder.bindView(mRecords[position], position);
        }

        @Override
        public ReceiptMemoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(2130968653, parent, false);
            return new ReceiptMemoViewHolder(view);
        }
    }

    class ReceiptMemoViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView mImageView;
        private final TextView mDateTextView;
        private final TextView mStatusTextView;
        private final TextView mDescTextView;

        public ReceiptMemoViewHolder(View itemView) {
            super(itemView);
            mImageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            mDateTextView = (TextView) itemView.findViewById(R.id.tv_date);
            mStatusTextView = (TextView) itemView.findViewById(R.id.tv_status);
            mDescTextView = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        public void bindView(ReceiptUploadRecord record, int position) {
            // The picture URL is parsed into a Uri for the Fresco drawee view to load.
            mImageView.setImageURI(Uri.parse(record.getPictureUrl()));
            mDateTextView.setText(record.getUploadDateString());
            mStatusTextView.setText(record.mStatus);
            mDescTextView.setText(record.mResponseMsg);
            // Rows alternate their background according to their position.
            AppUtils.setAlternatingBackground(itemView, position);
        }
    }
}
