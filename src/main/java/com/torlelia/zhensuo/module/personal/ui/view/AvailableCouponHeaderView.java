/*
 * Header for an available-coupons list. The constructor inflates a layout into this view and keeps
 * the text and the clickable row found in it. Taps on that row go to an optional listener, which
 * is set later through setOnClickNonUseListener. Callers change the row's text through
 * setCouponDes.
 */
package com.torlelia.zhensuo.module.personal.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class AvailableCouponHeaderView extends RelativeLayout{
    public Context context;
    public TextView nonUseText;
    public RelativeLayout nonUseLayout;
    public OnClickNonUseListener clickNonUseListener;

    public AvailableCouponHeaderView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public final void initView(){
        inflate(getContext(), R.layout.header_my_available_coupon, this);
        nonUseText = findViewById(R.id.myAvailableCoupons_tv_nonuse);
        nonUseLayout = findViewById(R.id.myAvailableCoupons_rl_nonuse);
        nonUseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before a listener is set, or after it is set to null, do nothing.
                if (clickNonUseListener != null) {
                    clickNonUseListener.OnClickNonUseClick();
                }
            }
        });
    }

    public void setCouponDes(String des)
    {
        nonUseText.setText(des);
    }

    public void setCouponNonUseSelected(boolean isSelected)
    {
    }

    /**
     * Only one listener is kept, so a later call replaces an earlier one.
     */
    public void setOnClickNonUseListener(OnClickNonUseListener l)
    {
        this.clickNonUseListener = l;
    }

    public interface OnClickNonUseListener{
        void OnClickNonUseClick();
    }
}
