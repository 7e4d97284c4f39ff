/*
 * Subclass of BarcodeFragment that supplies its own layout resource, with a factory that stores
 * the barcode format and code in the fragment's arguments.
 */
package com.k11.app.ui.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class QRCodeFragment extends BarcodeFragment {

    public static Fragment newInstance(int barcodeFormat, String code) {
        Bundle args = new Bundle();
        args.putInt(ARG_FORMAT, barcodeFormat);
        args.putString(ARG_CODE, code);
        Fragment fragment = new QRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    int getLayoutResource() {
        return 2130968693;
    }
}
