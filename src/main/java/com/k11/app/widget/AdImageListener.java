package com.k11.app.widget;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Gives the view the aspect ratio of the image once it has loaded, so the image shows whole at
 * the view's width.
 */
public class AdImageListener extends BaseControllerListener<ImageInfo> {

	private final SimpleDraweeView view;

	public AdImageListener(SimpleDraweeView view) {
		this.view = view;
	}

	@Override
	public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
		// A missing image or zero height is skipped so that nothing divides by zero; 800x400, for
		// example, gives a ratio of 2.
		if (imageInfo != null && imageInfo.getHeight() > 0) {
			view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
		}
	}
}
