/*
 * Shows a list of welfare banners, each with an image, a title and an optional countdown row, and
 * opens the banner's link when an item is tapped. onBindViewHolder reads the bean at the given
 * position from the inherited mBeans and fills the holder's views. The holder is an inner class,
 * so its click listener reads the same mBeans and mContext as the adapter and finds the bean by
 * the holder's position at click time.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.base.recycler.GMRecyclerAdapter;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownView4;
import com.torlelia.zhensuo.module.home.bean.HomeWelfareSpecialBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PageInfoUtils;
import unnamed.PrefKeys;

//福利社
public class HomeWelfareSpecialAdapter extends GMRecyclerAdapter<HomeWelfareSpecialBean> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeWelfareSpecialViewHolder(View.inflate(mContext, R.layout.listitem_home_welfare_special, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HomeWelfareSpecialViewHolder viewHolder = (HomeWelfareSpecialViewHolder) holder;
        final HomeWelfareSpecialBean bean = mBeans.get(position);
        ImageLoader.getInstance().displayImage(bean.slide_img, viewHolder.mIv, PrefKeys.DISPLAY_OPTIONS);
        viewHolder.mTvTitle.setText(bean.title);
        // A countdown of zero or less hides the whole countdown row. For example, countdown 0
        // gives GONE, while countdown 120 is passed to setTime and the row is shown.
        if (bean.countdown <= 0) {
            viewHolder.mLlCountdown.setVisibility(View.GONE);
        } else {
            viewHolder.mCvCountdown.setTime(bean.countdown);
            // The listener hides the row once the countdown ends, so a banner whose time runs out
            // while on screen loses its timer.
            viewHolder.mCvCountdown.setOnActionListener(new CountDownView4.OnActionListener() {
                @Override
                public void onTimeOut() {
                    viewHolder.mLlCountdown.setVisibility(View.GONE);
                }
            });
            // Set explicitly because holders are reused: a holder whose row was hidden for an
            // earlier item would otherwise stay hidden.
            viewHolder.mLlCountdown.setVisibility(View.VISIBLE);
        }
    }

    public HomeWelfareSpecialAdapter(Context context, List<HomeWelfareSpecialBean> list) {
        super(context, list);
    }

    public class HomeWelfareSpecialViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @Bind(R.id.listitem_home_welfare_iv)
        public ImageView mIv;
        @Bind(R.id.listitem_home_welfare_tv_content)
        public TextView mTvTitle;
        @Bind(R.id.listitem_home_welfare_rl_countdown)
        public LinearLayout mLlCountdown;
        @Bind(R.id.listitem_home_welfare_cv_seckillTime)
        public CountDownView4 mCvCountdown;

        public HomeWelfareSpecialViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click event is sent before navigation and outside the try block, so it
                    // is recorded even when opening the link fails.
                    Map<String, Object> staticEventValues = new HashMap<>();
                    staticEventValues.put("page_name", PageInfoUtils.getPageInfo(mIv).pageName);
                    staticEventValues.put("banner_id", mBeans.get(getPosition()).banner_id);
                    staticEventValues.put("special_id", mBeans.get(getPosition()).special_id);
                    staticEventValues.put("position", getPosition());
                    staticEventValues.put("url", mBeans.get(getPosition()).slide_url);
                    StatisticsSDK.onEvent("on_click_welfare_banner", staticEventValues);
                    // Any exception from parsing slide_url or starting the activity is only
                    // printed, so a bad link leaves the user on the same screen.
                    try {
                        PageInfoUtils.startActivity(mContext, new Intent(
                                Intent.ACTION_VIEW, Uri.parse(mBeans.get(getPosition()).slide_url)), mIv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
