/*
 * Lists the end user's starred artworks in a vertical list, each row showing a thumbnail and a
 * name, and opens ArtworkInfoFragment2 for a tapped row. onActivityCreated submits a request for
 * the EndUser with starArtworks populated. The callback copies the array into mArtworks and asks
 * the adapter to redraw; the adapter and its holders read that array on every count and bind.
 * onViewCreated creates the list, its adapter and the empty view. The adapter's getItemCount shows
 * the empty view when there is nothing to list.
 */
package com.k11.app.ui.member;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Artwork;
import com.k11.app.model.EndUser;
import com.k11.app.ui.art.ArtworkInfoFragment2;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.AdImageListener;

public class FavoriteArtworksFragment extends BaseFragment {

    /**
     * Null until the first response that carries starArtworks; getItemCount treats null as zero
     * rows.
     */
    Artwork[] mArtworks;
    RecyclerView.Adapter mRecyclerViewAdapter;
    private RecyclerView mRecyclerView;
    View mEmptyView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get favorite artworks
        MallDataService service = MallDataService.getInstance();
        // Any throwable is passed to AppUtils.handleError whether or not a user came back.
        ApiRequest request = MallDataService.newRequest(EndUser.class, new DataCallback<EndUser>() {
            @Override
            public void onGetData(EndUser user, Throwable throwable) {
                // A response without starArtworks leaves the previous array in place, so a list
                // already on screen is not cleared by it.
                if (user != null && user.starArtworks != null) {
                    mArtworks = user.starArtworks;

                    // If the callback arrives before onViewCreated has created the adapter, the
                    // data is only stored, and the adapter's first getItemCount picks it up.
                    if (mRecyclerViewAdapter != null) {
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }

                AppUtils.handleError(throwable);
            }
        });
        // The populate value names starArtworks, the field the callback reads; the path is the end
        // user id.
        request.addQueryParam("populate", "starArtworks");
        request.path = UserPrefs.getEndUserId();
        service.dispatcher.submit(request);

        EventTracker.trackEvent(getActivity(), "member_fav_artwork");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_favorite_artworks, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // construct RecyclerView
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // A single vertical column, unlike the grid used for artists.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecyclerViewAdapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        // getItemCount dereferences mEmptyView without a check, so the layout must provide
        // empty_view.
        mEmptyView = view.findViewById(R.id.empty_view);
    }

    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View rowView = inflater.inflate(R.layout.recycler_item_artists, parent, false);
            return new RecyclerViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // Entries can be null, and bindView handles them, so the index is the only thing that
            // must be valid here.
            holder.bindView(mArtworks[position], position);
        }

        @Override
        public int getItemCount() {
            // Called by RecyclerView during layout; for example, 2 artworks hide the empty view
            // and return 2, while a null or empty array shows it and returns 0.
            int count = 0;
            if (mArtworks != null) {
                count = mArtworks.length;
            }

            // show empty views
            mEmptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);

            return count;
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView mImageView;
        private final TextView mTextView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            mImageView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            mTextView = (TextView) itemView.findViewById(R.id.artwork_name);
        }

        public void bindView(final Artwork artwork, int position) {
            // Null entries in the array are bound as an empty row, clearing what a recycled row held.
            if (artwork == null) {
                mImageView.setController(null);
                mTextView.setText(null);
                itemView.setOnClickListener(null);
                return;
            }
            // The image goes through a controller with AdImageListener attached to this view; with
            // no thumbnail URL the old image is cleared.
            if (!TextUtils.isEmpty(artwork.thumbnailUrl)) {
                final DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(new AdImageListener(mImageView))
                        .setUri(Uri.parse(artwork.thumbnailUrl))
                        .build();
                mImageView.setController(controller);
            } else {
                mImageView.setController(null);
            }
            // A null name sets empty text.
            mTextView.setText(artwork.name);

            //  click to open artwork info
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openArtwork(artwork);
                }
            });
        }
    }

    /**
     * Null entries never get a click listener in bindView, so this check only matters for other
     * callers; the rest needs an attached activity, because getActivity() is dereferenced.
     */
    final void openArtwork(Artwork artwork) {
        if (artwork == null)
            return;
        ArtworkInfoFragment2 f = ArtworkInfoFragment2.newInstance(artwork.id);

        AppUtils.replaceFragmentAnimated(getActivity().getSupportFragmentManager(), f, true);
    }
}
