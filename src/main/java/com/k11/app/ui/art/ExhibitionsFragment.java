/*
 * Lists exhibitions in a vertical RecyclerView, one row per exhibition with its date, name and
 * thumbnail, and shows an empty placeholder while there are none. The pager that hosts it hands in
 * the array through setExhibitions, which can run before or after this fragment has a view. The
 * adapter reads the fragment's array on every call, so assigning the array and then notifying is
 * all a refresh needs. Tapping a row replaces the screen with ExhibitionInfo for that exhibition.
 */
package com.k11.app.ui.art;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.model.Exhibition;
import com.k11.app.utility.AppUtils;
import com.k11.app.widget.SegmentedRadioGroup;

@ScreenName(value = "Exhibitions")
public class ExhibitionsFragment extends BaseFragment {

    /**
     * Read by the adapter on every call; null means no data has arrived yet.
     */
    Exhibition[] mExhibitions;
    private SegmentedRadioGroup mSegmentRadioGroup;
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    View mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exhibitions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to be found before the adapter is set, because getItemCount changes this view's
        // visibility.
        mEmptyView = view.findViewById(R.id.empty_text);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mAdapter = new Adapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Data can arrive before onViewCreated; mAdapter is still null then, so the array is only
     * stored and the adapter made later reads it when the list is first laid out.
     */
    public void setExhibitions(Exhibition[] exhibitions) {
        mExhibitions = exhibitions;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        final ExhibitionsFragment fragment;

        Adapter(ExhibitionsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getItemCount() {
            // For example a null array gives 0 and the placeholder shows, while four exhibitions
            // give 4 and hide it.
            int count = fragment.mExhibitions != null ? fragment.mExhibitions.length : 0;
            // the empty placeholder is shown only while there is nothing to list
            fragment.mEmptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            return count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attach false gives the row the parent's layout
            // params without adding it to the parent.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_exhibition, parent, false);

            return new ViewHolder(this, view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindView(fragment.mExhibitions[position], position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView mImageView;
            private final TextView mNameTextView;
            private final TextView mDateTextView;
            final Adapter adapter;

            public ViewHolder(Adapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                mImageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
                mNameTextView = (TextView) itemView.findViewById(R.id.name_text);
                mDateTextView = (TextView) itemView.findViewById(R.id.date_text);
            }

            public void bindView(final Exhibition exhibition, int position) {
                // The background depends on the row position, so it is set again on each bind as
                // holders are recycled.
                AppUtils.setAlternatingBackground(itemView, position);
                mDateTextView.setText(exhibition.getDateForDisplay());
                mNameTextView.setText(exhibition.name);
                // A null thumbnail falls back to the default picture, which is set explicitly so a
                // recycled row does not keep the previous exhibition's image.
                if (exhibition.thumbnailUrl != null) {
                    mImageView.setImageURI(Uri.parse(exhibition.thumbnailUrl));
                } else {
                    mImageView.setImageResource(R.drawable.img_defaultpic_artexh);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This page sits in the pager's child fragment manager, so the activity's
                        // fragment manager is used instead of the one that holds this page.
                        AppUtils.replaceFragmentAnimated(adapter.fragment.getActivity().getSupportFragmentManager(),
                                ExhibitionInfo.newInstance(exhibition), true);
                    }
                });
            }

        }
    }

}
