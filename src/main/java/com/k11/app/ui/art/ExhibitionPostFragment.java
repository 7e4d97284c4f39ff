/*
 * Shows one exhibition: a header image, a sideways strip of its artists, and a guide button whose
 * state depends on whether the exhibition is opening. newInstance stores the exhibition id in the
 * arguments, onActivityCreated reads it and fetches the exhibition through MallDataService when
 * none is held yet, and bindUI then fills the views and refreshes the artist adapter. The inner
 * adapter and view holder read the artist array straight from this fragment, so that array and the
 * notify call in bindUI have to change together. Tapping an artist starts ArtistInfoActivity,
 * while the guide button and the overflow menu item replace this fragment with the artworks or
 * associate activities screen.
 */
package com.k11.app.ui.art;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Artist;
import com.k11.app.model.Exhibition;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;

@ScreenName(value = "Exhibition Post")
public class ExhibitionPostFragment extends BaseFragment {

    private SimpleDraweeView mImageView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mRecyclerAdatper;
    private String mExhibitionId;
    private Button mBtnGuide;

    Exhibition mExhibition;
    Artist[] mArtists;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called and the associate activities item
        // does not appear.
        setHasOptionsMenu(true);
    }

    /**
     * The exhibition's associate activities (workshops and lectures) open from the overflow menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(R.string.associate_activities).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The id is read when the item is tapped, not when the menu is built, so it
                // carries the value that onActivityCreated stored from the arguments.
                AppUtils.replaceFragmentAnimated(getFragmentManager(),
                        AssociateActivitiesViewPagerFragment.newInstance(mExhibitionId), true);
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exhibition_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnGuide = (Button) view.findViewById(R.id.btn_guide);
        mImageView = (SimpleDraweeView) view.findViewById(R.id.exhibition_image);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.artist_recycler_view);
        // A horizontal LinearLayoutManager lays the artists out in one row that scrolls sideways.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The adapter exists before any data does; getItemCount returns 0 while mArtists is null,
        // so the strip stays empty until bindUI notifies it.
        mRecyclerAdatper = new ArtistsAdapter(this);
        mRecyclerView.setAdapter(mRecyclerAdatper);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The key has to match the one newInstance writes, or the id is null and the request
        // carries no exhibition id.
        mExhibitionId = getArguments().getString("current_exhibition_id");
        // When this instance already holds an exhibition, for example because its view was
        // rebuilt, no request is made and the held data is bound to the new views.
        if (mExhibition == null) {
            MallDataService.getInstance().getExhibition(mExhibitionId,
                    new DataCallback<Exhibition>() {
                        @Override
                        public void onGetData(Exhibition data, Throwable error) {
                            // On a failed load data is null, so no fields change and the views
                            // keep their layout defaults.
                            if (data != null) {
                                mExhibition = data;
                                mArtists = data.artists;
                                bindUI();
                            }
                            // Called on success as well, with whatever error value the callback
                            // received.
                            AppUtils.handleError(error);
                        }
                    });
        } else {
            bindUI();
        }
    }

    /**
     * Needs mExhibition set and the views found in onViewCreated; both callers in
     * onActivityCreated run only after that.
     */
    final void bindUI() {
        // An opening exhibition gets an enabled guide button that opens its artworks; any other
        // shows the coming soon text on a disabled button.
        if (mExhibition.isOpening()) {
            mBtnGuide.setEnabled(true);
            mBtnGuide.setText(R.string.btn_guide);
            mBtnGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(v.getContext(), "exhibit_explore");
                    openExhibition();
                }
            });
        } else {
            mBtnGuide.setText(R.string.coming_soon);
            mBtnGuide.setEnabled(false);
        }
        // Only the first image URL is shown; the empty check keeps index 0 from being read on an
        // empty array.
        if (!AppUtils.isEmptyArray(mExhibition.imageUrls)) {
            mImageView.setImageURI(Uri.parse(mExhibition.imageUrls[0]));
        }
        // Makes the adapter read mArtists again, which the callback set just before calling this
        // method.
        mRecyclerAdatper.notifyDataSetChanged();
    }

    /**
     * Puts the id under the key that onActivityCreated reads back.
     */
    public static ExhibitionPostFragment newInstance(String exhibitionId) {
        Bundle bundle = new Bundle();
        bundle.putString("current_exhibition_id", exhibitionId);

        ExhibitionPostFragment fragment = new ExhibitionPostFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    class ArtistsAdapter extends RecyclerView.Adapter<ArtistViewHolder> {

        final ExhibitionPostFragment fragment;

        ArtistsAdapter(ExhibitionPostFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getItemCount() {
            // A null array, before the exhibition loads or after a failed load, counts as zero
            // artists.
            return fragment.mArtists != null ? fragment.mArtists.length : 0;
        }

        @Override
        public void onBindViewHolder(ArtistViewHolder holder, int position) {
            holder.bindView(fragment.mArtists[position], position);
        }

        @Override
        public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.list_item_artist, null);
            return new ArtistViewHolder(fragment, view);
        }

    }

    class ArtistViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView mImageView;
        private final TextView mNameTextView;

        final ExhibitionPostFragment fragment;

        public ArtistViewHolder(ExhibitionPostFragment fragment, View itemView) {
            super(itemView);

            this.fragment = fragment;
            mImageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
            mNameTextView = (TextView) itemView.findViewById(R.id.name_text);
        }

        /**
         * The click listener is set again on every bind, so a recycled row opens the artist it
         * shows now and not the one it showed before.
         */
        public void bindView(final Artist artist, int position) {
            mNameTextView.setText(artist.name);
            mImageView.setImageURI(Uri.parse(artist.avatarUrl));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openArtistInfo(artist.id);
                }
            });

        }
    }

    /**
     * Logs the visit event first, then starts ArtistInfoActivity with the artist id under the
     * extra key "id".
     */
    final void openArtistInfo(String id) {
        EventTracker.trackEvent(getActivity(), "art_visit_artist");
        Intent intent = new Intent(getActivity(), ArtistInfoActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * The third argument is only whether a floor map URL exists: a null floorMapUrl passes false,
     * any other value passes true.
     */
    final void openExhibition() {
        ExhibitionArtworksFragment fragment = ExhibitionArtworksFragment
                .newInstance(mExhibition.id,
                        mExhibition.name,
                        mExhibition.floorMapUrl != null);

        AppUtils.replaceFragmentAnimated(getFragmentManager(), fragment, true);
    }
}
