/*
 * Footer for the coupon list, with a no-more tip and a switch button. Button clicks go to
 * OnActionListener.onClickSwitch, and the setters change the button text and the tip's visibility.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

/**
 * 功能描述：我的优惠券recyclerView 的 footerView
 */
public class MyCouponsFooterView extends RelativeLayout {
    private OnActionListener mOnActionListener;
    private TextView tv_noMoreTip;
    private TextView tv_btnSwitch;

    public MyCouponsFooterView(Context context) {
        super(context);
        initContext(context);
    }

    /**
     * This constructor does not inflate the layout. Both text views stay null, so the click hookup
     * and the setters do nothing for an instance built this way.
     */
    public MyCouponsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initContext(Context context){
        View.inflate(context, R.layout.layout_mycoupons_footer,this);
        tv_noMoreTip = (TextView)findViewById(R.id.myCouponsFooter_tv_noMoreTip);
        tv_btnSwitch = (TextView)findViewById(R.id.myCouponsFooter_tv_btnSwitch);
        // Must run after the findViewById calls, because it attaches to tv_btnSwitch.
        addListener();
    }

    private void addListener(){
        if(tv_btnSwitch!=null){
            tv_btnSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so setOnActionListener can be called at
                    // any point before the click.
                    if(mOnActionListener!=null){
                        mOnActionListener.onClickSwitch();
                    }
                }
            });
        }
    }

    public void setOnActionListener(OnActionListener listener){
        this.mOnActionListener = listener;
    }

    /**
     * resId must be a string resource id.
     */
    public void setBtnSwitchText(int resId){
        if(tv_btnSwitch!=null){
            tv_btnSwitch.setText(resId);
        }
    }

    public void setNoMoreTipVisible(boolean isVisible){
        if(tv_noMoreTip!=null){
            tv_noMoreTip.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }

    public interface OnActionListener{
        void onClickSwitch();
    }
}
