/*
 * Shows a code as a barcode image together with its text. newInstance packs a format constant and
 * the code into arguments. onCreate turns them into a ZXing format and builds the encoder, and
 * onCreateView finds the views. onActivityCreated waits for the image view's first layout, so the
 * bitmap is encoded at the view's measured width and height. The text is set at once, but the
 * image appears only after that layout.
 */
package com.k11.app.ui.member;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.k11.app.BaseFragment;
import com.k11.app.QrCodeEncoder;
import com.k11.app.R;
import com.k11.app.ScreenName;

/**
 * A barcode display fragment.
 */
@ScreenName(value = "Barcode")
public class BarcodeFragment extends BaseFragment {

    public static final String ARG_FORMAT = "FORMAT";

    public static final String ARG_CODE = "CODE";

    /**
     * Values for ARG_FORMAT; any other value is drawn as CODE_128.
     */
    public static final int CODE_128 = 1;

    public static final int QR = 2;

    ImageView mImageView;

    private TextView mTextView;

    BarcodeFormat mFormat = BarcodeFormat.CODE_128;

    String mCode;

    /**
     * Draws the barcode bitmap.
     */
    QrCodeEncoder mBarcodeDrawer;

    /**
     * Create the fragment through this method, because onCreate reads the arguments without a null
     * check.
     */
    public static Fragment newInstance(int barcodeFormat, String code) {
        Bundle args = new Bundle();
        args.putInt(ARG_FORMAT, barcodeFormat);
        args.putString(ARG_CODE, code);
        Fragment f = new BarcodeFragment();
        f.setArguments(args);
        return f;
    }

    int getLayoutResource() {
        return R.layout.fragment_barcode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ViewTreeObserver vto = mImageView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the bitmap is encoded only once, not on every later
                    // layout; from the view's current observer, since the one taken before the
                    // view was attached is merged into the window's and dead by now.
                    mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Width and height are known only after layout, which is why encoding waits
                    // for this callback.
                    int height = mImageView.getHeight();
                    int width = mImageView.getWidth();
                    Bitmap bm = null;
                    try {
                        // On a WriterException bm stays null and the image view stays empty, while
                        // the text is still shown.
                        bm = mBarcodeDrawer.encode(mCode, mFormat, width, height);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    if (bm != null) {
                        mImageView.setImageBitmap(bm);
                    }
                }
            });
        }
        mTextView.setText(mCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing format reads as 0 and falls through to the default, CODE_128.
        switch (getArguments().getInt(ARG_FORMAT)) {
            case BarcodeFragment.CODE_128:
                mFormat = BarcodeFormat.CODE_128;
                break;

            case BarcodeFragment.QR:
                mFormat = BarcodeFormat.QR_CODE;
                break;

            default:
                mFormat = BarcodeFormat.CODE_128;
                break;
        }
        mCode = getArguments().getString(ARG_CODE);
        mBarcodeDrawer = new QrCodeEncoder((byte) 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        mImageView = (ImageView) view.findViewById(R.id.imageView);
        mTextView = (TextView) view.findViewById(R.id.text);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the bitmap from the view when the fragment leaves its activity.
        mImageView.setImageDrawable(null);
    }
}
