/*
 * Wraps a WelfareSpecialRecyclerview in a header. It inflates a layout and binds the list through
 * ButterKnife. setData shows or hides the list and passes a countdown timeout on to a
 * WelfareHomeHeader.OnActionListener, which setOnActionListener stores.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;

import java.util.List;

public class WelfareHomeHeaderSpecialView extends RelativeLayout {

    @BindView(R.id.welfareHomeHeader_special_rv)
    public WelfareSpecialRecyclerview welfareSpecialRecyclerview;
    /**
     * This may be null. It is read only when the timeout fires, so it can be set before or after
     * setData.
     */
    public WelfareHomeHeader.OnActionListener actionListener;

    public WelfareHomeHeaderSpecialView(Context context) {
        super(context);
        initView();
    }

    public WelfareHomeHeaderSpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WelfareHomeHeaderSpecialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.layout_welfare_home_header_special, this);
        ButterKnife.bind(this);
    }

    public void setData(List<WelfareSpecial> datas) {
        // A null or empty list hides the recycler view and leaves any earlier timeout listener in
        // place.
        if(datas != null && datas.size() > 0){
            welfareSpecialRecyclerview.setVisibility(View.VISIBLE);
            welfareSpecialRecyclerview.setData(datas);
            welfareSpecialRecyclerview.setOnActionListener(new WelfareSpecialRecyclerview.OnActionListener() {
                @Override
                public void onTimeOut() {
                    // When no listener is set, the timeout is ignored.
                    if(actionListener != null){
                        actionListener.onCountdownTimeOut();
                    }
                }
            });
        }else{
            welfareSpecialRecyclerview.setVisibility(View.GONE);
        }
    }

    public void setOnActionListener(WelfareHomeHeader.OnActionListener actionListener){
        this.actionListener = actionListener;
    }
}
