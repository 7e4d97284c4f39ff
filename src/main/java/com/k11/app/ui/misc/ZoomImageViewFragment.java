/*
 * Downloads the image at the SRC argument with a Volley ImageRequest and shows the decoded bitmap
 * in an ImageViewTouch, which provides the zoom and pan gestures. onCreateView binds mImageView,
 * and onViewCreated starts the request once the view exists. Failures go to AppUtils.handleError.
 */
package com.k11.app.ui.misc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.utility.AppUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Shows the image whose URL arrives under "SRC" so that it can be zoomed and panned. Subclasses
 * may inflate a layout of their own and set mImageView there.
 */
@ScreenName(value = "Zoom Image")
public class ZoomImageViewFragment extends BaseFragment {

    /**
     * Shared by all instances. It is created on first use from the application context, so it is
     * not tied to any one activity.
     */
    private static RequestQueue imageQueue;

    protected ImageViewTouch mImageView;

    public static Fragment newInstance(String src) {
        Bundle args = new Bundle();
        args.putString("SRC", src);
        ZoomImageViewFragment fragment = new ZoomImageViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_zoom_imageview, container, false);
        mImageView = (ImageViewTouch) view.findViewById(R.id.image);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String src = getArguments().getString("SRC");
        // Without a SRC argument nothing is requested and the image view stays empty.
        if (src == null) {
            return;
        }
        if (imageQueue == null) {
            imageQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        imageQueue.add(new ImageRequest(src, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // Delivered on the main thread by Volley, so the view can be updated directly.
                mImageView.setImageBitmap(bitmap);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.handleError(error);
            }
        }));
    }
}
