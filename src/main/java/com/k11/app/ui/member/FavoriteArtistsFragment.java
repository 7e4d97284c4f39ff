/*
 * Shows the starred artists of the end user whose id UserPrefs holds, in a two-column staggered
 * grid, and opens an artist's info screen when a cell is tapped. onViewCreated builds the
 * RecyclerView and its adapter; onActivityCreated then submits a request for that EndUser with
 * starArtists populated. The request callback stores the array in mArtists and tells the adapter
 * to redraw. The adapter reads mArtists directly on every bind and count, so that array is the
 * state shared between the network callback and the list, and getItemCount also toggles the empty
 * view.
 */
package com.k11.app.ui.member;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Artist;
import com.k11.app.model.EndUser;
import com.k11.app.ui.art.ArtistInfoFragment;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.UserPrefs;

public class FavoriteArtistsFragment extends BaseFragment {

    /**
     * Null until the request callback assigns it; getItemCount counts null as zero rows.
     */
    Artist[] mArtists;
    ArtistAdapter mRecyclerViewAdapter;
    private RecyclerView mRecyclerView;
    View mEmptyView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get favorite artists
        MallDataService service = MallDataService.getInstance();
        // The callback runs with a user, a throwable, or both; when user is null mArtists keeps
        // its previous value, and the throwable is passed to AppUtils.handleError in every case,
        // after the user check.
        ApiRequest request = MallDataService.newRequest(EndUser.class, new DataCallback<EndUser>() {
            @Override
            public void onGetData(EndUser user, Throwable throwable) {
                if (user != null) {
                    // starArtists may itself be null, which getItemCount turns into a count of
                    // zero and a visible empty view.
                    mArtists = user.starArtists;
                    // The adapter is created in onViewCreated, which the fragment lifecycle runs
                    // before onActivityCreated, so it already exists when this request is
                    // submitted.
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }

                AppUtils.handleError(throwable);
            }
        });
        // The populate value names starArtists, the same field the callback reads; the request
        // path is the end user id.
        request.addQueryParam("populate", "starArtists");
        request.path = UserPrefs.getEndUserId();
        service.dispatcher.submit(request);

        EventTracker.trackEvent(getActivity(), "member_fav_artist");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_with_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // construct RecyclerView
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Two columns, with cells laid out vertically.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerViewAdapter = new ArtistAdapter();
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        // getItemCount uses mEmptyView without a null check, so the layout must contain
        // empty_view.
        mEmptyView = view.findViewById(R.id.empty_view);
    }

    class ArtistAdapter extends RecyclerView.Adapter<ArtistViewHolder> {

        @Override
        public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View rowView = inflater.inflate(R.layout.recycler_item_artwork, parent, false);
            return new ArtistViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(ArtistViewHolder holder, int position) {
            // Position stays within 0 to length minus one, because getItemCount reported
            // mArtists.length.
            holder.bindView(mArtists[position], position);
        }

        @Override
        public int getItemCount() {
            // RecyclerView calls this during layout, so the empty view follows the count: for
            // example, 3 artists hide it and return 3, while a null or empty array shows it and
            // returns 0.
            int count = 0;
            if (mArtists != null) {
                count = mArtists.length;
            }

            // show empty views
            mEmptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);

            return count;
        }
    }

    class ArtistViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView mImageView;
        private final TextView mTextView;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            mImageView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            mTextView = (TextView) itemView.findViewById(R.id.artwork_name);
        }

        /**
         * A recycled holder gets a new click listener on every bind, so a tap always opens the
         * artist the row currently shows.
         */
        public void bindView(final Artist artist, int position) {
            // An empty or missing avatar URL clears whatever image the recycled view last held.
            if (!TextUtils.isEmpty(artist.avatarUrl)) {
                mImageView.setImageURI(Uri.parse(artist.avatarUrl));
            } else {
                mImageView.setController(null);
            }
            mTextView.setText(artist.name);


            //  click to open artist info
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openArtistInfo(artist);
                }
            });
        }
    }

    /**
     * Replaces the current screen with ArtistInfoFragment built from the artist's id;
     * getActivity() must be non-null, so the fragment has to be attached when a cell is tapped.
     */
    final void openArtistInfo(Artist artist) {
        ArtistInfoFragment f = ArtistInfoFragment.newInstance(artist.id);
        AppUtils.replaceFragmentAnimated(getActivity().getSupportFragmentManager(), f, true);
    }
}
