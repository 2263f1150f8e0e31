/*
 * Turns off the top fading edge of a RecyclerView while leaving the bottom edge strength to
 * RecyclerView's own calculation.
 */
package com.quadazo.stickerskpop.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BottomFadingRecyclerView extends RecyclerView {

    public BottomFadingRecyclerView(Context context) {
        super(context);
    }

    public BottomFadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each constructor passes its arguments straight to RecyclerView, so the view can be built in
     * code or inflated from XML with a style.
     */
    public BottomFadingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // No fading at the top, so only the bottom edge fades
    @Override
    protected float getTopFadingEdgeStrength() {
        return 0.0f;
    }

}
