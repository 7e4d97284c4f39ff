/*
 * Progress dialog that cannot be dismissed: it inflates a progress layout into a styled Dialog and
 * blocks cancelling by the back key and by touches outside the dialog.
 */
package com.k11.app.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.k11.app.R;

public final class ProgressDialogFragment extends DialogFragment {
	
	@Override
	public final void onActivityCreated (final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set on the fragment as well, and isCancelable below always returns false.
		this.setCancelable(false);
	}
	
	@Override
	public final boolean isCancelable () {
		return false;
	}
	
	@Override
	public final Dialog onCreateDialog (final Bundle savedInstanceState) {
		Dialog dialog = new Dialog(this.getActivity(), R.style.K11StyleProgressDialog);
		dialog.setContentView(View.inflate(this.getActivity(), R.layout.k11_progress_dialog, null));
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

}
