package com.facebook.drawee.interfaces;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stand-in for Fresco's DraweeController: loads an image into the view it is set on.
 */
public interface DraweeController {
    /** Called by the view when this controller is set on it. */
    void onAttach(SimpleDraweeView view);
}
