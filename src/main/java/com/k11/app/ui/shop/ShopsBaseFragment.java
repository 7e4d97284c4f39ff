/*
 * Lists a mall's shops in a RecyclerView and fetches the floor and category data used alongside
 * them. onCreate runs the init hook and then starts the floor, category and shop fetches. The
 * floor and category callbacks store arrays, each with one extra element added, and pass them to
 * subclass hooks. Subclasses supply fetchShops, and the adapter reads the shared mShops and
 * mCategories fields at bind time. Tapping a row opens a detail fragment for that shop's id.
 */
package com.k11.app.ui.shop;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.listeffects.core.animators.SlideInDownAnimator;
import com.listeffects.core.scroll.ScrollListener;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.data.DataFetchedListener;
import com.k11.app.data.ShopCategoryCache;
import com.k11.app.model.Floor;
import com.k11.app.model.Shop;
import com.k11.app.model.ShopCategory;
import com.k11.app.utility.AppUtils;

public abstract class ShopsBaseFragment extends BaseFragment {
    /**
     * setupRecyclerView runs only if this is non-null when onViewCreated is called, so a subclass
     * must assign it before then or no adapter is attached.
     */
    public RecyclerView mRecyclerView;
    /**
     * Shown when the adapter reports zero rows and hidden otherwise; getItemCount toggles it.
     */
    protected View mEmptyView;
    protected ShopCategoryCache mShopCategoryBiz = new ShopCategoryCache();
    /**
     * Null until the category callback runs; it then holds the cached categories plus one
     * all-category element.
     */
    protected ShopCategory[] mCategories; 
    /**
     * Null until floors arrive; it then holds the fetched floors plus one Floor.createOne()
     * element.
     */
    protected Floor[] mFloors;
    /**
     * Source of the list rows; null counts as zero rows.
     */
    public Shop[] mShops;
    private ScrollListener mRecyclerOnScrollListener;
    /**
     * Null until setupRecyclerView runs.
     */
    public ShopAdapter mShopAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //do some initialization before fetching categories and floors and shops
        init();
        
        // These calls fix only the order in which the requests start. Nothing here orders their
        // callbacks, so the onGet hooks should not assume another result, or the view, is ready.
        fetchFloors();
        fetchCategories();
        fetchShops();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mRecyclerView != null) {
            setupRecyclerView(mRecyclerView);
        }
    }
    
    /**
     * Runs at the start of onCreate, before any fetch; the default does nothing.
     */
    protected void init() {
        
    }
    
    public void fetchFloors() {
        MallDataService service = MallDataService.getInstance();
        ApiRequest<Floor[]> request = MallDataService.newRequest(Floor.class, new DataCallback<Floor[]>() { 
            @Override
            public void onGetData(Floor[] object, Throwable error) {
                // A null result leaves mFloors unchanged and skips onGetFloors.
                if(object != null) {     
                    mFloors = AppUtils.appendElement(object, Floor.createOne());
                    onGetFloors(mFloors);
                }
                
                // Called on every response, successful or not, so success also passes through
                // handleError with whatever error value arrived.
                AppUtils.handleError(error);
            }
        });
        request.addQueryParam("populate", "");
        // Asks the service for floors sorted by their order field.
        request.addQueryParam("sort", "order");
        // The request does nothing until it is submitted; the callback fires later with the
        // result.
        service.dispatcher.submit(request);
    }
    
    protected void fetchCategories() {
        mShopCategoryBiz.fetchShopCategories(new DataFetchedListener() {
            @Override
            public void onDataFetched() {
                // Reads the static cache rather than data handed to the callback. The zero-length
                // array only fixes the element type; toArray returns a correctly sized array.
                ShopCategory[] categories = ShopCategoryCache.getShopCategories().toArray(new ShopCategory[0]);
                // Adds one all-category element, so 6 cached categories give an array of 7.
                mCategories = AppUtils.appendElement(categories, ShopCategoryCache.createAllCategory());                
                onGetCategories(mCategories);
            }
        });
    }
    
    protected abstract void onGetFloors(Floor[] floors);
    
    protected abstract void onGetCategories(ShopCategory[] categories);
    
    protected abstract void onGetShops(Shop[] shops);
   
    /**
     * Called from onCreate after the floor and category fetches have started; implementations are
     * expected to deliver shops through onGetShops.
     */
    protected abstract void fetchShops();
    
    protected void setupRecyclerView(RecyclerView recyclerView) {  
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mShopAdapter = new ShopAdapter();
        recyclerView.setAdapter(mShopAdapter); 
        
        mRecyclerOnScrollListener = new ScrollListener();
        recyclerView.setOnScrollListener(mRecyclerOnScrollListener);
        // Rows slide in downward as they appear while scrolling.
        mRecyclerOnScrollListener.setAnimator(new SlideInDownAnimator());              
    }
    
    public class ShopAdapter extends RecyclerView.Adapter<ShopViewHolder> {

        protected ShopAdapter() {
            super();
        }

        @Override
        public int getItemCount() {
            // Also updates the empty view as a side effect: a null or empty mShops returns 0 and
            // makes mEmptyView visible.
            int count = 0;
            if(mShops != null) {
                count += mShops.length;
            }
            if(mEmptyView != null) {
                mEmptyView.setVisibility(count != 0 ? View.GONE : View.VISIBLE);
            }
            return count;
        }

        @Override
        public void onBindViewHolder(ShopViewHolder shopViewHolder, int position) {
            // Indexes mShops directly, so replacing it with a shorter array without notifying the
            // adapter can push position out of range.
            shopViewHolder.bindView(mShops[position], position);
        }

        @Override
        public ShopViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_shop, parent, false);
            return new ShopViewHolder(view);
        }
    } 

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView mImageView;
        private final TextView mTitleTextView;
        private final TextView mSubtitleTextView;
        private final ImageView mCategoryImageView;
        private final TextView mLocationTextView;
        
        public ShopViewHolder(View view) {
            super(view);
            mImageView = (SimpleDraweeView) view.findViewById(R.id.account_image);
            mTitleTextView = (TextView) view.findViewById(R.id.line1);
            mSubtitleTextView = (TextView) view.findViewById(R.id.subtitle1);
            mCategoryImageView = (ImageView) view.findViewById(R.id.subicon1);
            mLocationTextView = (TextView) view.findViewById(R.id.subtitle_location);
        }
        
        public void bindView(final Shop shop, int position) {
            // The row background depends on position parity, so recycled rows pick up the right
            // shade for their new position.
            AppUtils.setAlternatingBackground(itemView, position);
            mTitleTextView.setText(shop.name);            
            mSubtitleTextView.setText(shop.getMainTelephone());  
            mLocationTextView.setText(shop.locationString);
            
            if(mCategoryImageView != null) {
                mCategoryImageView.setImageDrawable(null);
            }
            //find category to know what icon to use
            String categoryId = shop.category;
            ShopCategory category = null;
            if(mCategories != null) {
                // The loop does not stop at the first match, so if two categories share an id, the
                // last one wins. The added all-category element is searched too.
                for (ShopCategory c : mCategories) {
                    if (c.id.equals(categoryId)) {
                        category = c;
                    }
                }
                // If no category matches, the icon stays cleared, so a recycled row does not keep
                // the icon of a shop bound before.
                if(category != null && mCategoryImageView != null) {
                    int iconResId;
                    // The icon is chosen by the category's order value, not its id. Orders 1 to 7
                    // have their own icons; any other value, such as 0 or 8, falls back to the
                    // beauty icon.
                    switch (category.order) {
                    case 1:
                        iconResId = R.drawable.category_beauty_icon;
                        break;
                    case 2:
                        iconResId = R.drawable.category_fashion_icon;
                        break;
                    case 3:
                        iconResId = R.drawable.category_food_icon;
                        break;
                    case 4:
                        iconResId = R.drawable.category_housewares_icon;
                        break;
                    case 5:
                        iconResId = R.drawable.category_kids_icon;
                        break;      
                    case 6:
                        iconResId = R.drawable.category_lifestyle_icon;
                        break;
                    case 7:
                        iconResId = R.drawable.category_services_icon;
                        break;                    
                    default:
                        iconResId = R.drawable.category_beauty_icon;
                        break;
                    }
                    
                    mCategoryImageView.setImageResource(iconResId);                
                }
            }

            // A null or empty iconUrl shows the bundled thumbnail; otherwise the image is loaded
            // from the parsed URI.
            if (!TextUtils.isEmpty(shop.iconUrl)) {
                mImageView.setImageURI(Uri.parse(shop.iconUrl));
            } else {
                mImageView.setImageResource(R.drawable.shop_thumbnail);
            }

            // The listener is set again on every bind, so a recycled row opens the shop it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openShopInfo(shop);
                }
            });
        }
    }
    
    protected void openShopInfo(Shop shop) {
        ShopInfoFragment fragment = new ShopInfoFragment();
        Bundle args = new Bundle();
        // The detail fragment receives only the shop id, under the key "id".
        args.putString("id", shop.id);
        fragment.setArguments(args);
        AppUtils.replaceFragmentAnimated(getActivity().getSupportFragmentManager(), fragment, true);
    }    
    

}
