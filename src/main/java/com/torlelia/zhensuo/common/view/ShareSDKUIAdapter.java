/*
 * Restyles the ShareSDK authorization page when it is created: no pop-up animation and no ShareSDK
 * logo. The title bar becomes 50dp high and full width, in the app title color, with a padded back
 * arrow, a centered white title and a hidden right button.
 */
package com.torlelia.zhensuo.common.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.torlelia.zhensuo.R;

import unnamed.DensityUtil;

public class ShareSDKUIAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        disablePopUpAnimation();
        hideShareSDKLogo();

        TitleLayout llTitle = getTitleLayout();
        ViewGroup.LayoutParams lp = llTitle.getLayoutParams();
        lp.height = DensityUtil.dip2px(getActivity(), 50.0F);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        llTitle.setBackgroundColor(getActivity().getResources().getColor(R.color.default_title_color));

        llTitle.getBtnBack().setImageResource(R.drawable.back_arrow);
        llTitle.getChildAt(1).setVisibility(View.GONE);
        int padding = DensityUtil.dip2px(getActivity(), 10.0F);
        llTitle.getBtnBack().setPadding(padding, padding, padding, padding);

        llTitle.getBtnRight().setText("");
        // The right button becomes a square with the bar's height on each side; INVISIBLE rather
        // than GONE keeps that slot in the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lp.height, lp.height);
        llTitle.getBtnRight().setLayoutParams(params);
        llTitle.getBtnRight().setVisibility(View.INVISIBLE);

        llTitle.getTvTitle().setGravity(Gravity.CENTER);
        llTitle.getTvTitle().setTextColor(0xFFFFFFFF);
        llTitle.getTvTitle().setText(R.string.sharesdk_title_format);
        llTitle.getTvTitle().setTextSize(18);

        // Re-assigning the edited params makes the new height and width take effect.
        llTitle.setLayoutParams(lp);
    }
}
