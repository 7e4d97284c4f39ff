/*
 * Fragment that shows one image, loaded by Fresco from a URL passed in its arguments, with an
 * optional click listener. newInstance stores the URL in the argument bundle. onCreateView
 * inflates the layout and onViewCreated finds the image view. onActivityCreated runs after both,
 * so there the view exists to receive the controller and the listener.
 */
package com.k11.app.widget;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.R;

public class DraweeImageFragment extends Fragment {

	public SimpleDraweeView imageView;

	protected View.OnClickListener clickListener;

	/**
	 * Takes effect only if called before onActivityCreated, because the listener is applied to the
	 * image view there and nowhere else.
	 */
	public final void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}


	public static DraweeImageFragment newInstance(String url) {

		final Bundle args = new Bundle();
		args.putString("url", url);
		final DraweeImageFragment fragment = new DraweeImageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final Bundle args = getArguments();
		// With no url argument, no controller is set and no image is requested.
		if (args.getString("url") != null) {
			final Uri uri = Uri.parse(args.getString("url"));
			final DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setControllerListener(new AdImageListener(imageView))
					.setUri(uri)
					.build();
			imageView.setController(controller);
		}
		if (this.clickListener != null) {
			imageView.setOnClickListener(this.clickListener);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.k11_drawee_image_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Kept in a field because onActivityCreated, which runs after this, reads it.
		imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
	}
}
