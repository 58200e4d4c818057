/*
 * Shows home-page area entries as icon-and-name cells, sizes each icon from the screen width,
 * loads it through the shared ImageLoader and opens the entry's url when the cell is tapped.
 * onCreateViewHolder inflates one cell layout. onBindViewHolder reads mBeans from the base adapter
 * at the given position, sizes and fills the cell, and sets its click listener. A tap records a
 * statistics event and then launches a VIEW intent for the url. Any exception on the tap path is
 * caught and printed.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.home.bean.HomeAreaMultipleBean;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * Explain 首页Item适配器
 */

public class HomeAreaMultipleItemAdapter extends GMRecyclerAdapter<HomeAreaMultipleBean> {

    /**
     * Cell width in pixels is the screen width minus 90dp, divided among five cells. If 90dp
     * converts to 270px on a 1080px-wide screen, each cell gets (1080 - 270) / 5 = 162. It is
     * computed once, when the adapter is created.
     */
    public int itemSize = (ScreenUtils.getScreenWidth() - DensityUtils.dipToPx(90.0F)) / 5;

    public HomeAreaMultipleItemAdapter(@NonNull Context context, List<HomeAreaMultipleBean> beans) {
        super(context, beans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeAreaMultipleViewHolder(View.inflate(mContext, R.layout.listitem_home_area_mutiple, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HomeAreaMultipleViewHolder viewHolder = (HomeAreaMultipleViewHolder) holder;

        //修改宽度
        viewHolder.mIv.getLayoutParams().width = itemSize;
        // Height keeps a 22:27 ratio to the width, using integer division. For a width of 162 this
        // gives 162 * 22 / 27 = 132.
        viewHolder.mIv.getLayoutParams().height = itemSize * 22 / (27 + 0);

        ImageLoader.getInstance().displayImage(mBeans.get(position).icon, viewHolder.mIv, Constants.displayOptions);
        viewHolder.mTv.setText(mBeans.get(position).name);


        viewHolder.mLlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent before the launch, so it is recorded even if parsing the url
                // or starting the activity then throws. Both read mBeans at the position captured
                // when the cell was bound.
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("icon_name", mBeans.get(position).name);
                    StatisticsSDK.onEvent("home_click_icon_area_someone", param);
                    //跳转
                    ActivityLauncher.startActivity(mContext, new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mBeans.get(position).url)), viewHolder.mLlView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The fields are public so the generated _ViewBinding class can assign them and null them out.
     */
    public static class HomeAreaMultipleViewHolder extends BaseViewHolder {
        @BindView(R.id.item_home_area_multiple)
        public LinearLayout mLlView;
        @BindView(R.id.item_home_area_multiple_iv)
        public ImageView mIv;
        @BindView(R.id.item_home_area_multiple_tv)
        public TextView mTv;


        public HomeAreaMultipleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
