/*
 * Shows a horizontal row of service cards from mBeans, plus one trailing "more" cell when there
 * are four or more beans. Every position uses the same holder, and onBindViewHolder shows either
 * the card layout or the more layout depending on the position. Tapping a card or the more cell
 * sends a StatisticsSDK event and then opens a URL through ActivityLauncher. Each event map starts
 * from an item's exposure data and adds the tracking values set through the chained setters. The
 * listeners read those fields at click time, so the setters should run before items are tapped. An
 * unset field is sent as "null" where it is concatenated with "" and as null where it is put
 * directly.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.HorizontalService;

import java.util.HashMap;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ActivityLauncher;
import unnamed.ExposureParams;
import unnamed.UrlParamAppender;
import unnamed.GlideRequests;

public class WelfareHomeNewSpecialHorizontalAdapter extends GMRecyclerAdapter<HorizontalService> {
    /**
     * Destination of the more cell; openMoreService adds referrer_pos to it before opening.
     */
    public String url;
    /**
     * Outer position string sent in events. It differs from the int position that onBindViewHolder
     * reports as horizontal_position.
     */
    public String position;
    public String moduleId;
    public String positionXd;
    public String specialId;
    public boolean seckill;
    public String transactionType;
    public String specialPolymerId;
    /**
     * Shared by every card image: cached in memory and on disk, shown with 4dp rounded corners and
     * decoded as RGB_565 (2 bytes per pixel, no alpha).
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(4.0F))) // 圆角处理
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public WelfareHomeNewSpecialHorizontalAdapter(@NonNull Context context, List<HorizontalService> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_* attributes are not applied here.
        return new WelfareHomeSpecialHorizontalViewHolder(View.inflate(mContext, R.layout.item_welfare_home_new_horizontal_service, null));
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // Below four beans each bean is one cell; from four up, one extra cell is added. For
        // example, 3 beans give 3 cells, 4 beans give 5 with index 4 as the more cell, and 0 give
        // 0.
        if (mBeans.size() < 4) {
            itemCount = mBeans.size();
        } else {
            itemCount = mBeans.size() + 1;
        }
        return itemCount;
    }

    @Override
    //满四个额外添加一个item
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WelfareHomeSpecialHorizontalViewHolder viewHolder = (WelfareHomeSpecialHorizontalViewHolder) holder;

        // Indexes past the last bean are the more cell. Holders are recycled, so both layouts'
        // visibility is set on every bind.
        if (position >= mBeans.size()) {
            viewHolder.ly_item.setVisibility(View.GONE);
            viewHolder.ly_item_more.setVisibility(View.VISIBLE);
            // The more click reads the last bean's exposure, see openMoreService.
            viewHolder.ly_item_more.setOnClickListener(this::onMoreClick);
        } else {
            viewHolder.ly_item_more.setVisibility(View.GONE);
            viewHolder.ly_item.setVisibility(View.VISIBLE);

            final HorizontalService service = mBeans.get(position);
            if (service == null) {
                return;
            }

            // Hidden when the URL is empty, so a recycled holder does not keep showing an earlier
            // item's image.
            if (!TextUtils.isEmpty(service.double_eleven_image)) {
                viewHolder.doubleEleven.setVisibility(View.VISIBLE);
                GlideRequests
                        .with(getContext())
                        .load(service.double_eleven_image)
                        .into(viewHolder.doubleEleven);
            } else {
                viewHolder.doubleEleven.setVisibility(View.GONE);
            }

            // The cast requires ly_item to sit inside a RelativeLayout; the 6dp right margin
            // spaces cards apart.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.ly_item.getLayoutParams();
            layoutParams.setMargins(0, 0, DensityUtils.dpToPx(6.0F), 0);
            viewHolder.ly_item.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(service.service_image, viewHolder.iv_pic, imageOptions);

            // Discounted items show discount_total_payment_desc instead of selledex_price.
            if (service.has_discount) {
                viewHolder.tv_price.setText(service.discount_total_payment_desc);
            } else {
                viewHolder.tv_price.setText(service.selledex_price);
            }
            viewHolder.tv_name.setText(service.service_tag);
            viewHolder.tv_cityanddoctor.setText(service.city_doctor);
            viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception in building the event or starting the activity is only
                    // printed, so the tap then has no further effect.
                    try {
                        // Without a service URL the tap sends no event and opens nothing.
                        if (TextUtils.isEmpty(service.service_url)) {
                            return;
                        }

                        // Adds cpc_referer with the right separator: "a/b" becomes
                        // "a/b?cpc_referer=63", and "a/b?x=1" becomes "a/b?x=1&cpc_referer=63".
                        String service_url = service.service_url.contains("?") ? service.service_url + "&cpc_referer=63" : service.service_url + "?cpc_referer=63";


                        // Copies the exposure map so the added keys go only into this event. Page
                        // info is taken from the tapped view.
                        HashMap map = new HashMap(ExposureParams.toMap(service.exposure));
                        map.put("page_name", ActivityLauncher.getPageInfo(viewHolder.rl_item).pageName);
                        map.put("referrer", ActivityLauncher.getPageInfo(viewHolder.rl_item).referrer);
                        map.put("referrer_id", ActivityLauncher.getPageInfo(viewHolder.rl_item).referrerId);
                        map.put("business_id", ActivityLauncher.getPageInfo(viewHolder.rl_item).businessId);
                        map.put("card_id", service.service_id + "");
                        map.put("card_but_pos", "card");
                        map.put("service_id", service.service_id + "");
                        map.put("special_id", specialId + "");
                        map.put("position", WelfareHomeNewSpecialHorizontalAdapter.this.position);
                        map.put("card_content_type", "service");
                        // Here position is the final int bind parameter captured for this card,
                        // not the adapter's String field used at "position" above.
                        map.put("horizontal_position", position);
                        map.put("transaction_type", transactionType + "");
                        map.put("position_xd", positionXd + "");
                        map.put("in_page_pos", "outer_face");
                        map.put("is_seckill", seckill ? "1" : "0");
                        map.put("special_polymer_id", specialPolymerId);
                        map.put("cpc_referer", "63");
                        map.put("module_id", moduleId);
                        StatisticsSDK.onEventNow("on_click_card", map);
                        // referrer_pos is appended on top of the cpc_referer URL built above.
                        ActivityLauncher.startActivity(viewHolder.rl_item.getContext(), new Intent(Intent.ACTION_VIEW,
                                Uri.parse(UrlParamAppender.appendParam(service_url, "referrer_pos", "outer_service"))), viewHolder.rl_item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    private void onMoreClick(View view) {
        openMoreService(getContext(), view);
    }

    public void openMoreService(Context context, final View view) {
        // The more cell exists only when mBeans holds at least four items, so index size - 1
        // points at a real bean.
        HashMap map = new HashMap(ExposureParams.toMap(mBeans.get(mBeans.size() - 1).exposure));
        // page_name is fixed here, while card clicks read it from the view's page info.
        map.put("page_name", "welfare_home");
        map.put("button_name", "check_more");
        map.put("position", position);
        map.put("special_id", specialId + "");
        map.put("is_seckill", seckill ? "1" : "0");
        map.put("special_polymer_id", specialPolymerId);
        map.put("module_id", moduleId);
        StatisticsSDK.onEventNow("on_click_button", map);
        // Opens the url field with referrer_pos appended, so setUrl must have been called.
        ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.appendParam(url, "referrer_pos", "outer_service")))
                , view);
    }

    /**
     * Each setter returns this so the configuration calls can be chained after construction.
     */
    public WelfareHomeNewSpecialHorizontalAdapter setPosition(String position) {
        this.position = position;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapter setSpecialId(String specialId) {
        this.specialId = specialId;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapter setSeckill(boolean seckill) {
        this.seckill = seckill;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapter setSpecialPolymerId(String specialPolymerId) {
        this.specialPolymerId = specialPolymerId;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapter setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapter setUrl(String url) {
        this.url = url;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapter setTransactionType(String transactionType) {
        this.transactionType = transactionType;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapter setPositionXd(String positionXd) {
        this.positionXd = positionXd;
        return this;
    }

    /**
     * One holder type serves both the card layout (ly_item) and the more layout (ly_item_more).
     * Its fields are filled by the matching _ViewBinding class.
     */
    public class WelfareHomeSpecialHorizontalViewHolder extends BaseViewHolder {

        @BindView(R.id.horizontal_service_item_iv_pic)
        public ImageView iv_pic;
        @BindView(R.id.horizontal_service_item_tv_name)
        public TextView tv_name;
        @BindView(R.id.horizontal_service_item_tv_price)
        public TextView tv_price;
        @BindView(R.id.horizontal_service_item_ll_price)
        public LinearLayout ll_price;
        @BindView(R.id.horizontal_service_item_tv_cityanddoctor)
        public TextView tv_cityanddoctor;
        @BindView(R.id.horizontal_service_item_ly)
        public LinearLayout ly_item;
        @BindView(R.id.horizontal_service_item_ly_more)
        public LinearLayout ly_item_more;
        @BindView(R.id.horizontal_service_item_rl)
        public RelativeLayout rl_item;

        @BindView(R.id.iv_double_eleven)
        public ImageView doubleEleven;

        public WelfareHomeSpecialHorizontalViewHolder(View view) {
            super(view);
        }
    }
}
