/*
 * One-shot layout listener that encodes the fragment's code as a QR bitmap the size of the
 * measured image view and shows it.
 */
package com.k11.app.widget;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

final class QrCodeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final QrCodeDialogFragment fragment;
	
	QrCodeLayoutListener (final QrCodeDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onGlobalLayout () {
		final ViewTreeObserver observer = this.fragment.imageView.getViewTreeObserver();
        if (observer.isAlive()){
            // Removed first so the encoding runs on the first layout pass only, not on every later
            // one.
            observer.removeOnGlobalLayoutListener(this);
        }
        final int imgHeight = this.fragment.imageView.getHeight();
		final int imgWidth = this.fragment.imageView.getWidth();
		Bitmap bitmap = null;
		try {
			bitmap = this.fragment.encoder.encode(this.fragment.code, BarcodeFormat.QR_CODE, imgWidth, imgHeight);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			this.fragment.imageView.setImageBitmap(bitmap);
		}
	}

}
