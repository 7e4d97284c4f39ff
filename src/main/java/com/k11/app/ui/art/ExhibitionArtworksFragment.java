/*
 * Shows the booths of one exhibition as a scrolling list and opens a booth's detail screen when a
 * row is tapped. Booths are fetched from the mall data service, once in onCreate and again on each
 * search submission; the result is stored in mBooths and indexed by id and location. While the
 * fragment is resumed, a booth radar scans and reports nearby booths to onBoothNearby, which fills
 * a radar panel. The panel closes itself after ten seconds unless tapped, and scanning stays
 * stopped from the moment it opens until it is closed.
 */
package com.k11.app.ui.art;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.campaign.CampaignBase;
import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.data.ArtJourneyListener;
import com.k11.app.data.ArtJourneyLoader;
import com.k11.app.model.Artwork;
import com.k11.app.model.Booth;
import com.k11.app.model.Exhibition;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.BoothIndex;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.SearchListener;
import com.k11.app.utility.SearchMenuHelper;
import com.k11.app.utility.SystemServices;
import com.k11.app.widget.AdImageListener;
import com.twotoasters.jazzylistview.effects.CardsEffect;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives nearby-booth callbacks from the BoothRadar built in onCreate; scan and stopScan are
 * called from onResume, onPause, openRadar and closeRadar.
 */
@ScreenName("Exhibition Tour")
public class ExhibitionArtworksFragment extends BaseFragment implements BoothRadar.BoothNearbyListener {

	public static final String ARG_EXHIBITION_NAME = "exhibition_name";
	public static final String ARG_EXHIBITION_ID = "exhibition_id";
	/**
	 * Search text from the last submission; null until the user searches, and a blank value adds
	 * no name filter in fetchBooths.
	 */
	String mKeywords = null;
	String mExhibitionId;
	/**
	 * Rows of the main list, read directly by Adapter; null until the first successful fetch, so
	 * the list starts empty.
	 */
	Booth[] mBooths;
	/**
	 * Booths sharing the radar booth's location, read directly by RadarRecyclerAdapter; replaced
	 * on every radar event that gets past the early returns.
	 */
	Booth[] mNearbyBooths;
	Adapter mRecyclerAdapter;
	SearchView mSearchView;

	private BoothRadar mBoothRadar;
	private Booth mRadarBooth = null;
	private TextView mRadarTextView;
	private View mRadarBoothFrame;
	private View mNearbyBoothsFrame;
	private ImageButton mRadarCloseButton;
	private RecyclerView mRadarRecyclerView;
	private RadarRecyclerAdapter mRadarRecyclerAdapter;
	/**
	 * Campaign from the last radar event, consumed once by openCampaign.
	 */
	private CampaignBase mRadarCampaign;
	
	private JazzyRecyclerViewScrollListener mRecyclerOnScrollListener;
	private RecyclerView mRecyclerView;
	/**
	 * Built from mBooths after each fetch; while null, radar events are ignored.
	 */
	private BoothIndex mBoothDictionary;
	/**
	 * True from openRadar until closeRadar; while set, further radar events are dropped.
	 */
	private boolean mIsRadarPresent = false;
	ViewGroup mRadarViewGroup;

	public static ExhibitionArtworksFragment newInstance(String id, String name, boolean hasMap) {
		Bundle args = new Bundle();
		args.putString(ARG_EXHIBITION_ID, id);
		args.putString(ARG_EXHIBITION_NAME, name);
		// Passed on unchanged, because openBooth hands this whole arguments bundle to the booth
		// detail fragment.
		args.putBoolean("exhibition_hasmap", hasMap);
		ExhibitionArtworksFragment f = new ExhibitionArtworksFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(getArguments().getString(ARG_EXHIBITION_NAME));
		// The radar panel starts hidden (onViewCreated sets it GONE), so the flag is cleared to
		// match.
		this.mIsRadarPresent = false;
	}

	@Override
	public void onBoothNearby(String boothId, CampaignBase campaign) {
		// Only one radar panel is shown at a time; events that arrive while it is open are lost,
		// not queued.
		if (mIsRadarPresent) {
			return;
		}
		// Both results are cleared first so an unknown booth id leaves no booths from an earlier
		// event behind.
		mRadarBooth = null;
		mNearbyBooths = null;
		if (getActivity() == null) {
			return;
		}
		// Radar events that arrive before the first fetch has finished cannot be matched to a
		// booth and are skipped.
		if (mBoothDictionary == null) {
			return;
		}
		mRadarBooth = mBoothDictionary.boothsById.get(boothId);
		// Booths that share the location of the radar booth
		List<Booth> nearby = null;
		if (mRadarBooth != null && mRadarBooth.location != null && mRadarBooth.location.length() != 0) {
			nearby = mBoothDictionary.boothsByLocation.get(mRadarBooth.location);
		}
		// Example: three booths share location "A3" and the reported booth is one of them, so
		// mNearbyBooths holds three entries and the panel shows the "many artworks" caption
		// instead of a name.
		mNearbyBooths = nearby != null ? nearby.toArray(new Booth[nearby.size()]) : null;

		mRadarRecyclerAdapter.notifyDataSetChanged();

		// An id missing from the index opens no panel, but the cleared nearby list has already
		// been pushed to the adapter.
		if (mRadarBooth != null) {
			if (mNearbyBooths != null && mNearbyBooths.length > 1) {
				mRadarTextView.setText(getString(R.string.radar_captain_many_artworks));
			} else {
				mRadarTextView.setText(mRadarBooth.name);
			}
			openRadar();
			// Stored after openRadar, so a tap can later open this campaign together with the
			// booth.
			mRadarCampaign = campaign;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mExhibitionId = getArguments().getString(ARG_EXHIBITION_ID);
		// Fetching before the view exists is allowed; the callback notifies the list adapter only
		// if it has been created.
		fetchBooths();
		// Paired with the unregister in onDestroy; the receiver drops search focus when the
		// keyboard hides.
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(mKeyboardHideReceiver, new IntentFilter("KeyboardWillHide"));
		mBoothRadar = new BoothRadar(this);

		ArtJourneyLoader loader = new ArtJourneyLoader();
		loader.loadArtJourney(new ArtJourneyListener() {
			@Override
			public void onDataReady(Exhibition data) {
				// Decides which event name NearbyBoothViewHolder tracks; stays false until the
				// loader reports this exhibition.
				mIsArtJourney = data.id.equals(mExhibitionId);
			}
		});

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Artists menu item
		MenuItem artist = menu.add(R.string.artworks_menu_artist);
		// Keeps the item in the overflow menu rather than the action bar.
		artist.setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_NEVER);
		artist.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				ExhibitionArtistsFragment fragment = (ExhibitionArtistsFragment) ExhibitionArtistsFragment.newInstance(mExhibitionId);
				AppUtils.replaceFragmentAnimated(getFragmentManager(), fragment, true);
				return false;
			}
		});

		// Search
		SearchMenuHelper sh = new SearchMenuHelper();
		sh.setupSearchView(menu, getActivity(), new SearchListener() {
			@Override
			public String getSearchHint() {
				return getString(R.string.artworks_search_hint);
			}

			@Override
			public void onSearchKeySubmit(String query) {
				// The query is stored before the fetch because fetchBooths reads mKeywords when it
				// builds the request.
				mKeywords = query;
				fetchBooths();
			}
		});
		// The search item is the last one added.
		mSearchView = (SearchView) menu.getItem(menu.size() - 1).getActionView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	        @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.exhibition_artworks, container, false);
		mRadarTextView = (TextView) v.findViewById(R.id.radar_text1);
		mRadarRecyclerView = (RecyclerView) v.findViewById(R.id.radar_recyclerview);
		mRadarViewGroup = (ViewGroup) v.findViewById(R.id.radar);
		mRadarBoothFrame = v.findViewById(R.id.radar_booth);
		mNearbyBoothsFrame = v.findViewById(R.id.radar_nearby_booths);
		mRadarCloseButton = (ImageButton) v.findViewById(R.id.radar_close);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mKeyboardHideReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		mBoothRadar.stopScan();
	}

	@Override
	public void onResume() {
		super.onResume();
		mBoothRadar.scan();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupRecyclerView(view);

		// The panel starts hidden; the fade-in handler expands it when openRadar runs.
		mRadarViewGroup.setVisibility(View.GONE);
		mRadarViewGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRadarClick();
			}
		});

		if (mRadarRecyclerView != null) {
			mRadarRecyclerView.setLayoutManager(new LinearLayoutManager(mRadarRecyclerView.getContext(),
					LinearLayoutManager.HORIZONTAL, false));
			mRadarRecyclerAdapter = new RadarRecyclerAdapter(this);
			mRadarRecyclerView.setAdapter(mRadarRecyclerAdapter);
		}

		if (mRadarCloseButton != null) {
			mRadarCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeRadar();
				}
			});
		}
	}

	/**
	 * Must run after each change to mBooths, or radar lookups will use the previous list.
	 */
	final void buildBoothDictionary() {
		this.mBoothDictionary = new BoothIndex(mBooths);
	}

	/**
	 * Called by the close button and by the delayed fade-out message.
	 */
	final void closeRadar() {
		AppUtils.collapseView(mRadarViewGroup);
		mIsRadarPresent = false;
		// A close that comes while the screen is paused leaves the scan to onResume.
		if (isResumed()) {
			mBoothRadar.scan();
		}
	}

	final void fetchBooths() {
		MallDataService service = MallDataService.getInstance();
		// The values are captured when the request is built, so a later search does not change a
		// request that is already running.
		final String exhibitionId = mExhibitionId;
		final String keywords = mKeywords;
		ApiRequest req = MallDataService.newRequest(Booth.class, new DataCallback<Booth[]>() {
			@Override
			public void onGetData(Booth[] data, Throwable e) {
				// A failed fetch leaves the previous booths and index in place; the error is still
				// passed to handleError.
				if (data != null) {
					mBooths = data;
					buildBoothDictionary();
					if (mRecyclerAdapter != null) {
						mRecyclerAdapter.notifyDataSetChanged();
					}
				}
				AppUtils.handleError(e);
			}
		});
		req.addQueryParam("sort", "order");
		// A high limit so that a single request returns every booth of the exhibition.
		req.addQueryParam("limit", "10000");
		req.addQueryParam("populate", "artworks");
		ArrayList<String> conditions = new ArrayList<>();
		if (exhibitionId != null) {
			conditions.add(String.format("\"exhibition\":\"%s\"", exhibitionId));
		}
		// A blank or whitespace-only query adds no name filter, so every booth of the exhibition
		// is listed.
		if (keywords != null && keywords.trim().length() > 0) {
			// Escape backslashes and quotes so the keywords stay inside the JSON string
			String escaped = keywords.trim().replace("\\", "\\\\").replace("\"", "\\\"");
			// Example: the query ` a"b ` becomes `a\"b`, giving the condition
			// "name.zh-cn":{"contains":"a\"b"}.
			conditions.add(String.format("\"name.zh-cn\":{\"contains\":\"%s\"}", escaped));
		}
		MallDataService.addWhereClauses(req, conditions);
		service.dispatcher.submit(req);
	}

	final void onRadarClick() {
		if (mRadarBooth == null) {
			return;
		}
		// Makes the pending ten-second close skip this one time, so the panel stays open after a
		// tap until closed by hand.
		mIsRadarCloseCancelled = true;
		// With one booth or none at the location, the tap opens that booth directly; with more,
		// the caption is swapped for the horizontal list of nearby booths.
		if (mNearbyBooths == null || mNearbyBooths.length <= 1) {
			openRadarBooth(mRadarBooth);
		} else {
			AppUtils.collapseView(mRadarBoothFrame);
			AppUtils.expandView(mNearbyBoothsFrame, 0);
		}
	}

	private void openCampaign() {
		if (this.mRadarCampaign == null) {
			return;
		}
		BeaconManagerFacade service = BeaconManagerFacade.getInstance();
		// The campaign is cleared after the fetch so that it is opened only once per radar event.
		service.fetchCampaign(mRadarCampaign.mid, null);
		this.mRadarCampaign = null;
	}

	private void openRadar() {
		mRadarBoothFrame.setVisibility(View.VISIBLE);
		mNearbyBoothsFrame.setVisibility(View.GONE);
		mIsRadarPresent = true;
		mFadeInHandler.sendEmptyMessage(0);
		// Scanning stops while the panel is visible; closeRadar starts it again.
		// The close still pending from a panel closed by hand is dropped, with its click flag.
		mFadeOutHandler.removeMessages(0);
		mIsRadarCloseCancelled = false;
		// Ten seconds later the fade-out handler closes the panel, unless a tap has set the cancel
		// flag.
		mFadeOutHandler.sendEmptyMessageDelayed(0, 10000);
		mBoothRadar.stopScan();
	}

	final void openRadarBooth(Booth booth) {
		// The booth screen opens first, followed by the stored campaign if there is one.
		this.openBooth(booth);
		openCampaign();
	}

	private void setupRecyclerView(View v) {
		mRecyclerView = (RecyclerView) v.findViewById(R.id.booth_list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerAdapter = new Adapter(this);
		mRecyclerView.setAdapter(mRecyclerAdapter);
		mRecyclerOnScrollListener = new JazzyRecyclerViewScrollListener();
		mRecyclerView.setOnScrollListener(mRecyclerOnScrollListener);
		// Rows get a cards animation as they scroll into view.
		mRecyclerOnScrollListener.setTransitionEffect(new CardsEffect());

		int decorationSize = getResources().getDimensionPixelSize(R.dimen.v2_space_4);
		mRecyclerView.addItemDecoration(new BoothItemDecoration(this, decorationSize));
	}

	public void openBooth(Booth booth) {
		// The new fragment gets the booth and this fragment's own arguments, including the
		// exhibition id and name.
		ArtworkInfoFragment2 boothFragment = ArtworkInfoFragment2.newInstance(booth, getArguments());
		AppUtils.replaceFragmentAnimated(getFragmentManager(), boothFragment, true);
	}

	class Adapter extends RecyclerView.Adapter<BoothViewHolder> {

		private static final int TYPE_ITEM = 1;

		private static final int TYPE_HEADER = 0;

		final ExhibitionArtworksFragment fragment;

		Adapter(ExhibitionArtworksFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getItemCount() {
			// Reads the fragment's array on each call, so any change to mBooths must be followed
			// by notifyDataSetChanged.
			return this.fragment.mBooths == null ? 0 : this.fragment.mBooths.length;
		}

		@Override
		public void onBindViewHolder(BoothViewHolder holder, int position) {
			holder.bindView(this.fragment.mBooths[position], position);
		}

		@Override
		public BoothViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(BoothViewHolder.LAYOUT, parent, false);
			return new BoothViewHolder(this.fragment, v);
		}
	}

	class BoothItemDecoration extends RecyclerView.ItemDecoration {

		private final int mSpaces;

		final ExhibitionArtworksFragment fragment;

		public BoothItemDecoration(ExhibitionArtworksFragment fragment, int spaces) {
			this.fragment = fragment;
			this.mSpaces = spaces;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
		}
	}

	public class BoothViewHolder extends RecyclerView.ViewHolder {

		public static final int LAYOUT = R.layout.exhibition_artworks_item;

		private final TextView mTextView;

		private final TextView mLocationTextView;

		private final SimpleDraweeView mImageView;

		final ExhibitionArtworksFragment fragment;

		public BoothViewHolder(ExhibitionArtworksFragment fragment, View itemView) {
			super(itemView);
			this.fragment = fragment;
			mImageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
			mTextView = (TextView) itemView.findViewById(R.id.text);
			mLocationTextView = (TextView) itemView.findViewById(R.id.location);
		}

		/**
		 * The image is set only when the booth has an artwork, else cleared; the name, location
		 * and click listener are set for every booth.
		 */
		public void bindView(final Booth booth, int position) {
			// Holders are recycled, so the old image is cleared before a booth without an artwork
			// is bound.
			mImageView.setController(null);
			Artwork artwork = null;
			if (booth.artworks != null && booth.artworks.length != 0) {
				artwork = booth.artworks[0];
			}

			if (artwork != null) {
				if (!TextUtils.isEmpty(artwork.thumbnailUrl)) {
					com.facebook.drawee.interfaces.DraweeController draweeController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
							.setControllerListener(new AdImageListener(mImageView)).setUri(Uri.parse(artwork.thumbnailUrl)).build();
					mImageView.setController(draweeController);
				}
			}
			// Example: order 7 and name "Bloom" give "<b>07</b>&nbsp;Bloom", a bold two-digit
			// number, a non-breaking space, then the name; order 123 prints as "123".
			String str = String.format("<b>%02d</b>&nbsp;%s", booth.order, booth.name);
			CharSequence cs = Html.fromHtml(str);
			mTextView.setText(cs);
			mLocationTextView.setText(booth.locationString);
			this.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.openBooth(booth);
				}
			});
		}
	}

	/**
	 * This viewholder is used for Adapter showing artworks which is in same location.
	 */
	class NearbyBoothViewHolder extends RecyclerView.ViewHolder {
		private final SimpleDraweeView mImageView;
		private final TextView mNameTextView;
		final ExhibitionArtworksFragment fragment;

		public NearbyBoothViewHolder(ExhibitionArtworksFragment fragment, View itemView) {
			super(itemView);
			this.fragment = fragment;
			mImageView = (SimpleDraweeView) itemView.findViewById(R.id.booth_image);
			mNameTextView = (TextView) itemView.findViewById(R.id.name);
		}

		public void bindView(final Booth booth, int position) {
			// The image is set only when an artwork exists, else cleared, but the name and click
			// listener are always set.
			mImageView.setController(null);
			// Only the first artwork's thumbnail is shown.
			if (booth != null && booth.artworks != null && booth.artworks.length > 0) {
				Artwork artwork = booth.artworks[0];
				mImageView.setImageURI(Uri.parse(artwork.thumbnailUrl));
			}
			mNameTextView.setText(booth.name);
			AppUtils.setAlternatingBackground(itemView, 0);

			// Add on click listener to the item
			this.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The event name depends on whether this exhibition is the loaded art journey.
					EventTracker.trackNamedEvent(v.getContext(), fragment.mIsArtJourney ? "art_piece" : "art_exhibit_piece", booth.name);
					fragment.openRadarBooth(booth);
				}
			});
		}
	}

	/**
	 * This adapter is created for artworks which is in same location.
	 */
	class RadarRecyclerAdapter extends RecyclerView.Adapter<NearbyBoothViewHolder> {

		final ExhibitionArtworksFragment fragment;

		RadarRecyclerAdapter(ExhibitionArtworksFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getItemCount() {
			// A horizontal list in the radar panel; it is refreshed by onBoothNearby after each
			// change to mNearbyBooths.
			return fragment.mNearbyBooths == null ? 0 : mNearbyBooths.length;
		}

		@Override
		public void onBindViewHolder(NearbyBoothViewHolder holder, final int position) {
			holder.bindView(mNearbyBooths[position], position);

		}

		@Override
		public NearbyBoothViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exhibition_radar_booth_item, parent,
					false);
			return new NearbyBoothViewHolder(this.fragment, v);
		}
	}

	/**
	 * Created in a field initializer, so both handlers post to the looper of the thread that
	 * constructs the fragment; a message expands the panel and vibrates for 500 ms when the device
	 * has a vibrator.
	 */
	Handler mFadeInHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppUtils.expandView(mRadarViewGroup, 0);
			Vibrator vibrator = SystemServices.getVibrator();
			if (vibrator.hasVibrator()) {
				vibrator.vibrate(500);
			}
		}
	};

	Handler mFadeOutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A cancelled close only clears the flag; the panel stays open and scanning stays
			// stopped until closeRadar is called from the close button.
			if (mIsRadarCloseCancelled) {
				mIsRadarCloseCancelled = false;
			} else {
				closeRadar();
			}
		}
	};

	/**
	 * Set by onRadarClick, cleared by openRadar and by the fade-out handler after it has skipped
	 * one close.
	 */
	boolean mIsRadarCloseCancelled = false;

	BroadcastReceiver mKeyboardHideReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Drops focus from the search field when the keyboard-hide broadcast arrives and the
			// field still holds it.
			if (mSearchView != null && mSearchView.hasFocus()) {
				mSearchView.clearFocus();
			}
		}
	};

	boolean mIsArtJourney = false;
}
