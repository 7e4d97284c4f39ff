/*
 * Runs the art home screen: a three-column grid of activity categories behind a fixed exhibitions
 * cell, under a header that shows either an auto-scrolling pager of ad pages or the current
 * exhibition's summary. Categories come from ActivityCache in onCreate or from the data service;
 * once they exist, FetchNewestWorker is started and each update it reports redraws the grid. In
 * onActivityCreated the exhibition is read from UserPrefs or taken as the first fetched one, and
 * only then is the art ad booth queried. A non-empty booth fills the pager; an empty booth or an
 * UnsupportedOperationException switches the header to the exhibition views. Tapping a cell clears
 * its fresh flag and opens a web page, a category pager or the exhibitions list.
 */
package com.k11.app.ui.art;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.ads.booth.AdBoothClient;
import com.caldenex.ads.booth.AdBoothRequest;
import com.caldenex.ads.booth.AdItem;
import com.caldenex.network.RequestExecutor;
import com.caldenex.network.RequestManager;
import com.caldenex.advertisement.AdvertisementItemsRequest;
import com.caldenex.advertisement.AdvertisementListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.data.ActivityCache;
import com.k11.app.detail.AudioPlayerFragment;
import com.k11.app.detail.ExhibitionDetailFragment;
import com.k11.app.detail.PageLinkFragment;
import com.k11.app.detail.VideoFragment;
import com.k11.app.model.Activity;
import com.k11.app.model.ActivityCategory;
import com.k11.app.model.Exhibition;
import com.k11.app.ui.PageItem;
import com.k11.app.ui.PagerAdapter;
import com.k11.app.ui.misc.WebViewFragment;
import com.k11.app.utility.AppConfig;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.Logger;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.AdImageListener;
import com.k11.app.widget.DraweeImageFragment;
import com.k11.app.widget.WrapContentViewPager;

import java.util.ArrayList;
import java.util.List;

@ScreenName("Art")
public class ArtHomeFragment extends BaseFragment implements FetchNewestWorker.Listener {
    /**
     * Each category id is registered on it, and it reports back to this fragment through
     * onFetchWhatsNew.
     */
    private FetchNewestWorker mFetchNewestWorker = new FetchNewestWorker();

    /**
     * Null until buildByIds or the fetch callback sets it, and the adapter shows no cells while it
     * is null. Entries built from the cache can be null when an id has no cached category.
     */
    ActivityCategory[] mCategories;
    /**
     * Kept as a field so the fetch callback and onFetchWhatsNew can notify it; it is null until
     * onViewCreated runs.
     */
    RecyclerView.Adapter mCategoriesAdapter;

    /**
     * Set from the "current_exhibition" preference or the first fetched exhibition, then read by
     * the header, type 5 ad pages, openExhibition and openPurchaseInfo.
     */
    Exhibition mExhibition;
    private View mShowGroup;
    private SimpleDraweeView mShowImage;
    private TextView mAttendantTotalTextView;
    private TextView mFavouriteTotalTextView;
    private Button mBtnGuide;
    private Button mBtnPurchase;

    private View mPagerWrapper;
    private WrapContentViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private RecyclerView mRecyclerView;

    public ArtHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_art_home, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mShowImage = (SimpleDraweeView) view.findViewById(R.id.preview_image);
        mAttendantTotalTextView = (TextView) view.findViewById(R.id.attendant_total);
        mFavouriteTotalTextView = (TextView) view.findViewById(R.id.favorite_total);
        mBtnGuide = (Button) view.findViewById(R.id.btnGuide);
        mBtnPurchase = (Button) view.findViewById(R.id.btnPurchase);
        mShowGroup = view.findViewById(R.id.show_group);
        // Starts hidden; bindExhibitionUI shows it and hides the pager area when there are no ads
        // to show.
        mShowGroup.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.activity_category_list_view);
        // Position 0 is the exhibitions cell, so five categories give six cells in two rows of
        // three.
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mCategoriesAdapter = new CategoryAdapter();
        mRecyclerView.setAdapter(mCategoriesAdapter);

        mPager = (WrapContentViewPager) view.findViewById(R.id.viewpager);
        mPagerWrapper = view.findViewById(R.id.viewpager_wrapper);
        // The pager area is shown from the start. If no booth id is configured, no ad request is
        // made and the pager stays with no adapter.
        mPagerWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad pages are made anew with their click listeners: the old pages that the child
        // fragment manager would put back after a rotation or a restore have none.
        AppUtils.dropSavedChildFragments(savedInstanceState);

        // With non-empty cached ids the categories are built at once, with no network call;
        // otherwise they are requested.
        String[] activityIDs = ActivityCache.ids;
        if (!AppUtils.isEmptyArray(activityIDs)) {
            buildByIds(activityIDs);
        } else {
            fetchArtActivityCategories();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_art);
        // Categories built from the cache in onCreate are already present here, so the newest
        // check starts now; fetched categories start it from their own callback instead.
        if (mCategories != null) {
            fetchNewest();
        }

        mExhibition = (Exhibition) UserPrefs.getExtra("current_exhibition");
        if (mExhibition == null) {
            MallDataService.getInstance().getExhibitions(new DataCallback<Exhibition[]>() {
                @Override
                public void onGetData(Exhibition[] exhibitions, Throwable error) {
                    // Only the first exhibition is used. With none, the ad booth is never queried
                    // and the header keeps its initial state.
                    if (exhibitions != null && exhibitions.length > 0) {
                        mExhibition = exhibitions[0];
                        getAdBoothDetail();
                    }
                    // Called on every reply, whether or not data arrived.
                    AppUtils.handleError(error);
                }
            });
        } else {
            getAdBoothDetail();
        }

        EventTracker.trackEvent(getActivity(), "art_home");
    }

    /**
     * Reads the art booth id from AppConfig and does nothing when it is empty. Otherwise it builds
     * an items request, copies every shared RequestManager header onto it, subscribes it to the
     * manager and executes it. The listener then chooses the header: pager for items, exhibition
     * views for an empty booth.
     */
    final void getAdBoothDetail() {
        AppConfig appConfig = AppConfig.getDefault();
        String adBoothId = appConfig.getAdBoothId("art");
        if (!TextUtils.isEmpty(adBoothId)) {
            AdBoothClient adBoothClient = AdBoothClient.getInstance();
            AdvertisementItemsRequest advertisementItemsRequest = new AdvertisementItemsRequest(adBoothClient.serverUrl, adBoothId, new RequestExecutor());
            advertisementItemsRequest.listener = new AdvertisementListener() {
                @Override
                public void onSuccess(AdBoothRequest request) {
                    boolean hasItems = request.items != null && request.items.size() > 0;
                    if (hasItems) {
                        initAdPager(request);
                    } else {
                        // no ads in the booth: show the exhibition instead
                        bindExhibitionUI();
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // Only this error type falls back to the exhibition views; any other error is
                    // just logged and leaves the header unchanged.
                    if (error instanceof UnsupportedOperationException) {
                        bindExhibitionUI();
                    }
                    Logger.logException(error);
                }
            };
            RequestManager requestManager = RequestManager.getInstance();
            for (String key : RequestManager.headers.keySet()) {
                advertisementItemsRequest.addHeader(key, RequestManager.headers.get(key));
            }
            advertisementItemsRequest.subscribe(requestManager);
            advertisementItemsRequest.execute();
        }
    }

    /**
     * The two visibility changes always run, even with no exhibition. The text, image and button
     * listeners are bound only when an exhibition is set and the fragment is still attached to an
     * activity.
     */
    final void bindExhibitionUI() {
        mShowGroup.setVisibility(View.VISIBLE);
        mPagerWrapper.setVisibility(View.GONE);
        if (mExhibition != null) {
            Context context = getActivity();
            if (context != null) {
                // Counts are formatted with the default locale, since String.format is given none.
                mAttendantTotalTextView.setText(String.format("%d", mExhibition.visits));
                mFavouriteTotalTextView.setText(String.format("%d", mExhibition.stars));
                // With no thumbnail URL the image view keeps what it already shows.
                if (mExhibition.thumbnailUrl != null) {
                    Uri uri = Uri.parse(mExhibition.thumbnailUrl);
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(new AdImageListener(mShowImage))
                            .setUri(uri).build();
                    mShowImage.setController(controller);
                }

                mBtnGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEvent(v.getContext(), "art_visit");
                        openExhibition();
                    }
                });

                mBtnPurchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEvent(v.getContext(), "art_intro");
                        openPurchaseInfo();
                    }
                });
            }
        }
    }

    /**
     * Builds one page per ad, in booth order, each with an empty title. The adapter uses the child
     * fragment manager, which is why onCreate drops saved child fragments: pages put back by a
     * restore would lack these click listeners.
     */
    final void initAdPager(AdBoothRequest request) {
        if (request != null) {
            List<AdItem> ads = request.items;
            if (ads != null && ads.size() > 0) {
                List<PageItem> items = new ArrayList<>();
                for (AdItem ad : ads) {
                    Fragment fragment = createAdFragment(ad);
                    PageItem pageItem = new PageItem("", fragment);
                    items.add(pageItem);
                }
                mPagerAdapter = new PagerAdapter(getChildFragmentManager(), items);
                mPager.setAdapter(mPagerAdapter);
                // The booth interval is in seconds, and 0 means the 5-second default: an interval
                // of 8 gives 8000 ms, and 0 gives 5000 ms.
                int interval = request.interval != 0 ? request.interval : 5;
                mPager.setAutoScrollInterval(interval * 1000);
                mPager.startAutoScroll();
            }
        }
    }

    /**
     * Maps ad.type to a page fragment. Types 1 and 2 are images that open pageUrl or link in a web
     * view; 3 and 4 pass link as video or audio; 5 opens exhibition details; 6 and 7 get a
     * page-link fragment; any other type is a plain image with no click action.
     */
    private Fragment createAdFragment(AdItem ad) {
        Fragment fragment;
        switch (ad.type) {
            case 5:
                // Type 5 is the only case that needs the current exhibition; it passes its id
                // along with the ad's image and page URLs.
                final String exhibitionId = mExhibition.id;
                Bundle bundle = new Bundle();
                bundle.putString("url", ad.url);
                bundle.putString("URL", ad.pageUrl);
                bundle.putString("EXHIBITION_ID", exhibitionId);
                fragment = new ExhibitionDetailFragment();
                fragment.setArguments(bundle);
                break;
            case 3:
                Bundle args = new Bundle();
                args.putString("url", ad.url);
                args.putString("video", ad.link);
                fragment = new VideoFragment();
                fragment.setArguments(args);
                break;
            case 2:
                fragment = DraweeImageFragment.newInstance(ad.url);
                ((DraweeImageFragment) fragment).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 opens ad.link, while type 1 below opens ad.pageUrl.
                        WebViewFragment fragment2 = WebViewFragment.newInstance(ad.link);
                        AppUtils.replaceFragmentAnimated(getFragmentManager(), fragment2, true);
                    }
                });
                break;
            case 4:
                // args was declared in case 3, and its scope spans the whole switch, so it is
                // assigned anew here instead of being declared again.
                args = new Bundle();
                args.putString("url", ad.url);
                args.putString("audio", ad.link);
                fragment = new AudioPlayerFragment();
                fragment.setArguments(args);
                break;
            case 1:
                fragment = DraweeImageFragment.newInstance(ad.url);
                ((DraweeImageFragment) fragment).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewFragment fragment1 = WebViewFragment.newInstance(ad.pageUrl);
                        AppUtils.replaceFragmentAnimated(getFragmentManager(), fragment1, true);
                    }
                });
                break;
            case 7:
            // Types 6 and 7 build the same page-link fragment, which gets the image, page and link
            // URLs.
            case 6:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", ad.url);
                bundle1.putString("PAGE_URL", ad.pageUrl);
                bundle1.putString("LINK_URL", ad.link);
                fragment = new PageLinkFragment();
                fragment.setArguments(bundle1);
                break;
            default:
                // Unknown types still get a page, but it has no click listener.
                fragment = DraweeImageFragment.newInstance(ad.url);
                break;
        }
        return fragment;
    }

    /**
     * Asks for the "art" categories. On a non-null reply it stores them, redraws the grid if the
     * view exists and starts the newest check; a null reply leaves mCategories unchanged.
     */
    private void fetchArtActivityCategories() {
        MallDataService dataService = MallDataService.getInstance();
        dataService.getActivityCategories("art", new DataCallback<ActivityCategory[]>() {
            @Override
            public void onGetData(ActivityCategory[] activities, Throwable error) {
                if (activities != null) {
                    mCategories = activities;
                    // Without a view yet, the adapter made with it reads the categories.
                    if (mCategoriesAdapter != null) {
                        mCategoriesAdapter.notifyDataSetChanged();
                    }
                    fetchNewest();
                }
                AppUtils.handleError(error);
            }
        });
    }

    /**
     * Keeps the length and order of ids and puts null where an id has no cached category. For
     * example, ids {"a","b"} with only "a" cached give [category a, null].
     */
    private void buildByIds(String[] ids) {
        mCategories = new ActivityCategory[ids.length];
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];
            mCategories[i] = ActivityCache.categoriesById != null && ActivityCache.categoriesById.containsKey(id)
                    ? ActivityCache.categoriesById.get(id) : null;
        }
    }

    /**
     * Registers every category id, then starts a single fetch for all of them. Callers run it only
     * once mCategories is set.
     */
    final void fetchNewest() {
        for (ActivityCategory category : mCategories) {
            mFetchNewestWorker.registerChannelID(category.id);
        }
        mFetchNewestWorker.fetchNewest(this);
    }

    @Override
    public void onFetchWhatsNew(String id, String updatedTime) {
        if (updatedTime != null && mCategoriesAdapter != null) {
            mCategoriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * If the category's "activity" custom field holds an id, that activity is fetched with its
     * thumbnail populated. It opens as a web page when it has a pageUrl or aboutUrl; without
     * either, and also when the field is empty, the category's activity pager opens instead.
     */
    final void openActivities(final ActivityCategory category) {
        String real_id = null;
        if (category.customFields != null) {
            real_id = category.customFields.getFieldValue("activity");
        }
        if (!AppUtils.isEmpty(real_id)) {
            MallDataService dataService = MallDataService.getInstance();
            ApiRequest<Activity> apiRequest = MallDataService.<Activity>newRequest(Activity.class, new DataCallback<Activity>() {
                @Override
                public void onGetData(Activity object, Throwable error) {
                    if (object != null && (!TextUtils.isEmpty(object.aboutUrl) || !TextUtils.isEmpty(object.pageUrl))) {
                        // customFields cannot be null here, because real_id was read from it.
                        EventTracker.trackEvent(getActivity(), category.customFields.getFieldValue("umeng"));
                        // pageUrl takes precedence when it is non-empty; otherwise aboutUrl opens.
                        String url = !TextUtils.isEmpty(object.pageUrl) ? object.pageUrl : object.aboutUrl;
                        WebViewFragment fragment = WebViewFragment.newInstance(url);
                        AppUtils.replaceFragmentAnimated(getFragmentManager(), fragment, true);
                    } else {
                        openActivityCategory(category);
                    }
                }
            });
            apiRequest.addQueryParam("populate", "thumbnail");
            // The activity id becomes the request path, so the reply is that single activity.
            apiRequest.path = real_id;
            dataService.dispatcher.submit(apiRequest);
        } else {
            openActivityCategory(category);
        }
    }

    final void openActivityCategory(ActivityCategory category) {
        // The "umeng" value is null when the category has no custom fields.
        String umeng = category.customFields != null ? category.customFields.getFieldValue("umeng") : null;
        ActivitiesViewPagerFragment fragment = ActivitiesViewPagerFragment.newInstance(category.id, category.name, umeng);
        AppUtils.replaceFragmentAnimated(getFragmentManager(), fragment, true);
    }

    final void openExhibition() {
        if (mExhibition != null) {
            ExhibitionPostFragment fragment = ExhibitionPostFragment.newInstance(mExhibition.id);
            AppUtils.replaceFragmentAnimated(getFragmentManager(), fragment, true);
        }
    }

    final void openExhibitionCategory() {
        // The exhibitions pager is opened by class and added to the back stack.
        AppUtils.showFragmentWithBackStack(getFragmentManager(), ExhibitionsViewPagerFragment.class);
    }

    final void openPurchaseInfo() {
        // Passes the current exhibition as it stands; the purchase button that calls this is bound
        // only after mExhibition is set.
        ExhibitionInfo infoFragment = ExhibitionInfo.newInstance(mExhibition);
        AppUtils.replaceFragmentAnimated(getFragmentManager(), infoFragment, true);
    }

    /**
     * One holder type serves both kinds of cell. Each binder sets the text, image, indicator and
     * click listener, so a recycled holder never keeps the other kind's click action.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;
        private final ImageView mImageView;
        private final View mNewestIndicator;

        public CategoryViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.label_text_view);
            mImageView = (ImageView) v.findViewById(R.id.preview_image);
            mNewestIndicator = v.findViewById(R.id.newest_indicator);
        }

        public void bindView(ActivityCategory category, int position) {
            bindActivityCategory(category, position);
        }

        protected void bindActivityCategory(final ActivityCategory activityCategory, final int position) {
            mTextView.setText(activityCategory.name);
            int imageResource = R.drawable.art_activity_default;
            // Only order % 7 values 1 to 5 pick an image; 0 and 6 keep the default. Order 8 gives
            // 1 and so art_activity_1, while order 13 gives 6 and so the default. A negative order
            // gives a negative remainder and also keeps the default.
            switch (activityCategory.order % 7) {
                case 1:
                    imageResource = R.drawable.art_activity_1;
                    break;
                case 2:
                    imageResource = R.drawable.art_activity_2;
                    break;
                case 3:
                    imageResource = R.drawable.art_activity_3;
                    break;
                case 4:
                    imageResource = R.drawable.art_activity_4;
                    break;
                case 5:
                    imageResource = R.drawable.art_activity_5;
                    break;
            }
            mImageView.setImageResource(imageResource);

            // The flag key is PREFIX_FRESH followed by the category id, and a missing key counts
            // as false.
            if (UserPrefs.getBoolean2(String.format("%s%s", FetchNewestWorker.PREFIX_FRESH, activityCategory.id), false)) {
                mNewestIndicator.setVisibility(View.VISIBLE);
            } else {
                mNewestIndicator.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before navigating, so the indicator is gone the next
                    // time this cell is bound.
                    UserPrefs.putBoolean2(String.format("%s%s", FetchNewestWorker.PREFIX_FRESH, activityCategory.id), false);
                    EventTracker.trackEvent(v.getContext(), String.format("art_%s", activityCategory.name));
                    openActivities(activityCategory);
                }
            });
        }

        /**
         * The exhibitions cell uses the fixed preference key "FRESH_1000".
         */
        protected void bindExhibitionCategory() {
            mTextView.setText(R.string.exhibition_title);
            // Uses the same image as a category whose order % 7 is 1.
            mImageView.setImageResource(R.drawable.art_activity_1);
            if (UserPrefs.getBoolean2(String.format("%s%s", FetchNewestWorker.PREFIX_FRESH, FetchNewestWorker.EXHIBITION_CHANNEL_ID), false)) {
                mNewestIndicator.setVisibility(View.VISIBLE);
            } else {
                mNewestIndicator.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPrefs.putBoolean2(String.format("%s%s", FetchNewestWorker.PREFIX_FRESH, FetchNewestWorker.EXHIBITION_CHANNEL_ID), false);
                    openExhibitionCategory();
                }
            });
        }
    }

    /**
     * Position 0 is the exhibitions cell, and each position p from 1 on shows mCategories[p - 1].
     * With four categories there are five cells, and position 3 shows mCategories[2]. While
     * mCategories is null the count is 0, so even the exhibitions cell waits for the categories.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        /**
         * These types only drive the choice of binder in onBindViewHolder; onCreateViewHolder
         * inflates the same layout for both.
         */
        public static final int EXHIBITION = 1;
        public static final int ACTIVITY = 2;

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? EXHIBITION : ACTIVITY;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_activity_category, parent, false);
            CategoryViewHolder viewHolder = new CategoryViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            if (getItemViewType(position) == EXHIBITION) {
                holder.bindExhibitionCategory();
                return;
            }
            holder.bindView(mCategories[position - 1], position);
        }

        @Override
        public int getItemCount() {
            return mCategories != null ? mCategories.length + 1 : 0;
        }
    }
}
