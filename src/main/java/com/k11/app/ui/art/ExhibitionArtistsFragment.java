/*
 * Shows an exhibition's artists in a two-column grid that uses a curl effect while scrolling.
 * onCreate loads the exhibition named by the id argument, and the callback stores its artists in
 * mArtists, which the adapter reads on every call. Because of this, data that arrives before or
 * after the view is built is still shown. Tapping a cell logs an "art_artist" event and opens
 * ArtistInfoActivity with that artist's id.
 */
package com.k11.app.ui.art;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.R;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Artist;
import com.k11.app.model.Exhibition;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.twotoasters.jazzylistview.effects.CurlEffect;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

public class ExhibitionArtistsFragment extends Fragment {

	private static final String EXHIBITION_ID = "exhibition_id";
	
	Artist[] mArtists;
	/**
	 * Null until onViewCreated creates the adapter.
	 */
	RecyclerView.Adapter mArtistsAdatper;
	private RecyclerView mRecyclerView;
	private String mExhibitionId;

	public ExhibitionArtistsFragment() {
	}
	
	public static Fragment newInstance(String exhibitionId) {
		Fragment fragment = new ExhibitionArtistsFragment();
		Bundle args = new Bundle();
		args.putString(EXHIBITION_ID, exhibitionId);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * The artist id is passed to the activity as the "id" extra.
	 */
	final void openArtistInfo(String id) {
		startActivity(new Intent(ExhibitionArtistsFragment.this.getActivity(), ArtistInfoActivity.class).putExtra("id", id));	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be present, as newInstance ensures; a null id skips loading, and the grid
		// stays empty.
		mExhibitionId = getArguments().getString(EXHIBITION_ID);
		if(mExhibitionId != null){
			MallDataService.getInstance().getExhibition(mExhibitionId, new DataCallback<Exhibition>() {

				@Override
				public void onGetData(Exhibition data, Throwable error) {
					// When data is null the previous list is kept, and the error still goes to
					// handleError.
					if (data != null) {
						mArtists = data.artists;
						// Without a view yet, the adapter made with it reads the list.
						if (mArtistsAdatper != null) {
							mArtistsAdatper.notifyDataSetChanged();
						}
					}
					AppUtils.handleError(error);
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_reccyler_view_content_holder, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);

		// Two columns per row.
		GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), 2);

		mRecyclerView.setLayoutManager(layoutManager);
		
		// The Jazzy listener applies a CurlEffect to items as they scroll into view.
		JazzyRecyclerViewScrollListener scrollListener = new JazzyRecyclerViewScrollListener();
		scrollListener.setTransitionEffect(new CurlEffect());
		mRecyclerView.setOnScrollListener(scrollListener);

		mArtistsAdatper = new ArtistAdapter();
		mRecyclerView.setAdapter(mArtistsAdatper);
	}

	class ArtistAdapter extends RecyclerView.Adapter<ArtistViewHolder>{

		ArtistAdapter() {
			super();
		}

		@Override
		public int getItemCount() {
			// Zero until the exhibition has loaded.
			return mArtists == null ? 0 : mArtists.length;
		}

		@Override
		public void onBindViewHolder(ArtistViewHolder holder, int position) {
			holder.bindUI(mArtists[position], position);
		}

		@Override
		public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_artist_cell, parent, false);
			return new ArtistViewHolder(v);
		}
	}

	/**
	 * Each item gets left, right and bottom spacing, and only the first adapter position also gets
	 * top spacing. With spaces = 8, item 0 gets 8 on all sides and the others get 8 everywhere
	 * except the top. Rows are therefore 8 apart rather than 16.
	 */
	class ArtistItemDecoration extends RecyclerView.ItemDecoration {
		private final int mSpaces;
		
		public ArtistItemDecoration(int spaces) {
			super();
			mSpaces = spaces;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = mSpaces;
			outRect.left = mSpaces;
			outRect.right = mSpaces;
			
			// Add top margin only for the first item
			if (parent.getChildAdapterPosition(view) == 0) {
				outRect.top = mSpaces;
			}
		}
	}

	class ArtistViewHolder extends RecyclerView.ViewHolder {
		private final TextView mTextView;
		private final SimpleDraweeView mImageView;
		
		public ArtistViewHolder(View itemView) {
			super(itemView);
			mTextView = (TextView)itemView.findViewById(R.id.name);
			mImageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
		}

		public void bindUI(final Artist artist, int position) {
			mTextView.setText(artist.name);
			
			// When there is no avatar URL, the bundled artist drawable is shown, so a recycled
			// cell never keeps an old image.
			if (artist.avatarUrl != null) {
				mImageView.setImageURI(Uri.parse(artist.avatarUrl));
			} else {
				mImageView.setImageResource(R.drawable.k11_artist);
			}

			// The listener is bound again each time, so the click opens the artist now bound to
			// this cell.
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EventTracker.trackEvent(v.getContext(), "art_artist");
					openArtistInfo(artist.id);
				}
			});
			
			AppUtils.setAlternatingBackground(itemView, position);
		}
	}
}
