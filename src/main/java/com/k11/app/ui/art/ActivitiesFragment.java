/*
 * Shows one list of Activity records in a RecyclerView, with an empty view shown whenever the list
 * has no items, and opens an ActivityInfoFragment when a row is tapped. Data arrives through
 * setActivities, which can run before or after the view exists. The array is kept in mActivities,
 * and the inner Adapter reads that field on every count and bind, so data set early is picked up
 * once the adapter is made in onViewCreated. Each row is bound by the ViewHolder from one Activity
 * and its position.
 */
package com.k11.app.ui.art;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.model.Activity;
import com.k11.app.ui.misc.ActivityInfoFragment;
import com.k11.app.utility.AppUtils;

public class ActivitiesFragment extends BaseFragment {
    private Adapter mAdapter;
    private RecyclerView mRecyclerView;

    View mEmptyView;
    /**
     * Shared by the fragment and its Adapter; null means no data yet and counts as an empty list.
     */
    Activity[] mActivities;

    final void openActivityInfo(Activity activity) {
        Fragment fragment = ActivityInfoFragment.newInstance(activity);
        AppUtils.replaceFragmentAnimated(getActivity().getSupportFragmentManager(), fragment, true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activities, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = view.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setActivities(Activity[] activities) {
        mActivities = activities;
        // Before onViewCreated the adapter is null, so the array is only stored; the adapter
        // created later reads it on its first layout.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        Adapter() {
        }

        @Override public int getItemCount() {
            int count;
            if (mActivities != null) {
                count = mActivities.length;
            } else {
                count = 0;
            }
            // Runs each time RecyclerView asks for the count, so the empty view follows every data
            // change; it relies on mEmptyView having been found in onViewCreated before the
            // adapter was attached.
            mEmptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            return count;
        }

        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindView(mActivities[position], position);
        }

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.list_item_activity, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Writes the same outer field as the fragment's setActivities, then refreshes the list.
         */
        public void setActivities(Activity[] activities) {
            mActivities = activities;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView mImageView;
            private final TextView mNameTextView;
            private final TextView mDateTextView;
            private final RatingBar ratingBar;

            public ViewHolder(View view) {
                super(view);
                mImageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
                mNameTextView = (TextView) view.findViewById(R.id.name_text_view);
                mDateTextView = (TextView) view.findViewById(R.id.date_text_view);
                ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
            }

            public void bindView(final Activity activity, int position) {
                AppUtils.setAlternatingBackground(itemView, position);
                mDateTextView.setText(activity.getDateForDisplay());
                mNameTextView.setText(activity.name);
                // The rating bar shows only when the custom field "rating" is present; its text
                // must parse as a float, or parseFloat throws NumberFormatException.
                if (activity.customFields.getFieldValue("rating") == null) {
                    ratingBar.setVisibility(View.GONE);
                } else {
                    ratingBar.setVisibility(View.VISIBLE);
                    // the RatingBar shows half of the stored rating value
                    float rating = Float.parseFloat(activity.customFields.getFieldValue("rating"));
                    // For example a stored "7" shows as 3.5 on the bar.
                    ratingBar.setRating((float) (0.5 * rating));
                }
                if (activity.thumbnailUrl != null) {
                    Uri uri = Uri.parse(activity.thumbnailUrl);
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setImageURI(uri);
                } else {
                    // INVISIBLE keeps the image's layout space, unlike the GONE used for the
                    // rating bar.
                    mImageView.setVisibility(View.INVISIBLE);
                }
                // A fresh listener is set on every bind, so a recycled row opens the Activity it
                // shows now, not one it showed before.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        openActivityInfo(activity);
                    }
                });
            }

        }
    }
}
