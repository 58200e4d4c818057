/*
 * Turns the RatingBar's own rating changes into a whole-number level from 0 to 5 plus a matching
 * satisfaction string resource, and passes both to a callback. The bar registers itself as its
 * change listener at construction, so replacing that listener stops the callback.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import com.torlelia.zhensuo.R;

public class RatingForTopicSupplyment extends RatingBar implements RatingBar.OnRatingBarChangeListener {

    /**
     * Kept only to resolve the satisfaction strings when the rating changes.
     */
    private Context context;
    private RatingCallback mCallback;

    public RatingForTopicSupplyment(Context context) {
        this(context, null);
    }

    private void initialize(Context context) {
        this.context = context;
        // A RatingBar holds a single change listener, so this registration is what drives the
        // callback.
        setOnRatingBarChangeListener(this);
    }

    public RatingForTopicSupplyment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void setCallBack(RatingCallback callBack) {
        mCallback = callBack;
    }

    public interface RatingCallback {
        void onRatingChanged(float ratingNum, String ratingText);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Changes before a callback is set are dropped, not replayed later.
        if (mCallback == null) {
            return;
        }
        // Fractional ratings round up to the next level, e.g. 2.5 reports 3 with the normal
        // string; a rating above 5 matches no branch and reports nothing.
        if (rating == 0) {
            mCallback.onRatingChanged(0, context.getString(R.string.satisfaction_null));
        } else if (rating <= 1) {
            mCallback.onRatingChanged(1, context.getString(R.string.satisfaction_verysad));
        } else if (rating <= 2) {
            mCallback.onRatingChanged(2, context.getString(R.string.satisfaction_sad));
        } else if (rating <= 3) {
            mCallback.onRatingChanged(3, context.getString(R.string.satisfaction_normal));
        } else if (rating <= 4) {
            mCallback.onRatingChanged(4, context.getString(R.string.satisfaction_good));
        } else if (rating <= 5) {
            mCallback.onRatingChanged(5, context.getString(R.string.satisfaction_verygood));

        }
    }
}
