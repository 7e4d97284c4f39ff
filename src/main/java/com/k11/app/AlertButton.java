/*
 * A dialog click listener that also supplies its own button caption.
 */
package com.k11.app;

import android.content.DialogInterface;

public interface AlertButton extends DialogInterface.OnClickListener {

    String getButtonText();
}
