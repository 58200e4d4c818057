package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.home.bean.HomeAreaSingleBean;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityLauncher;

/**
 * The row of single entries under the home header (icon and name); a tap opens the entry's url.
 */
public class HomeAreaSingleAdapter extends GMRecyclerAdapter<HomeAreaSingleBean> {

    public HomeAreaSingleAdapter(@NonNull Context context, List<HomeAreaSingleBean> beans) {
        super(context, beans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeAreaSingleViewHolder(View.inflate(mContext, R.layout.listitem_home_area_single, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HomeAreaSingleViewHolder viewHolder = (HomeAreaSingleViewHolder) holder;
        final HomeAreaSingleBean bean = mBeans.get(position);
        ImageLoader.getInstance().displayImage(bean.icon, viewHolder.icon, Constants.displayOptions);
        viewHolder.name.setText(bean.name);
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("icon_name", bean.name);
                param.put("icon_id", bean.id);
                param.put("position", position);
                StatisticsSDK.onEvent("home_click_icon_area_single", param);
                if (TextUtils.isEmpty(bean.url)) {
                    return;
                }
                try {
                    ActivityLauncher.startActivity(mContext, new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), viewHolder.root);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static class HomeAreaSingleViewHolder extends BaseViewHolder {
        public LinearLayout root;
        public ImageView icon;
        public TextView name;

        public HomeAreaSingleViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_home_area_single);
            icon = itemView.findViewById(R.id.item_home_area_single_iv);
            name = itemView.findViewById(R.id.item_home_area_single_tv);
        }
    }
}
