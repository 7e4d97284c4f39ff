package com.k11.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A radio group shown as segments (ExhibitionsFragment keeps a field of this type).
 */
public class SegmentedRadioGroup extends RadioGroup {

    /**
     * There is only the inflation constructor, so this view comes from layout XML.
     */
    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
