/*
 * Turns each WelfareSpecial into a header card with a banner image, a horizontal strip of at most
 * four services and a "more" row. onCreateViewHolder inflates the card layout and wraps it in
 * WelfareHomeSpecialViewHolder. onBindViewHolder sizes views from the screen width, loads the
 * banner and gives the trimmed services to a new WelfareHomeSpecialHorizontalAdapter. Every click
 * handler first sends a StatisticsSDK event and then opens a URL through ActivityLauncher, with
 * any exception only printed. The banner and "more" clicks catch reporting and navigation
 * separately, so the link still opens if reporting fails.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.MixScrollViewContainer;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseRecyclerAdapter.BaseViewHolder;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class WelfareHomeSpecialAdapter extends BaseRecyclerAdapter<WelfareSpecial> {

    /**
     * Replaced on every bind, so it holds only the adapter of the most recently bound card, not
     * one per row.
     */
    public WelfareHomeSpecialHorizontalAdapter horizontalAdapter;

    public WelfareHomeSpecialAdapter(Context context, List<WelfareSpecial> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, int layoutId, View newConvertView, ViewGroup parent) {
        // With a null root, any layout params on the layout's root element are dropped, and the
        // item falls back to the parent's defaults.
        View v = View.inflate(context, R.layout.item_welfare_home_header_special, null);
        return new WelfareHomeSpecialViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position, final WelfareSpecial special, int itemViewType) {
        WelfareHomeSpecialViewHolder viewHolder = (WelfareHomeSpecialViewHolder) holder;
        // Keeps a 750:150 banner ratio against the screen width. For example, a 1080 px screen
        // gives 1080 * 150 / 750 = 216 px. Multiplying before dividing keeps the integer result
        // from losing the fraction early.
        viewHolder.iv_banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 150 / 750));
        ImageLoader.getInstance().displayImage(special.banner_pic,viewHolder.iv_banner, Constants.displayOptions);

        // position and special are final captures, so the listener reports the values from this
        // particular bind.
        viewHolder.iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("position", position);
                    map.put("banner_id", special.banner_id);
                    map.put("special_id", special.special_id);
                    map.put("transaction_type", special.business_type);
                    StatisticsSDK.onEvent(
                            "welfare_home_click_special_banner",
                            map
                    );
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                // A separate try lets banner_url still open after a failed event report. A URL
                // that cannot be parsed or started is printed and ignored.
                try {
                    //点击跳转
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(special.banner_url));
                    ActivityLauncher.startIntent(v.getContext(), intent, v);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });

        // Side padding and the divider both use one twenty-fifth of the screen width, e.g. 1080 /
        // 25 = 43 px. Top and bottom padding are 15 dp converted to pixels.
        viewHolder.msv_welfare.setPadding(ScreenUtils.getScreenWidth() / 25, (int) DensityUtils.dpToPx(15.0F),
                ScreenUtils.getScreenWidth() / 25, (int) DensityUtils.dpToPx(15.0F));
        viewHolder.msv_welfare.setDividerHeight(ScreenUtils.getScreenWidth() / 25);

        // subList returns a view of the first four entries and is written back into the bean, so
        // later binds of this item see the trimmed list. A list of four or fewer entries is used
        // as it is.
        if (special.services.size() > 4) {
            special.services = special.services.subList(0, 4);
        }
        horizontalAdapter = new WelfareHomeSpecialHorizontalAdapter(context, special.services);
        viewHolder.msv_welfare.setAdapter(horizontalAdapter);
        // index is used to look up special.services, the same list the strip was built from.
        // Reporting and navigation share one try here, so a failed report also skips opening
        // service_url.
        viewHolder.msv_welfare.setOnItemClickListener(new MixScrollViewContainer.onItemClickListener() {
            @Override
            public void onItemClick(MixScrollViewContainer parent, View view, int index) {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("service_id", special.services.get(index).service_id);
                    map.put("special_id", special.special_id);
                    map.put("position", position);
                    map.put("transaction_type", special.business_type);
                    map.put("position_xd", special.ordering);
                    StatisticsSDK.onEvent(
                            "welfare_home_click_special_service",
                            map
                    );
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(special.services.get(index).service_url));
                    // Starts from the adapter's context with the strip as the source view, rather
                    // than the tapped child.
                    ActivityLauncher.startIntent(context, intent, viewHolder.msv_welfare);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });

        // Reports a generic on_click_button event with the page name taken from the row and
        // is_seckill sent as "1" or "0". It then opens the same banner_url as the banner.
        viewHolder.rl_more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("page_name", ActivityLauncher.pageInfoOf(viewHolder.rl_more_info).pageName);
                    map.put("button_name", "check_more");
                    map.put("position", position);
                    map.put("special_id", special.special_id);
                    map.put("is_seckill", special.is_seckill ? "1" : "0");
                    map.put("special_polymer_id", special.special_polymer_id);
                    StatisticsSDK.onEvent(
                            "on_click_button",
                            map
                    );
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                try {
                    //点击跳转
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(special.banner_url));
                    ActivityLauncher.startIntent(v.getContext(), intent, v);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
    }

    /**
     * Exposes the banner, the service strip and the "more" row. getView returns the inflated item
     * root.
     */
    public class WelfareHomeSpecialViewHolder extends BaseViewHolder {

        @BindView(R.id.welfare_home_header_iv_banner)
        public ImageView iv_banner;
        @BindView(R.id.welfare_home_header_msv_welfare)
        public MixScrollViewContainer msv_welfare;
        @BindView(R.id.welfare_home_header_rl_more_info)
        public RelativeLayout rl_more_info;

        public WelfareHomeSpecialViewHolder(View view) {
            super(view);
        }

        @Override
        public View getView() {
            return itemView;
        }

    }
}
