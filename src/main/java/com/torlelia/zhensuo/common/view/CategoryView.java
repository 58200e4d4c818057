/*
 * Lays out a fixed header of 19 category tiles, two animated GIF tiles and seventeen static
 * images, whose row heights scale with the screen width. Each tile is bound to one list entry by
 * its position. setData shows the view and binds the list, or hides the view when the list is null
 * or empty. Each tile loads its entry's icon. On click, it logs a statistics event with the
 * entry's name, index and url, then opens the url as an ACTION_VIEW intent.
 */
package com.torlelia.zhensuo.common.view;

import com.selledex.live.utils.GifImageView;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.statistics.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeCategory;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.Logger2;
import unnamed.ScreenUtils;

public class CategoryView extends LinearLayout {
    private static final String TAG = CategoryView.class.getSimpleName();
    private Context mContext;

    private ImageView iv_2, iv_12, iv_21, iv_22, iv_31, iv_41, iv_51;
    private ImageView iv_left_0, iv_left_1, iv_left_2, iv_left_3, iv_right_0, iv_right_1, iv_right_2, iv_right_3, iv_right_4, iv_right_5;
    private GifImageView gif_1, gif_6;

    /**
     * Screen width is read once in init, and the tile-row heights are derived from it.
     */
    private int mScreenW;
    private List< WelfareHomeCategory> mBeans;
    private WelfareHomeCategory mWelfareHomeCategory;

    public CategoryView(Context context) {
        super(context);
        init(context, null);
    }

    public CategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);

        mScreenW = ScreenUtils.getScreenWidth();

        View contentView = View.inflate(mContext, R.layout.layout_welfare_home_header_category, this);

        gif_1 = contentView.findViewById(R.id.welfareHomeHeader_groups_gif);
        iv_2 = contentView.findViewById(R.id.welfareHomeHeader_groups_iv_A_2);
        iv_12 = contentView.findViewById(R.id.welfareHomeHeader_groups_iv_A_3);
        iv_21 = contentView.findViewById(R.id.welfareHomeHeader_groups_iv_A_4);
        iv_22 = contentView.findViewById(R.id.welfareHomeHeader_groups_iv_A_5);
        iv_31 = contentView.findViewById(R.id.welfareHomeHeader_groups_iv_A_6);
        iv_41 = contentView.findViewById(R.id.welfareHomeHeader_groups_iv_A_7);
        iv_51 = contentView.findViewById(R.id.welfareHomeHeader_groups_iv_A_8);
        gif_6 = contentView.findViewById(R.id.welfareHomeHeader_groups_gif_B_9);

        iv_left_0 = (ImageView) contentView.findViewById(R.id.welfareHomeHeader_groups_iv_B_10);
        iv_left_1 = (ImageView) contentView.findViewById(R.id.welfareHomeHeader_groups_iv_B_11);
        iv_left_2 = (ImageView) contentView.findViewById(R.id.welfareHomeHeader_groups_iv_B_12);
        iv_left_3 = (ImageView) contentView.findViewById(R.id.welfareHomeHeader_groups_iv_B_13);

        iv_right_0 = (ImageView) contentView.findViewById(R.id.welfareHomeHeader_groups_iv_C_14);
        iv_right_1 = (ImageView) contentView.findViewById(R.id.welfareHomeHeader_groups_iv_C_15);
        iv_right_2 = (ImageView) contentView.findViewById(R.id.welfareHomeHeader_groups_iv_C_16);
        iv_right_3 = (ImageView) contentView.findViewById(R.id.welfareHomeHeader_groups_iv_C_17);
        iv_right_4 = (ImageView) contentView.findViewById(R.id.welfareHomeHeader_groups_iv_C_18);
        iv_right_5 = (ImageView) contentView.findViewById(R.id.welfareHomeHeader_groups_iv_C_19);

        //调整view宽高
        int width_1 = mScreenW;
        // Each row keeps its ratio to a 730-wide design: height = rowUnits × screenWidth / 730,
        // truncated to an int. On a 1080-pixel screen the 156 rows get 230, the 77 row gets 113
        // and the 150 row gets 221.
        int height_1 = (int) (156 * width_1 / 730f);
        setViewHeight(contentView.findViewById(R.id.welfareHomeHeader_groups_ll_A_up), height_1);

        int width_2 = mScreenW;
        int height_2 = (int) (77 * width_2 / 730f);
        setViewHeight(contentView.findViewById(R.id.welfareHomeHeader_groups_ll_A_below), height_2);


        int width_3 = mScreenW;
        int height_3 = (int) (156 * width_3 / 730f);
        setViewHeight(contentView.findViewById(R.id.welfareHomeHeader_groups_ll_B), height_3);

        int width_4 = mScreenW;
        int height_4 = (int) (150 * width_4 / 730f);
        setViewHeight(contentView.findViewById(R.id.welfareHomeHeader_groups_ll_C), height_4);
    }

    /**
     * Binds entries by fixed index: 0 and 8 go to the GIF tiles, 1–7 to the upper image rows, 9–12
     * to the left column and 13–18 to the right column. Because indices up to 18 are read, the
     * list must hold at least 19 entries.
     */
    private void notifyDataChanged() {

        // The GIF tiles take the url directly through GifImageView rather than ImageLoader, so
        // they get their click listeners here instead of through setImage.
        gif_1.setImageUrl(mBeans.get(0).icon);
        gif_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(0, v);
            }
        });
        setImage(1, iv_2);
        setImage(2, iv_12);
        setImage(3, iv_21);
        setImage(4, iv_22);
        setImage(5, iv_31);
        setImage(6, iv_41);
        setImage(7, iv_51);
        gif_6.setImageUrl(mBeans.get(8).icon);
        gif_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(8, v);
            }
        });

        setImage(9, iv_left_0);
        setImage(10, iv_left_1);
        setImage(11, iv_left_2);
        setImage(12, iv_left_3);

        setImage(13, iv_right_0);
        setImage(14, iv_right_1);
        setImage(15, iv_right_2);
        setImage(16, iv_right_3);
        setImage(17, iv_right_4);
        setImage(18, iv_right_5);

    }

    private void onItemClick(int position, View view) {
        // The clicked entry is kept in a field, and both the statistics step and the navigation
        // step below read it.
        mWelfareHomeCategory = mBeans.get(position);
        //首页模块点击事件
        try {
            // A failure in the statistics call is caught and printed, so the navigation below
            // still runs.
            HashMap<String,Object> map =  new HashMap<>();
            map.put("icon_name", mWelfareHomeCategory.name);
            map.put("position", mWelfareHomeCategory.index );
            map.put("url", mWelfareHomeCategory.url );
            StatisticsSDK.onEvent("welfare_home_click_section", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The entry's url is opened as a generic view intent. Any parse or launch exception is
            // logged, and the click then has no further effect.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWelfareHomeCategory.url));
            ActivityLauncher.startActivity(view.getContext(), intent, view);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    private void setImage(final int position, ImageView imageView) {
        // Returns without binding if no list has been set yet.
        if (mBeans == null) {
            Logger2.log(TAG, "mBeans is null!");
            return;
        }
        ImageLoader.getInstance().displayImage(mBeans.get(position).icon, imageView, Constants.displayOptions);
        // position is captured per tile, so each listener passes its own index to onItemClick.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, v);
            }
        });
    }

    /**
     * Overwrites only the height in the view's existing layout params. The view must already have
     * params, which views inflated from the layout with this view as parent do.
     */
    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public void setData(List<WelfareHomeCategory> mBeans) {
        // A null or empty list hides the whole header with GONE, so it takes no space. Otherwise
        // the view is made visible before binding.
        if (mBeans != null && mBeans.size() > 0) {
            setVisibility(View.VISIBLE);
            this.mBeans = mBeans;
            notifyDataChanged();
        } else {
            setVisibility(View.GONE);
        }
    }
}
