/*
 * Shows one shop's detail screen. The shop id comes in through the arguments, and onCreate uses it
 * to fetch the shop and, for a logged-in user, whether that user follows it. The shop response
 * reaches onGetShopDetail, which fills the views, loads the nearby shops into a horizontal strip,
 * and toggles that strip's panel two seconds later. The follow flag decides the options menu item,
 * and invalidateOptionsMenu rebuilds the menu whenever the flag changes. Tapping a nearby shop
 * swaps this screen for a new instance showing that shop.
 */
package com.k11.app.ui.shop;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import com.k11.app.data.DataFetchedListener;
import com.k11.app.data.ShopCategoryCache;
import com.k11.app.model.EndUser;
import com.k11.app.model.File;
import com.k11.app.model.Shop;
import com.k11.app.model.ShopCategory;
import com.k11.app.ui.misc.ZoomImageViewFragment;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.CirclePageIndicator;
import com.k11.app.widget.FragmentListPagerAdapter;
import com.k11.app.widget.ImageBannerFragment;

import java.util.ArrayList;
import java.util.List;

@ScreenName(value = "Shop Info")
public class ShopInfoFragment extends BaseFragment {
	/**
	 * Key under which newInstance stores the shop id and onCreate reads it back.
	 */
	public static final String ARG_ID = "id";
	private FragmentListPagerAdapter mBannerPagerAdapter;
	private CirclePageIndicator mBannerIndicator;
	private ViewPager mBannerViewPager;
	private TextView	mShopNameTextView;
	private ViewGroup mCategoryNameContainer;
	private TextView	mCategoryNameTextView;
	private TextView mPhoneTextView;
	private TextView mAddressTextView;
	private TextView mDescTextView;
	private ImageView mCategoryNameIcon;
	private ImageView mCategoryNameIcon2;
	ViewGroup	mFeaturedContainer;
	private ImageView mFeaturedToggleImageView;
	/**
	 * Null until the shop request returns; bindDetailView does nothing while it is null.
	 */
	Shop	mShop;
	private RecyclerViewAdapter	mRecyclerViewAdapter;
	private ViewGroup			mPhoneFrame;
	private ViewGroup			mAddressFrame;

	private RecyclerView	mRecyclerView;
	/**
	 * Read by onCreateOptionsMenu to pick caption and icon. It is set by the star-user lookup and
	 * flipped after a successful setStarred call.
	 */
	boolean	isFollowed = false;
	String	mShopId = null;
	private View	mFeaturedToggleFrame;
	private View	mScrollView;
	/**
	 * Its listener fills mCategories before bindCategory matches the shop's category to icons.
	 */
	ShopCategoryCache mShopCategoryBiz = new ShopCategoryCache();
	ShopCategory[]	mCategories;

	/**
	 * Keeping the id in the arguments lets it survive fragment recreation.
	 */
	public static ShopInfoFragment newInstance(String shopId) {
		ShopInfoFragment	result = new ShopInfoFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ID, shopId);
		result.setArguments(args);
		return result;
	}

	/**
	 * Runs on the request callback, which calls it only while the fragment has its activity;
	 * getActivity() and the view fields are used without checks.
	 */
	final void onGetShopDetail(Shop shop) {
		mShop = shop;
		getActivity().setTitle(mShop.name);
		bindDetailView();

		// The adapter reads mFeaturedShops directly, so notifyDataSetChanged is enough to show the
		// new list.
		mFeaturedShops = mShop.nearbyShops;
		mRecyclerViewAdapter.notifyDataSetChanged();

		// Toggled rather than opened: a panel still GONE after 2000 ms expands, but one the user
		// already opened collapses.
		mFeaturedContainer.postDelayed(new Runnable() {

			@Override
			public void run() {
				switchFeaturedShopPanel();
			}
		}, 2000);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		// A view rebuilt after the shop was loaded is filled from the kept mShop, with no new
		// request.
		if (mShop != null) {
			bindDetailView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an id no request is sent and the views stay as inflated.
		mShopId = getArguments().getString(ARG_ID);
		if (mShopId != null) {
			MallDataService service = MallDataService.getInstance();
			ApiRequest request = MallDataService.newRequest(Shop.class,
					new DataCallback<Shop>() {
				@Override
				public void onGetData(Shop data, Throwable e) {
					// The response can arrive after the fragment has left its activity, and the
					// check skips binding in that case. handleError is called whether or not data
					// arrived.
					if (data != null && getActivity() != null) {
						onGetShopDetail(data);
					}
					AppUtils.handleError(e);
				}

			});
			// Asks for images and nearbyShops; getFragmentList and the featured strip read those
			// fields.
			request.addQueryParam("populate", "images,nearbyShops");
			request.path = mShopId;
			service.dispatcher.submit(request);

			// For a user who is not logged in, isFollowed stays false and the menu shows the
			// follow caption.
			if (UserPrefs.getEndUserId() != null) {
				// check if the user is following
				MallDataService.getInstance().getStarUsers(Shop.class, mShopId,
						new DataCallback<EndUser[]>() {
					@Override
					public void onGetData(EndUser[] data, Throwable e) {
						if (getActivity() != null) {
							// Any non-empty list counts as followed. A null result or an empty
							// array means not followed.
							isFollowed = (data != null) &&(data.length>0);
							getActivity().invalidateOptionsMenu();
						}
					}

				});
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Runs again on each invalidateOptionsMenu, so caption and icon follow the current
		// isFollowed.
		MenuItem	item = menu.add(isFollowed?R.string.caption_unfollow:R.string.caption_follow);
		item.setIcon(isFollowed? R.drawable.bt_menu_liked : R.drawable.bt_menu_like);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (UserPrefs.getEndUserId() == null) {
					// must login to follow
					AppUtils.showToastResource(R.string.msg_login_need_follow);
				} else {
					// Sends the opposite of the current state, so a followed shop gets unstarred.
					MallDataService.getInstance().setStarred(Shop.class, mShopId, !isFollowed,
							new DataCallback<Object>() {
						@Override
						public void onGetData(Object data, Throwable e) {
							// isFollowed flips only on a non-null response, so a failed request
							// leaves the menu unchanged; a page already left has no menu.
							if (data != null && getActivity() != null) {
								isFollowed = !isFollowed;
								getActivity().invalidateOptionsMenu();
							}
						}


					});
					// Tracked when the request is sent, before its result is known.
					EventTracker.trackEvent(getActivity(), "shop_like");
				}
				// Returning false does not consume the click, so normal menu handling still runs.
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// View fields are looked up again for every new view, so they refer to the current layout.
		View view = inflater.inflate(R.layout.activity_shop_info, container, false);
		mShopNameTextView = (TextView) view.findViewById(R.id.shopinfo_name);
		mCategoryNameContainer = (ViewGroup) view.findViewById(R.id.shopinfo_category_container);
		mCategoryNameTextView = (TextView) view.findViewById(R.id.shopinfo_category_name);
		mCategoryNameIcon = (ImageView) view.findViewById(R.id.shopinfo_category_icon);
		mCategoryNameIcon2 = (ImageView) view.findViewById(R.id.shopinfo_category_icon2);
		mPhoneTextView = (TextView) view.findViewById(R.id.shopinfo_phonenumber);
		mAddressTextView = (TextView) view.findViewById(R.id.shopinfo_location_string);
		mDescTextView = (TextView) view.findViewById(R.id.shopinfo_description);

		mPhoneFrame = (ViewGroup) view.findViewById(R.id.shopinfo_telephone_container);
		mAddressFrame = (ViewGroup) view.findViewById(R.id.shopinfo_location_container);
		mBannerViewPager = (ViewPager) view.findViewById(R.id.shopinfo_banner);

		mBannerIndicator = (CirclePageIndicator) view.findViewById(R.id.shopinfo_indicator);
		mFeaturedContainer = (ViewGroup) view.findViewById(R.id.shopinfo_featured_category_container);
		mFeaturedToggleImageView = (ImageView)view.findViewById(R.id.shopinfo_keyboard_toggle);
		mFeaturedToggleFrame = view.findViewById(R.id.shopinfo_keyboard_toggle_frame);
		mFeaturedToggleFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFeaturedShopPanel();
			}
		});

		mRecyclerView = (RecyclerView) view.findViewById(R.id.shopinfo_featured_category);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
		mRecyclerViewAdapter = new RecyclerViewAdapter();
		mRecyclerView.setAdapter(mRecyclerViewAdapter);

		mScrollView = view.findViewById(R.id.shopinfo_scrollview);
		return view;
	}

	/**
	 * Click listeners read mShop when clicked, not when bound. Called from onGetShopDetail and
	 * onActivityCreated.
	 */
	private void bindDetailView() {
		if (mShop != null) {
			mShopNameTextView.setText(mShop.name);
			mCategoryNameTextView.setText(mShop.categoryName);

			mPhoneTextView.setText(mShop.getMainTelephone());
			mAddressTextView.setText(mShop.getLocationString());
			// With a null or empty intro the description keeps its layout text; otherwise the
			// intro is parsed as HTML.
			if (!TextUtils.isEmpty(mShop.intro)) {
				mDescTextView.setText(Html.fromHtml(mShop.intro));
			}

			mPhoneFrame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventTracker.trackEvent(v.getContext(), "shop_call");
					AppUtils.dialPhone(mShop.getMainTelephone());
				}
			});

			mAddressFrame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventTracker.trackEvent(v.getContext(), "shop_map");
					// Without a floor plan, the tap only tracks the event. Otherwise the floor
					// plan id is fetched as a File and its src opens in a zoomable viewer.
					if (!TextUtils.isEmpty(mShop.floorPlan)) {
						MallDataService service = MallDataService.getInstance();
						String floorPlan = mShop.floorPlan;
						ApiRequest request = MallDataService.newRequest(File.class,
								new DataCallback<File>() {
							@Override
							public void onGetData(File data, Throwable e) {
								if (data != null) {
									// Skips navigation if the view was destroyed while the request
									// ran.
									if (getView() != null) {
										Fragment fragment = ZoomImageViewFragment.newInstance(data.src);
										AppUtils.replaceFragmentAnimated(getFragmentManager(), fragment, true);
									}
								}
							}

						});
						request.addQueryParam("populate", "");
						request.path = floorPlan;
						service.dispatcher.submit(request);
					}
				}
			});

			// A new adapter is made on each bind, with banner pages built from mShop.images under
			// the child fragment manager.
			mBannerPagerAdapter = new FragmentListPagerAdapter(
					this.getChildFragmentManager(), getFragmentList());
			this.mBannerViewPager.setAdapter(mBannerPagerAdapter);
			// One image or none hides the dot indicator; three images give three pages and a
			// visible indicator.
			if (mBannerPagerAdapter.getCount()>1) {
				mBannerIndicator.setViewPager(this.mBannerViewPager);
			} else {
				mBannerIndicator.setVisibility(View.GONE);
			}
			mShopCategoryBiz.fetchShopCategories(new DataFetchedListener() {

				@Override
				public void onDataFetched() {
					// bindCategory needs both this array and mShop, and mShop is already set
					// because this runs only from bindDetailView.
					mCategories = ShopCategoryCache.getShopCategories().toArray(new ShopCategory[0]);
					bindCategory();
				}
			});

			mCategoryNameContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchFeaturedShopPanel();
				}
			});

			mScrollView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// close the featured panel when user touches on scrollview
					if (mFeaturedContainer.getVisibility() != View.GONE) {
						switchFeaturedShopPanel();
					}
					// Returning false lets the scroll view still handle the touch. Any touch,
					// scrolls included, collapses an open panel.
					return false;
				}
			});

			EventTracker.trackNamedEvent(getActivity(), "shop_detail", mShop.name);
		}
	}

	final void bindCategory() {

		// Both icons are set from the same lookup. The text from categoryName is replaced by the
		// matched name only when a match is found.
		ShopCategory sc = AppUtils.selectCategory(mCategoryNameIcon, mShop.category, mCategories);
		AppUtils.selectCategory(mCategoryNameIcon2, mShop.category, mCategories);
		if (sc != null) {
			mCategoryNameTextView.setText(sc.name);
		}
	}

	/**
	 * Pops the current back-stack entry before pushing a screen for the tapped shop.
	 */
	final void openShopInfo(Shop shop) {
		getFragmentManager().popBackStack();
		AppUtils.replaceFragmentAnimated(getActivity().getSupportFragmentManager(), ShopInfoFragment.newInstance(shop.id), true);
	}

	/**
	 * A GONE panel expands and hides the toggle arrow; any other visibility collapses the panel
	 * and shows the arrow. Only openings are tracked.
	 */
	final void switchFeaturedShopPanel() {
		if (mFeaturedContainer.getVisibility() == View.GONE) {
			AppUtils.expandView(mFeaturedContainer, 0);
			mFeaturedToggleImageView.setVisibility(View.GONE);
			EventTracker.trackEvent(getActivity(), "shop_recommend");
		} else {
			AppUtils.collapseView(mFeaturedContainer);
			mFeaturedToggleImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One banner page per image with a non-null src; three files with one null src give two pages.
	 * The loop reads mShop.images without a null check.
	 */
	public List<Fragment> getFragmentList() {
		List<Fragment> fragList = new ArrayList<Fragment>();

		for (File file : mShop.images) {
			if (file.src != null)
				fragList.add(ImageBannerFragment.newInstance(file.src, 1));
		}
		return fragList;
	}

	/**
	 * Null before the shop response, so the strip then shows zero items.
	 */
	Shop[] mFeaturedShops;

	class RecyclerViewAdapter extends RecyclerView.Adapter<FeaturedShopViewHolder> {

		@Override
		public int getItemCount() {
			return (mFeaturedShops != null)?mFeaturedShops.length:0;
		}

		@Override
		public void onBindViewHolder(FeaturedShopViewHolder holder, int position) {
			holder.bindView(mFeaturedShops[position], position);
		}

		@Override
		public FeaturedShopViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			final View itemView = inflater.inflate(R.layout.item_featured_shop, parent, false);
			return new FeaturedShopViewHolder(itemView);
		}
	}

	class FeaturedShopViewHolder extends RecyclerView.ViewHolder {
		private final SimpleDraweeView mImageView;
		private final TextView mNameTextView;

		public FeaturedShopViewHolder(View itemView) {
			super(itemView);
			mImageView = (SimpleDraweeView) itemView.findViewById(R.id.item_featured_shop_icon);
			mNameTextView = (TextView) itemView.findViewById(R.id.item_featured_shop_name);
		}

		/**
		 * Holders are recycled, so each bind sets a new listener, and a click opens the shop
		 * currently bound. A missing icon URL falls back to a placeholder drawable.
		 */
		public void bindView(final Shop shop, int position) {
			if (!TextUtils.isEmpty(shop.iconUrl))
				mImageView.setImageURI(Uri.parse(shop.iconUrl));
			else
				mImageView.setImageResource(R.drawable.bg_border);

			mNameTextView.setText(shop.name);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openShopInfo(shop);
				}
			});
		}
	}
}
