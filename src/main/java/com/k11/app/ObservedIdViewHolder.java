/*
 * Plain holder wrapping one inflated row; it adds no fields or behaviour.
 */
package com.k11.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ObservedIdViewHolder extends RecyclerView.ViewHolder {
    public ObservedIdViewHolder(View itemView) {
        super(itemView);
    }
}
