package com.k11.app.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * One banner image of a pager. Style 1 is a shop banner (light backdrop), style 2 an artwork
 * banner (dark backdrop).
 */
public class ImageBannerFragment extends DraweeImageFragment {

	public View.OnClickListener onClickListener;

	/**
	 * url and style go in the arguments, so they survive re-creation of the fragment. The click
	 * listener does not.
	 */
	public static ImageBannerFragment newInstance(String url, int style) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("style", style);
		ImageBannerFragment fragment = new ImageBannerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only onClickListener's value at this point is handed on; assigning it later has no
		// effect here.
		setClickListener(onClickListener);
		super.onActivityCreated(savedInstanceState);
		// Style 2 gets black. Every other style gets white, including 0 when no style was given.
		imageView.setBackgroundColor(getArguments().getInt("style") == 2 ? Color.BLACK : Color.WHITE);
	}
}
