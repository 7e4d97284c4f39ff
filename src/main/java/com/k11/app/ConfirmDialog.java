/*
 * Alert dialog fragment built from a title, an HTML message and up to three AlertButtons.
 * newInstance stores these in fields, and onCreateDialog turns them into an AlertDialog when the
 * fragment is shown.
 */
package com.k11.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;

public final class ConfirmDialog extends DialogFragment {
    private String message = "";
    private String title;
    private AlertButton positiveButton = null;
    private AlertButton neutralButton = null;
    private AlertButton negativeButton = null;

    /**
     * Buttons map by position: the first is positive, the second negative and the third neutral,
     * and any further ones are ignored. For example, two buttons give only positive and negative,
     * and a null or empty array leaves all three null.
     */
    public static ConfirmDialog newInstance(String title, String message, AlertButton... buttons) {
        ConfirmDialog f = new ConfirmDialog();

        f.message = message;
        f.title = title;

        if (buttons != null) {
            if (buttons.length > 0) {
                f.positiveButton = buttons[0];
            }
            if (buttons.length > 1) {
                f.negativeButton = buttons[1];
            }
            if (buttons.length > 2) {
                f.neutralButton = buttons[2];
            }
        }

        return f;
    }

    public static ConfirmDialog newInstance(String message, AlertButton... buttons) {
        return ConfirmDialog.newInstance(null, message, buttons);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A null title falls back to the notice_text string, and the message is parsed as HTML, so
        // tags such as <b> render.
        String titleText = title == null ? getString(R.string.notice_text) : title;

        builder.setIcon(R.mipmap.ic_launcher).setTitle(titleText).setMessage(Html.fromHtml(message));

        // A positive button is always added: with none supplied it shows the platform OK text and
        // has no listener, so clicking it only closes the dialog.
        String positiveButtonText = getString(android.R.string.ok);
        DialogInterface.OnClickListener positiveButtonClickListener = null;
        if(positiveButton != null){
            positiveButtonText = positiveButton.getButtonText();
            positiveButtonClickListener = positiveButton;
        }
        builder.setPositiveButton(positiveButtonText, positiveButtonClickListener);

        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton.getButtonText(), negativeButton);
        }
        if (neutralButton != null) {
            builder.setNeutralButton(neutralButton.getButtonText(), neutralButton);
        }

        return builder.create();
    }
}
