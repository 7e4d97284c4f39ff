/*
 * Builds a multi-choice alert dialog from two string-array resources named in the arguments:
 * labels to show and the values behind them, matched by index. Each value found in the selected
 * array starts checked. The check-box listener keeps checkedItems in step with the user's taps,
 * and OK passes the dialog to PickClickListener. Cancel only closes the dialog.
 */
package com.k11.app.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.k11.app.ui.member.OnDataPickListener;

import java.util.Arrays;

/**
 * A list of choices with check boxes, shown from a string array of names and one of values. The
 * given values start checked; OK reports the checked names and values to the listener.
 */
public class MultiSelectDialog extends DialogFragment {

	OnDataPickListener listener;
	String[] models;
	String[] makes;
	boolean singleChoice;
	int selectedIndex;
	boolean[] checkedItems;
	private int titleRes;

	public static DialogFragment newInstance(int displayArrayRes, int valueArrayRes, int titleRes,
			String[] selectedValues, OnDataPickListener listener) {
		MultiSelectDialog dialog = new MultiSelectDialog();
		Bundle args = new Bundle();
		args.putInt("display", displayArrayRes);
		args.putInt("value", valueArrayRes);
		args.putStringArray("selected", selectedValues);
		dialog.setArguments(args);
		dialog.titleRes = titleRes;
		dialog.listener = listener;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		models = getResources().getStringArray(args.getInt("display"));
		makes = getResources().getStringArray(args.getInt("value"));
		String[] selected = args.getStringArray("selected");
		// There is one flag per value, and setMultiChoiceItems indexes these flags by label
		// position, so the label array must be no longer than the value array. For example, values
		// [a, b, c] with selected [b] give [false, true, false].
		checkedItems = new boolean[makes.length];
		for (int i = 0; i < makes.length; i++) {
			// A null selected array leaves every item unchecked.
			checkedItems[i] = selected != null && Arrays.asList(selected).contains(makes[i]);
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(titleRes)
				.setMultiChoiceItems(models, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// which is the tapped label's index, and the same index points into makes.
						checkedItems[which] = isChecked;
					}
				})
				.setPositiveButton(android.R.string.ok, new PickClickListener(this))
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
