/*
 * Shows a zoomable image above a collapsible horizontal strip of booths whose ids arrive in the
 * fragment arguments. onCreate requests those booths, with their artworks populated, through an
 * "$in" filter on id. The callback stores the result in mNearbyBooths, which the adapter reads
 * directly, and refreshes the strip. Tapping a booth pops two back-stack entries and opens
 * ArtworkInfoFragment2 for that booth with this fragment's arguments.
 */
package com.k11.app.ui.art;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.R;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Artwork;
import com.k11.app.model.Booth;
import com.k11.app.ui.misc.ZoomImageViewFragment;
import com.k11.app.utility.AppUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

public class BoothMapFragment extends ZoomImageViewFragment {
	
	/**
	 * Key for the booth id array; newInstance writes it and onCreate reads it back.
	 */
	protected static final String ARG_BOOTHS = "BOOTH_IDS";
	
	// Booths nearby
	private TextView mNearbyTextView;
	private RecyclerView mRecyclerView;
	RecyclerViewAdapter mRecyclerViewAdapter;
	View mRecyclerViewFrame;
	/**
	 * Stays null until the request returns, so the adapter counts zero items until then.
	 */
	Booth[] mNearbyBooths;
	
    public BoothMapFragment() {
    }
    
    /**
     * The image source goes under "SRC" and the ids under ARG_BOOTHS, and both stay in the
     * arguments that openBoothInfo hands on.
     */
    public static BoothMapFragment newInstance(String src, String[] boothIds) {
    	Bundle args = new Bundle();
    	args.putString("SRC", src);
    	args.putStringArray(ARG_BOOTHS, boothIds);
    	BoothMapFragment f = new BoothMapFragment();
    	f.setArguments(args);
    	return f;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			String[] boothIds = args.getStringArray(ARG_BOOTHS);
			
			MallDataService service = MallDataService.getInstance();
			if(boothIds != null){
				// The callback replaces the whole array, so a failed request with null data leaves
				// the strip empty.
				ApiRequest request = MallDataService.newRequest(Booth.class, new DataCallback<Booth[]>() {

					@Override
					public void onGetData(Booth[] data, Throwable error) {
						mNearbyBooths = data;
						mRecyclerViewAdapter.notifyDataSetChanged();
					}
				});
				
				// Artworks are populated so that bindView can take a thumbnail from each booth's
				// first artwork.
				request.addQueryParam("populate", "artworks");
				// Each id is wrapped in double quotes; ids a and b joined with a comma give the
				// clause "id":{"$in":["a","b"]}.
				String[] params = new String[boothIds.length];
				for(int c=0; c < boothIds.length;c++){
					params[c] = String.format("\"%s\"", boothIds[c]);
				}
				List<String> whereClause = new ArrayList<String>();
				whereClause.add(String.format("\"id\":{\"$in\":[%s]}", AppUtils.join(params, ",")));
				MallDataService.addWhereClauses(request, whereClause);
				// The request runs through the service's dispatcher, and its result comes back
				// through the callback above.
				service.dispatcher.submit(request);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_art_booth_details, container, false);
		mNearbyTextView = (TextView)v.findViewById(R.id.tv_nearby);
		// mImageView is the inherited zoom view; it is set here, before super.onViewCreated runs.
		mImageView = (ImageViewTouch)v.findViewById(R.id.image);
		mRecyclerView = (RecyclerView)v.findViewById(R.id.rv_nearby);
		mRecyclerViewFrame = v.findViewById(R.id.lil_nearby);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each view is checked because findViewById returns null when the layout lacks that id.
		if(mRecyclerView != null){
			LinearLayoutManager boothsRecyclerViewLayoutManager = new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
			mRecyclerView.setLayoutManager(boothsRecyclerViewLayoutManager);
			mRecyclerViewAdapter = new RecyclerViewAdapter();
			mRecyclerView.setAdapter(mRecyclerViewAdapter);
		}
		
		if(mNearbyTextView!=null && mRecyclerViewFrame != null){
			// Tapping the label collapses the frame when it is visible and expands it otherwise.
			mNearbyTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mRecyclerViewFrame.getVisibility() == View.VISIBLE){
						AppUtils.collapseView(mRecyclerViewFrame);
					}else{
						AppUtils.expandView(mRecyclerViewFrame, 0);
					}
				}
			});
		}
		
	}
	
	/**
	 * Two entries are popped before the info screen replaces this one.
	 */
	public void openBoothInfo(Booth booth){
		getFragmentManager().popBackStack();
    	getFragmentManager().popBackStack();
		ArtworkInfoFragment2 newFrag = ArtworkInfoFragment2.newInstance(booth, getArguments());
		AppUtils.replaceFragmentAnimated(getFragmentManager(), newFrag, true);
	}

	class RecyclerViewAdapter extends RecyclerView.Adapter<BoothItemViewHolder>{

		RecyclerViewAdapter(){
			super();
		}
		
		@Override
		public int getItemCount() {
			// Zero while the booths have not arrived.
			return mNearbyBooths == null ? 0 : mNearbyBooths.length;
		}

		@Override
		public void onBindViewHolder(BoothItemViewHolder holder, int position) {
			holder.bindView(mNearbyBooths[position], position);
		}

		@Override
		public BoothItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_booth_rect, parent, false);
			return new BoothItemViewHolder(v);
		}

	}

	class BoothItemViewHolder extends RecyclerView.ViewHolder {
		
		private final SimpleDraweeView mImageView;
		private final TextView mNameTextView;
		
		public BoothItemViewHolder(View view) {
			super(view);
			mImageView = (SimpleDraweeView)view.findViewById(R.id.thumbnail);
			mNameTextView = (TextView)view.findViewById(R.id.tv_name);
		}

		public void bindView(final Booth booth, int position) {
			// The thumbnail is taken only from the first artwork and only when its URL is
			// non-empty. Otherwise the image is cleared, so a reused row shows no other booth's.
			mImageView.setController(null);
			if (booth!=null && booth.artworks!=null && booth.artworks.length>0) {
				Artwork artwork = booth.artworks[0];
				String thumbnailUrl = artwork.thumbnailUrl;
				if (!TextUtils.isEmpty(thumbnailUrl)) {
					mImageView.setImageURI(Uri.parse(thumbnailUrl));
				}
			}
			mNameTextView.setText(booth.name);
			// Index 0 is passed whatever the row's position.
			AppUtils.setAlternatingBackground(itemView, 0);
			
			// The listener is set again on every bind, so a recycled row opens the booth it now
			// shows.
			itemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openBoothInfo(booth);
				}
			});
		}
	}
}
