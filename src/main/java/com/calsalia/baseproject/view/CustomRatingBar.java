/*
 * RatingBar preset to five whole stars, with a simpler listener that passes on only the new
 * rating.
 */
package com.calsalia.baseproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 五星评分条，每次一颗星，评分变化时回调OnRatingChangeListener
 */
public class CustomRatingBar extends RatingBar {

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        // Passing the platform ratingBarStyle keeps the standard look. The star count and step
        // size are set afterwards, so they override any values from XML attributes.
        super(context, attrs, android.R.attr.ratingBarStyle);
        setNumStars(5);
        setStepSize(1);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        // Replaces any listener set earlier. fromUser is dropped, so programmatic rating changes
        // also reach the listener.
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (listener != null) {
                    listener.onRatingChange(rating);
                }
            }
        });
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
