/*
 * Lists coupon rows in a vertical RecyclerView. onCreateView inflates the layout and hands the
 * recycler view to setupRecyclerView, which attaches a LinearLayoutManager and a static Adapter.
 * The adapter reports a fixed count of 20 and inflates one coupon row per holder. onBindViewHolder
 * changes nothing, so every row shows the layout exactly as inflated.
 */
package com.k11.app.ui.member;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;

/**
 * Show list of coupons.
 */
@ScreenName(value = "Coupons")
public class CouponsFragment extends BaseFragment {

    /**
     * The recycler view that lists the coupons.
     */
    private RecyclerView mRecyclerView;

    /**
     * Prepare the recycler view.
     *
     * @param recyclerView The recycler view to be set up.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new Adapter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupons, container, false);
        setupRecyclerView((RecyclerView) rootView.findViewById(R.id.recycler_view));
        return rootView;
    }

    /**
     * Static, so it holds no reference to the fragment or its activity.
     */
    static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return 20;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so its root's layout width and height
            // attributes are not applied and the layout manager's default parameters are used
            // instead.
            View view = View.inflate(parent.getContext(), R.layout.list_item_coupon, null);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView mImageView;

            public ViewHolder(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.image);
            }

            /**
             * Exposes the row's image view; nothing in this class calls it.
             */
            public ImageView getImageView() {
                return mImageView;
            }
        }
    }
}
