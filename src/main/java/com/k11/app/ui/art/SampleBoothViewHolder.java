/*
 * Holds one list row with a text line and a transcript that a toggle label expands and collapses
 * through AppUtils. The toggle's current label is its only state: showing the show-transcript
 * string means the transcript is collapsed. init puts a reused row back into that collapsed state,
 * and setText fills the main text.
 */
package com.k11.app.ui.art;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.k11.app.R;
import com.k11.app.utility.AppUtils;

/**
 * View holder for a sample booth item.
 */
public class SampleBoothViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTextView;

    final TextView mTranscriptTextView;

    final TextView mTranscriptToggle;

    public SampleBoothViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mTextView = (TextView) itemView.findViewById(R.id.text);
        mTranscriptTextView = (TextView) itemView.findViewById(R.id.transcript_text);

        // Measures the transcript at the full display width with unconstrained height, so it has a
        // measured size before its first expand.
        mTranscriptTextView.measure(View.MeasureSpec.makeMeasureSpec(itemView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mTranscriptToggle = (TextView) itemView.findViewById(R.id.transcript_toggle);
        mTranscriptToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String expandString = mTranscriptToggle.getContext().getResources().getString(R.string.show_transcript);
                // The label on screen decides the action; any text other than the show string is
                // treated as the expanded state.
                if (mTranscriptToggle.getText().equals(expandString)) {
                    // Expand
                    mTranscriptToggle.setText(R.string.hide_transcript);
                    AppUtils.expandView(mTranscriptTextView, 0);
                } else {
                    // Collapse
                    mTranscriptToggle.setText(R.string.show_transcript);
                    AppUtils.collapseView(mTranscriptTextView);
                }
            }
        });
    }

    /**
     * Hides the transcript and resets the label together; resetting only one of them would make
     * the next tap act on the wrong state.
     */
    public void init() {
        mTranscriptTextView.setVisibility(View.GONE);
        mTranscriptToggle.setText(R.string.show_transcript);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
