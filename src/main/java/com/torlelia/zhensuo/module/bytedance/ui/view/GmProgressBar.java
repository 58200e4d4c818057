/*
 * Wraps a SelectProgressBar with a pop-up label that shows the chosen value above the bar. Styled
 * XML attributes are read once and handed to the bar, and the pop icon's measured width is passed
 * to the bar on each layout. The bar reports back through select(): that callback notifies the
 * listener when the value changed, and shows or hides the label. setFunction loads a tag's range,
 * default and current value into the bar.
 */
package com.torlelia.zhensuo.module.bytedance.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.bytedance.model.bean.FacePlasticConfigBean;

public class GmProgressBar extends RelativeLayout implements SelectProgressBar.SelectListener {
    public SelectProgressBar progressBar;
    public RelativeLayout popLayout;
    public TextView valueText;
    public LinearLayout.LayoutParams popLayoutParams;
    public ImageView popIcon;

    public GmProgressBar(Context context) {
        this(context, null);
    }

    public GmProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GmProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, context);
    }


    public interface OnProgressChangeListener {
        void progressChanged(int value);
    }

    public OnProgressChangeListener progressChangeListener;
    public void setProgressChangeListener(OnProgressChangeListener listener){
        this.progressChangeListener = listener;
    }

    public final void applyAttributes(AttributeSet attrs, Context context) {
        // Attributes are read by index within the GmProgressBar styleable, and the literal
        // defaults are used when an attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GmProgressBar);
        int progressColor = typedArray.getColor(2, 16666498);
        int progressBackgroundColor = typedArray.getColor(3, 16777215);
        int pointColor = typedArray.getColor(4, 16777215);
        float progressHeight = typedArray.getDimension(5, 24);
        float pointRadius = typedArray.getDimension(0, 8);
        float weight = typedArray.getDimension(1, 4);
        // Recycled only after all values are read, because a recycled TypedArray must not be used
        // again.
        typedArray.recycle();
        progressBar.setAttrs(progressColor, progressBackgroundColor, pointColor, progressHeight, pointRadius, weight);
    }

    public final void initView(AttributeSet attrs, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.gm_progress_bar, this, false);
        progressBar = view.findViewById(R.id.spb_progress);
        progressBar.setSelectListener(this);
        popLayout = view.findViewById(R.id.rl_pop);
        popIcon = view.findViewById(R.id.iv_pop);
        // The cast needs popLayout's parent in the layout to be a LinearLayout, otherwise it
        // throws ClassCastException.
        popLayoutParams = (LinearLayout.LayoutParams) popLayout.getLayoutParams();
        valueText = view.findViewById(R.id.tv_select_value);
        addView(view);
        // Runs last because it calls into progressBar, which must already be looked up.
        applyAttributes(attrs, context);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The icon's measured width goes to the bar before the children are laid out, so the bar
        // can use it when placing the label.
        int measuredWidth = popIcon.getMeasuredWidth();
        progressBar.setPopWidth(measuredWidth);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void select(int start, int lastValue, int value, int popLeft, boolean initFlag) {
        boolean valueChanged = lastValue != value;
        // The listener is skipped when value equals lastValue, so repeated reports of the same
        // value do not fire it.
        if (progressChangeListener != null && valueChanged) {
            progressChangeListener.progressChanged(value);
        }

        if(initFlag) {
            // The label shows the value relative to start: with start 10 and value 35 it reads
            // "25". It is then moved to popLeft and made visible.
            valueText.setText(String.valueOf(value - start));
            popLayoutParams.leftMargin = popLeft;
            popLayout.setLayoutParams(popLayoutParams);
            popLayout.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the label's space in the layout, unlike GONE.
            popLayout.setVisibility(INVISIBLE);
        }
    }

    public void setFunction(FacePlasticConfigBean.FaceByteEffect.Tag tag) {
        // The tag's select_value becomes the bar's current value, between its min_value and
        // max_value, with default_value passed alongside.
        int progress = tag.select_value;
        progressBar.setValues(tag.min_value, tag.max_value, tag.default_value, progress);
    }
}
