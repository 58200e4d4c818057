/*
 * Shows a popup list of phone area codes near an anchor view. Its height, list margins and
 * position depend on an isFrom mode of 0, 1 or 2. The constructor configures the window, inflates
 * the list and at once requests the codes through ApiClient2. The callback fills the list with an
 * AreaCodeAdapter that receives the same mode and action listener. getAreaCodeStatus reports
 * whether a non-empty list has arrived.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.PhoneAreaCode;
import com.torlelia.zhensuo.module.personal.ui.adapter.AreaCodeAdapter;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.ApiClient2;

public class PhoneAreaCodePopupWindow extends PopupWindow{
    private View mContentView;

    private Context mContext;
    /**
     * Mode 0 is the default, 1 is a drop-down with wrapped height, and 2 insets the list. Any
     * other value sets no height, and showPopupWindow then only calls update without showing
     * anything.
     */
    private int mIsFrom;
    private AreaCodeAdapter.OnActionListener mOnActionListener;
    private List<PhoneAreaCode> mAreaCodes;

    //Views
    private SpringbackListView mLvCountryCodeContent;

    public PhoneAreaCodePopupWindow(Context context, int isFrom, AreaCodeAdapter.OnActionListener onActionListener, OnDismissListener onDismissListener){
        this.mContext = context;
        this.mIsFrom = isFrom;
        this.mOnActionListener = onActionListener;

        LayoutInflater lf = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mContentView = lf.inflate(R.layout.layout_phone_area_code, null);

        this.setContentView(mContentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Transparent background. Together with setFocusable and setOutsideTouchable, a touch
        // outside the content dismisses the window.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // ADJUST_RESIZE lets the popup resize when the soft keyboard opens.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.update();

        this.setOnDismissListener(onDismissListener);

        mLvCountryCodeContent = (SpringbackListView) mContentView.findViewById(R.id.overseas_country_code_lv_content);

        switch (mIsFrom){
            case 0:
                //默认状态
                this.setHeight(ScreenUtils.getScreenHeight()/3);
                break;
            case 2:
                // The cast assumes the list's parent in layout_phone_area_code is a
                // RelativeLayout. The 35 dp margins inset the list on both sides.
                ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams) mLvCountryCodeContent.getLayoutParams();
                lp.setMargins(DensityUtils.dpToPx(35),0,DensityUtils.dpToPx(35),0);
                mLvCountryCodeContent.setLayoutParams(lp);
                this.setHeight(ScreenUtils.getScreenHeight()/3);
                break;
            case 1:
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mLvCountryCodeContent.setVerticalFadingEdgeEnabled(false);
                break;
        }

        // The request starts during construction, so the list can still be empty when the popup is
        // first shown.
        getPhoneAreaCode();
    }

    private void handleAreaCode(List<PhoneAreaCode> phoneAreaCodes) {
        // A null result (the error path) or an empty one leaves mAreaCodes and the current adapter
        // unchanged.
        if (phoneAreaCodes == null || phoneAreaCodes.size() == 0){
            return;
        }
        mAreaCodes = phoneAreaCodes;

        AreaCodeAdapter adapter =
                new AreaCodeAdapter(mContext, phoneAreaCodes, mOnActionListener, mIsFrom);

        // The adapter is set on the inner view returned by getRefreshableView, not on the
        // SpringbackListView itself.
        mLvCountryCodeContent.getRefreshableView().setAdapter(adapter);
    }

    public void getPhoneAreaCode() {
        ApiClient2.getApi().getPhoneAreaCode().enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object result, GMResponse response) {
                // The result is cast to List<PhoneAreaCode> without a check.
                handleAreaCode((List<PhoneAreaCode>) result);
            }

            @Override
            public void onError(int required, int code, String error) {
                handleAreaCode(null);
            }
        });
    }

    public void showPopupWindow(View towardsView) {
        // 得到点击控件的坐标
        int[] location = new int[2];
        // Fills location with the x and y of the anchor's top-left corner within its window.
        towardsView.getLocationInWindow(location);

        switch (mIsFrom){
            case 0:
                //默认状态
                if (mContext instanceof Activity) {
                    // The popup's top is placed at the anchor's top plus its height plus 20 dp.
                    // For example, anchor y 300, height 100 and 20 dp at density 3 give 300 + 100
                    // + 60 = 460 px. If the context is not an Activity nothing is shown, but
                    // update still runs.
                    this.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                            Gravity.NO_GRAVITY, 0, (int)DensityUtils.dpToPxFloat(20)+ towardsView.getHeight() + location[1]);
                }
                this.update();
                break;
            case 2:
                if (mContext instanceof Activity) {
                    this.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                            Gravity.NO_GRAVITY, 0, (int) DensityUtils.dpToPxFloat(26) + towardsView.getHeight() + location[1]);
                }
                this.update();
                break;
            case 1:
                // Mode 1 positions against the anchor directly, 9 dp below its bottom edge.
                showAsDropDown(towardsView, 0, DensityUtils.dpToPx(9));
                this.update();
                break;
            default:
                this.update();
                break;
        }
    }

    /**
     * True only after a non-empty list has been received.
     */
    public boolean getAreaCodeStatus(){
        if (mAreaCodes!=null && mAreaCodes.size()>0){
            return true;
        }else{
            return false;
        }
    }

}
