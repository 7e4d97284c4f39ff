package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * Stand-in for Fresco's SimpleDraweeView (Fresco's pipeline needs native libraries that do not
 * load here): an ImageView that shows the image its controller loads, at an aspect ratio if set.
 */
public class SimpleDraweeView extends ImageView {
    private DraweeController mController;
    private float mAspectRatio;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads the image at the URI (http(s), file, res, content) off the main thread and shows it. */
    @Override
    public void setImageURI(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
    }

    /** Clears the image shown and lets the controller load its own. */
    public void setController(DraweeController controller) {
        mController = controller;
        setImageDrawable(null);
        if (controller != null) {
            controller.onAttach(this);
        }
    }

    public DraweeController getController() {
        return mController;
    }

    /** Width over height; a side left to wrap its content is then sized from the other side. */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (mAspectRatio <= 0 || lp == null) {
            return;
        }
        int horizontalPadding = getPaddingLeft() + getPaddingRight(), verticalPadding = getPaddingTop() + getPaddingBottom();
        // Only WRAP_CONTENT is sized from the ratio here; Fresco also sizes a side laid out as 0.
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) ((width - horizontalPadding) / mAspectRatio + verticalPadding));
        } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            int height = getMeasuredHeight();
            setMeasuredDimension((int) ((height - verticalPadding) * mAspectRatio + horizontalPadding), height);
        }
    }
}
