/*
 * Shows an artist's profile and a swipeable strip of that artist's artworks, both loaded from
 * MallDataService by the id given to newInstance. onCreate starts two requests, one for the artist
 * and one for artworks filtered by that artist id. Each callback stores its result and binds at
 * once if the view exists; otherwise onActivityCreated binds whatever has already arrived, so data
 * and view may come in either order. bindArtistView wires the follow, mail and share buttons and
 * queries the artist's star users. That query, the follow toggle and flashStarIcon share the
 * isFollowed flag, while bindArtworkView rebuilds the banner pages and hands them to the pager
 * adapter made in onViewCreated.
 */
package com.k11.app.ui.art;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Artist;
import com.k11.app.model.Artwork;
import com.k11.app.model.EndUser;
import com.k11.app.ui.misc.WebViewFragment;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.ShareUtils;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.CirclePageIndicator;
import com.k11.app.widget.FragmentListPagerAdapter;
import com.k11.app.widget.ImageBannerFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * 藝術家資訊
 */
@ScreenName(value = "Artist")
public class ArtistInfoFragment extends BaseFragment {

	/**
	 * Bundle key under which newInstance stores the artist id that onCreate reads back.
	 */
	public static final String ARG_ID = "id";
	private SimpleDraweeView mImageView;
	private TextView mArtistNameTextView;
	private TextView mArtistDescTextView;
	private TextView mHeartCountTextView;
	private TextView mCommentCountTextView;
	private TextView mShareCountTextView;
	private RecyclerView mRecycler;
	private ViewGroup mHeartViewGroup;
	private ViewGroup mMailViewGroup;
	private ViewGroup mShareViewGroup;
	private ImageView mHeartImageView;
	private ViewPager mViewPager;
	private CirclePageIndicator mPageIndicator;
	private FragmentListPagerAdapter mViewPagerAdapter;

	/**
	 * Stays null until the artist request succeeds; bindArtistView dereferences it, so it is only
	 * called once this is set.
	 */
	Artist mArtist;
	Artwork[] mArtworks;
	private String mArtistId;
	/**
	 * Set from the star-users query (true when at least one user comes back) and flipped after
	 * each successful follow toggle.
	 */
	boolean isFollowed;
	private List<Fragment> mFragments = new ArrayList<>();

	/**
	 * Rebuilds the pager pages, one ImageBannerFragment per artwork that has a thumbnail. Artworks
	 * without a thumbnail get no page, so page and array indexes can differ: three artworks with
	 * the second lacking a thumbnail give two pages. Each listener captures its own loop artwork,
	 * so tapping a page opens that artwork.
	 */
	private void createBannerFragments(Artwork[] artworks) {
		// Clearing first stops a second bind from adding duplicate pages to the shared list.
		mFragments.clear();
		for (final Artwork artwork : artworks) {
			if (artwork.thumbnailUrl != null) {
				ImageBannerFragment fragment = ImageBannerFragment.newInstance(artwork.thumbnailUrl, 2);
				fragment.onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventTracker.trackEvent(v.getContext(), "art_artist_artwork");
						openArtworkWebpage(artwork);
					}
				};
				mFragments.add(fragment);
			}
		}
	}

	/**
	 * Chooses the filled or outline heart from isFollowed, so it must run after that flag is
	 * updated.
	 */
	final void flashStarIcon(Artist artist) {
		if (isFollowed) {
			mHeartImageView.setImageResource(R.drawable.icn_favourited_xhdp);
		} else {
			mHeartImageView.setImageResource(R.drawable.icn_favourite_xhdp);
		}
	}

	public static ArtistInfoFragment newInstance(String id) {
		Bundle args = new Bundle();
		args.putString(ARG_ID, id);
		ArtistInfoFragment fragment = new ArtistInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Replaces the current screen with a web view of the artwork's page; does nothing when pageUrl
	 * is null or empty, and needs the fragment attached to an activity.
	 */
	final void openArtworkWebpage(Artwork artwork) {
		if (!TextUtils.isEmpty(artwork.pageUrl)) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			WebViewFragment fragment = WebViewFragment.newInstance(artwork.pageUrl);
			AppUtils.replaceFragmentAnimated(fm, fragment, true);
		}
	}

	/**
	 * Needs both mArtist and the views from onViewCreated; it is called either from
	 * onActivityCreated or from the artist callback once a view exists.
	 */
	public void bindArtistView() {
		mArtistNameTextView.setText(mArtist.name);
		mArtistDescTextView.setText(mArtist.intro);
		if (mArtist.avatarUrl != null) {
			mImageView.setImageURI(Uri.parse(mArtist.avatarUrl));
		}
		mHeartViewGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String endUserId = UserPrefs.getEndUserId();
				// Without a signed-in end user no request is sent; only a toast is shown.
				if (endUserId == null) {
					AppUtils.showToastResource(R.string.message_user_followed_error);
				} else {
					// Requests the opposite of the current state; isFollowed flips only when a
					// non-null object comes back, so a failed call leaves flag and icon unchanged,
					// while the event is tracked either way.
					MallDataService.getInstance().setStarred(Artist.class, mArtist.id, !isFollowed, new DataCallback<Object>() {
						@Override
						public void onGetData(Object object, Throwable error) {
							if (object != null) {
								isFollowed = !isFollowed;
								flashStarIcon(mArtist);
							}
							EventTracker.trackEvent(getActivity(), "art_artist_like");
						}
					});
				}
			}
		});
		mMailViewGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = AppUtils.createMailIntent("contact@museum.example");
				getActivity().startActivity(i);
			}
		});
		mShareViewGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the artist's web page when it has one, otherwise the avatar image with
				// name and intro.
				if (!TextUtils.isEmpty(mArtist.pageUrl)) {
					ShareUtils.shareWebpage(mArtist.pageUrl, mArtist.name, mArtist.intro, mArtist.avatarUrl);
				} else {
					ShareUtils.shareImage(mArtist.avatarUrl, mArtist.name, mArtist.intro);
				}
				EventTracker.trackEvent(getActivity(), "art_artist_share");
			}
		});
		// Any non-empty user list marks the artist as followed; a null or empty result counts as
		// not followed.
		MallDataService.getInstance().getStarUsers(Artist.class, mArtist.id, new DataCallback<EndUser[]>() {
			@Override
			public void onGetData(EndUser[] endUsers, Throwable error) {
				isFollowed = endUsers != null && endUsers.length > 0;
				flashStarIcon(mArtist);
			}
		});
	}

	/**
	 * The adapter gets the same list object that createBannerFragments fills, then is told to
	 * reload its pages.
	 */
	public void bindArtworkView() {
		createBannerFragments(mArtworks);
		mViewPagerAdapter.fragments = mFragments;
		mViewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers results that arrived before the view existed, since the callbacks only bind when
		// getView is non-null.
		if (mArtist != null) {
			bindArtistView();
		}
		if (mArtworks != null) {
			bindArtworkView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The artwork banners are made anew with their click listeners: the old pages that the
		// child fragment manager would put back after a rotation or a restore have none.
		AppUtils.dropSavedChildFragments(savedInstanceState);
		Bundle args = getArguments();
		mArtistId = args.getString(ARG_ID);
		// With no id, neither request is made and the screen stays unbound.
		if (mArtistId != null) {

			MallDataService.getInstance().getArtist(mArtistId, new DataCallback<Artist>() {
				@Override
				public void onGetData(Artist artist, Throwable error) {
					if (artist != null) {
						mArtist = artist;
						// Without a view, onActivityCreated binds it once the view is made.
						if (getView() != null) {
							bindArtistView();
						}
					}
					// Called on every response, including successful ones where error is null.
					AppUtils.handleError(error);
				}

			});

			// artworks of this artist, with related objects populated
			MallDataService service = MallDataService.getInstance();
			// Built by hand rather than through a getter so query parameters can be added; nothing
			// is sent until the submit below.
			ApiRequest request = MallDataService.newRequest(Artwork.class, new DataCallback<Artwork[]>() {

				@Override
				public void onGetData(Artwork[] artworks, Throwable error) {
					if (artworks != null) {
						mArtworks = artworks;
						if (getView() != null) {
							bindArtworkView();
						}
					}
					AppUtils.handleError(error);
				}
			});
			request.addQueryParam("populate", "");
			// Filter is a JSON object on the artist field; for id a1 it reads {"artist":"a1"}.
			request.addQueryParam("where", String.format("{\"artist\":\"%s\"}", mArtistId));
			service.dispatcher.submit(request);
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_artist_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mArtistNameTextView = (TextView) view.findViewById(R.id.artistNameTextView);
		mArtistDescTextView = (TextView) view.findViewById(R.id.artistDescTextView);
		mHeartCountTextView = (TextView) view.findViewById(R.id.heartCountTextView);
		mCommentCountTextView = (TextView) view.findViewById(R.id.commentCountTextView);
		mShareCountTextView = (TextView) view.findViewById(R.id.shareCountTextView);
		mImageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
		mHeartImageView = (ImageView) view.findViewById(R.id.heartImageView);
		mHeartViewGroup = (ViewGroup) view.findViewById(R.id.heartViewGroup);
		mMailViewGroup = (ViewGroup) view.findViewById(R.id.mailViewGroup);
		mShareViewGroup = (ViewGroup) view.findViewById(R.id.shareViewGroup);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mPageIndicator = (CirclePageIndicator) view.findViewById(R.id.view_pager_indicator);
		// Starts with no fragment list; bindArtworkView supplies the pages later. Child fragment
		// manager because the pages are nested in this fragment.
		mViewPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), null);
		mViewPager.setAdapter(mViewPagerAdapter);

		// The indicator is tied to the pager after its adapter is set.
		mPageIndicator.setViewPager(mViewPager);
	}

	/**
	 * Adds a bottom gap to every item and a left gap only at even adapter positions: position 0
	 * gets left and bottom, position 1 only bottom.
	 */
	class ArtworkItemDecoration extends RecyclerView.ItemDecoration {
		private final int mSpaces;

		public ArtworkItemDecoration(int spaces) {
			mSpaces = spaces;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = mSpaces;
			int position = parent.getChildAdapterPosition(view);
			if (position % 2 == 0) {
				outRect.left = mSpaces;
			}
		}
	}
}
