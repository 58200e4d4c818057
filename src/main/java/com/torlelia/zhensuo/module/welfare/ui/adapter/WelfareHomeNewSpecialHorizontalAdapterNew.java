/*
 * Feeds a horizontal row of service cards for one special on the welfare home page. Once the row
 * holds four or more services, an extra "check more" cell is added at the end. Callers configure
 * the special's ids, link and flags through chainable setters before binding; every card click and
 * the more cell read those shared fields. Binding either shows the more cell or fills a card whose
 * click sends an on_click_card event and opens the service link. The more cell and loadMore both
 * go through onCheckMoreClick, which logs check_more and opens the special's url.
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

/**
 * 惠购首页专场优惠商品适配器
 */
public class WelfareHomeNewSpecialHorizontalAdapterNew extends GMRecyclerAdapter<HorizontalService> {

    /**
     * The special id and row position are reported with every click event. position has no setter
     * and is assigned directly.
     */
    public String specialId, position;
    public String transactionType;
    public String positionXd;
    public String specialPolymerId;

    /**
     * Shared by all service images: cached in memory and on disk, corners rounded by 4dp, and
     * decoded as RGB_565, which drops alpha and uses two bytes per pixel.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(4.0F))).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Link to the special's own page, opened by the more cell and by loadMore.
     */
    public String url;

    public boolean isSeckill;
    public String moduleId;

    public WelfareHomeNewSpecialHorizontalAdapterNew(@NonNull Context context, List<HorizontalService> list) {
        super(context, list);
    }

    /**
     * Builds the check_more event from the exposure data of the last service, adds the special's
     * ids and flags, and sends it at once. It then opens url with referrer_pos=outer_service
     * appended. Reading the last element needs a non-empty list; both callers reach this only when
     * at least four services exist.
     */
    public void onCheckMoreClick(Context context,View view) {
        HashMap params = new HashMap<>(ExposureParams.toMap(this.mBeans.get(mBeans.size() - 1).exposure));
        params.put("page_name", "welfare_home");
        params.put("button_name", "check_more");
        params.put("position", position);
        // specialId + "" turns an unset id into the text "null", while special_polymer_id and
        // module_id are put as they are and may be null.
        params.put("special_id", specialId + "");
        params.put("is_seckill", isSeckill ? "1" : "0");
        params.put("special_polymer_id", specialPolymerId);
        params.put("module_id", moduleId);

        StatisticsSDK.onEventNow("on_click_button", params);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.appendParam(url, "referrer_pos", "outer_service")));
        ActivityLauncher.startActivity(context, intent,view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position1) {
        WelfareHomeSpecialHorizontalViewHolder holder = (WelfareHomeSpecialHorizontalViewHolder) holder1;
        // A position past the last service can only be the extra cell added by getItemCount, so it
        // shows the more layout and hides the card.
        if (position1 >= mBeans.size()) {//因为有查看更多
            holder.ly_item.setVisibility(View.GONE);
            holder.ly_item_more.setVisibility(View.VISIBLE);
            holder.ly_item_more.setOnClickListener(view -> onMoreClicked(view));
        } else {
            holder.ly_item_more.setVisibility(View.GONE);
            holder.ly_item.setVisibility(View.VISIBLE);
            HorizontalService item = mBeans.get(position1);
            if (item == null) return;
            // The overlay is loaded only for a non-empty url. Otherwise it is hidden, so a reused
            // holder does not keep the previous card's image.
            if (!TextUtils.isEmpty(item.double_eleven_image)) {
                holder.doubleEleven.setVisibility(View.VISIBLE);
                GlideRequests.with(getContext()).load(item.double_eleven_image)
                        .into(holder.doubleEleven) ;
            } else {
                holder.doubleEleven.setVisibility(View.GONE);
            }
            // The cast requires ly_item's parent in the item layout to be a RelativeLayout. The
            // 6dp right margin spaces neighbouring cards.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ly_item.getLayoutParams();
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(6.0F), 0);
            holder.ly_item.setLayoutParams(layoutParams);
            holder.horizontal_service_item_tv_distance.setText(item.distance);
            ImageLoader.getInstance().displayImage(item.service_image, holder.iv_pic, imageOptions);
            // Discounted items show the discount payment text instead of selledex_price.
            if (item.has_discount) {
                holder.tv_price.setText(item.discount_total_payment_desc);
            } else {
                holder.tv_price.setText(item.selledex_price);
            }
            holder.tv_name.setText(item.service_tag);
            holder.tv_cityanddoctor.setText(item.city_doctor);

            // Each bind attaches a new listener that captures this item and position1, so a click
            // reports the card's position as of its last bind.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A card without a service url does nothing on click and sends no event.
                        if (TextUtils.isEmpty(item.service_url)) {
                            return;
                        }
                        String url = item.service_url;
                        // Example: "x?a=1" becomes "x?a=1&cpc_referer=63", and "x" becomes
                        // "x?cpc_referer=63". The same value is also sent as the cpc_referer event
                        // parameter.
                        if (url.contains("?")) {
                            url += "&cpc_referer=63";
                        } else {
                            url += "?cpc_referer=63";
                        }
                        // Starts from the item's exposure map, then adds or overwrites keys. The
                        // page fields come from the page info that ActivityLauncher derives from
                        // rl_item.
                        HashMap params = new HashMap<>(ExposureParams.toMap(item.exposure));
                        params.put("page_name", ActivityLauncher.getPageInfo(holder.rl_item).pageName);
                        params.put("referrer", ActivityLauncher.getPageInfo(holder.rl_item).referrer);
                        params.put("referrer_id", ActivityLauncher.getPageInfo(holder.rl_item).referrerId);
                        params.put("business_id", ActivityLauncher.getPageInfo(holder.rl_item).businessId);

                        params.put("card_id", item.service_id + "");
                        params.put("card_but_pos", "card");
                        params.put("service_id", item.service_id + "");
                        params.put("special_id", specialId + "");
                        params.put("position", position);
                        params.put("card_content_type", "service");
                        // The raw HashMap lets the int position go in alongside the string values.
                        params.put("horizontal_position", position1);
                        params.put("transaction_type", transactionType + "");
                        params.put("position_xd", positionXd + "");
                        params.put("in_page_pos", "outer_face");
                        params.put("is_seckill", isSeckill ? "1" : "0");
                        params.put("special_polymer_id", specialPolymerId);
                        params.put("cpc_referer", "63");
                        params.put("module_id",moduleId);

                        StatisticsSDK.onEventNow("on_click_card", params);
                        ActivityLauncher.startActivity(holder.rl_item.getContext(),
                                new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.appendParam(url, "referrer_pos", "outer_service"))), holder.rl_item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void onMoreClicked(View view) {
        onCheckMoreClick(getContext(),view);
    }

    @Override
    public int getItemCount() {
        // Example: 3 services give 3 cells and no more cell; 5 services give 6 cells, with
        // position 5 as the more cell. The threshold of 4 must match the check in loadMore.
        return mBeans.size() < 4 ? mBeans.size() : mBeans.size() + 1;
    }

    /**
     * The setters store configuration that later binds and clicks read, and they return this for
     * chaining. They do not refresh cells that are already bound.
     */
    public WelfareHomeNewSpecialHorizontalAdapterNew setUrl(String url) {
        this.url = url;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapterNew setSeckill(boolean seckill) {
        isSeckill = seckill;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapterNew setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }


    public WelfareHomeNewSpecialHorizontalAdapterNew setPositionXd(String positionXd) {
        this.positionXd = positionXd;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapterNew setSpecialId(String specialId) {
        this.specialId = specialId;
        return this;
    }

    public String ordering;

    public WelfareHomeNewSpecialHorizontalAdapterNew setOrdering(String ordering) {
        this.ordering = ordering;
        return this;
    }

    /**
     * Swiping past the last service goes on to the special's page, as the "check more" cell
     * does; a row too short to have that cell has nothing more to show.
     */
    public void loadMore(Context context, RecyclerView recyclerView) {
        // Both conditions are needed: the size check guarantees a last element for
        // onCheckMoreClick, and an empty url leaves nothing to open. The RecyclerView serves as
        // the source view for the launch.
        if (mBeans.size() >= 4 && !TextUtils.isEmpty(url)) {
            onCheckMoreClick(context, recyclerView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params declared in the item XML are not
        // applied here.
        return new WelfareHomeSpecialHorizontalViewHolder(View.inflate(mContext, R.layout.item_welfare_home_new_horizontal_service_new, null));
    }

    /**
     * One holder type serves both the service card and the more cell; binding switches between
     * them by toggling ly_item and ly_item_more.
     */
    public class WelfareHomeSpecialHorizontalViewHolder extends GMRecyclerAdapter.GMViewHolder {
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
        @BindView(R.id.horizontal_service_item_tv_distance)
        public TextView horizontal_service_item_tv_distance;

        public WelfareHomeSpecialHorizontalViewHolder(View itemView) {
            super(itemView);
        }
    }

    public WelfareHomeNewSpecialHorizontalAdapterNew setSpecialPolymerId(String specialPolymerId) {
        this.specialPolymerId = specialPolymerId;
        return this;
    }

    public WelfareHomeNewSpecialHorizontalAdapterNew setTransactionType(String transactionType) {
        this.transactionType = transactionType;
        return this;
    }

}
