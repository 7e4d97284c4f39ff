/*
 * Dialog without a title that draws a QR code for a string passed to newInstance. onCreate reads
 * the code from the arguments and creates the encoder. onViewCreated finds the image view and, for
 * a non-empty code, registers a QrCodeLayoutListener that renders the bitmap once the view's size
 * is known. That listener reads the package-private fields directly.
 */
package com.k11.app.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.k11.app.QrCodeEncoder;
import com.k11.app.R;
import com.k11.app.utility.AppUtils;

public final class QrCodeDialogFragment extends DialogFragment {
	
	/**
	 * code, imageView and encoder are read by QrCodeLayoutListener, so all three must be set
	 * before the first layout pass.
	 */
	String code;
    ImageView imageView;
    QrCodeEncoder encoder;
    
	public static QrCodeDialogFragment newInstance (final String code) {
		QrCodeDialogFragment fragment = new QrCodeDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putString("CODE", code);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	@Override
	public final void onCreate (final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A theme of 0 keeps the default dialog theme for this style.
		this.setStyle(STYLE_NO_TITLE, 0);
		// Without arguments, code stays null and no QR code is drawn.
		if (this.getArguments() != null) {
			this.code = this.getArguments().getString("CODE");
		}
		this.encoder = new QrCodeEncoder();
	}
	
    @Override
	public final View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.k11_dialog_qr_code, container, false);
	}
    
    @Override
    public final void onDetach () {
    	super.onDetach();
    	if (this.imageView != null) {
    		// Drops the view's reference to the drawn bitmap when the fragment leaves its
    		// activity.
    		this.imageView.setImageDrawable(null);	
    	}
    }
    
    @Override
    public final void onViewCreated (final View view, final Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	this.imageView = (ImageView) view.findViewById(R.id.imgQrCode);
		if (!AppUtils.isEmpty(this.code)) {
			// the code is rendered once the image view has been measured
			final ViewTreeObserver viewTreeObserver = this.imageView.getViewTreeObserver();
	        // An observer that is no longer alive cannot take listeners, and in that case the code
	        // is never drawn.
	        if (viewTreeObserver.isAlive()) {
	            viewTreeObserver.addOnGlobalLayoutListener(new QrCodeLayoutListener(this));
	        }
		}
    }
}
