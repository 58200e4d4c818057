/*
 * Fills the rows of an expert list: each row shows an expert's portrait, name, title, hospital,
 * rating, diary and booking counts, distance, case tags, display tags and a list of service
 * entries. onCreateViewHolder inflates the row layout, onBindViewHolder hands the item at that
 * position to bindItem, and bindItem sets every view and attaches the click handlers. The
 * hospitalMode flag, fixed at construction, hides title and hospital, and changes both the referer
 * code sent with statistics and the extra used by the all-services screen. When a
 * PreciseStatisticsHelper is supplied, the service block is registered for exposure tracking and
 * service taps are reported through reportCardClick.
 */
package com.torlelia.zhensuo.module.expert.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.selledex.common.bean.Exposure;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;
import com.torlelia.zhensuo.module.topic.bean.ExpertListServices;
import com.torlelia.zhensuo.module.welfare.ui.WelfareRelatedListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.ActivityLauncher;

/**
 * 专家列表Adapter
 */
public class ExpertAdapter extends GMRecyclerAdapter<ExpertItem> {
    //案例标签的内边距
    public int horizontalPadding;
    /**
     * Vertical padding of each case tag in pixels, paired with horizontalPadding; both are
     * computed in init.
     */
    public int verticalPadding;
    /**
     * One layout-params object built in init and passed to addCaseTags, where every case tag of
     * every row is given this same instance.
     */
    public RelativeLayout.LayoutParams itemLayoutParams;
    //是否是在医院详情里  医院详情里要屏蔽掉一些内容
    public boolean hospitalMode;
    /**
     * Null when the shorter constructor is used; bindItem and openServiceUrl then skip all
     * exposure and click reporting.
     */
    public PreciseStatisticsHelper statisticsHelper;
    /**
     * Sent as tab_name in click reports; set only by the longer constructor.
     */
    public String tabName;
    /**
     * Extra parameters attached to the service block for exposure events. It holds only
     * cpc_referer, and only after the longer constructor has run.
     */
    public Map<String, Object> statisticsParams = new HashMap<>();

    /**
     * Chooses referer code 68 in hospital mode and 69 otherwise, the same values reportCardClick
     * sends with clicks. The stored tab name is taken from the last argument, tabName2.
     */
    public ExpertAdapter(@NonNull Context context, List<ExpertItem> beans, String tabName, boolean hospitalMode, PreciseStatisticsHelper statisticsHelper, String tabName2) {
        super(context, beans, "doctor_id");
        this.statisticsHelper = statisticsHelper;
        this.tabName = tabName2;
        if (hospitalMode) {
            statisticsParams.put("cpc_referer", "68");
        } else {
            statisticsParams.put("cpc_referer", "69");
        }
        init(hospitalMode);
    }

    /**
     * Builds an adapter without statistics: statisticsHelper and tabName stay null and
     * statisticsParams stays empty.
     */
    public ExpertAdapter(@NonNull Context context, List<ExpertItem> beans, String tabName, boolean hospitalMode) {
        super(context, beans, "doctor_id");
        init(hospitalMode);
    }

    /**
     * Must run before any row is bound, since bindItem reads hospitalMode and addCaseTags reads
     * the paddings and layout params; both constructors call it. dp2px converts 4 and 3
     * density-independent pixels into device pixels.
     */
    public final void init(boolean hospitalMode) {
        itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        horizontalPadding = DensityUtils.dp2px(4);
        verticalPadding = DensityUtils.dp2px(3);
        this.hospitalMode = hospitalMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params declared on the row's root element are
        // not applied at creation.
        return new ExpertViewHolder(View.inflate(mContext, R.layout.listitem_expert, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only ExpertViewHolder rows.
        ExpertViewHolder holder = (ExpertViewHolder) viewHolder;
        ExpertItem bean = mBeans.get(position);
        bindItem(position, bean, holder);
    }

    /**
     * Rows are recycled, so each conditional below sets its view in both branches; a view left
     * untouched would keep the previous expert's state.
     */
    public final void bindItem(int position, ExpertItem bean, ExpertViewHolder holder) {
        // Registers the service block with the helper, attaches the referer params and the service
        // list as exposure data, then asks it to report exposure, once per bind.
        if (statisticsHelper != null) {
            statisticsHelper.bindView(holder.ll_services);
            statisticsHelper.setExtraParams(holder.ll_services, statisticsParams);
            statisticsHelper.setExposureData(holder.ll_services, bean.services);
            statisticsHelper.notifyExposure();
        }
        holder.iv_avatar.setPortrait(bean.portrait, bean.show_v);
        holder.tv_name.setText("" + bean.name);
        if (hospitalMode) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(bean.title);
        }

        if (bean.has_v_certification) {
            holder.iv_vCertification.setVisibility(View.VISIBLE);
        } else {
            holder.iv_vCertification.setVisibility(View.GONE);
        }
        // The public-hospital badge shows only when hospital_type is the string "0".
        // TextUtils.equals is null-safe, so a null type hides the badge.
        if (TextUtils.equals(bean.hospital_type, "0")) {
            holder.iv_publicHospital.setVisibility(View.VISIBLE);
        } else {
            holder.iv_publicHospital.setVisibility(View.GONE);
        }
        if (hospitalMode) {
            holder.tv_hospital.setVisibility(View.GONE);
        } else {
            holder.tv_hospital.setVisibility(View.VISIBLE);
            holder.tv_hospital.setText("" + bean.hospital);
        }
        holder.rb_rating.setRating(bean.rate);
        // The rating bar only displays the score and does not react to taps.
        holder.rb_rating.setClickable(false);
        //日记数和预约数，都为0时隐藏
        if (bean.share_amount != 0 && bean.subscribe_num != 0) {
            // With both counts non-zero, for example 12 diaries and 3 bookings, the combined
            // string gets 12 and 3. With 12 and 0 the next branch shows only the diary string,
            // with 0 and 3 only the booking string, and with 0 and 0 the view is hidden.
            holder.tv_topicAmount.setText(mContext.getString(R.string.expert_item_diary_reservation, bean.share_amount, bean.subscribe_num));
            holder.tv_topicAmount.setVisibility(View.VISIBLE);
        } else if (bean.share_amount != 0) {
            holder.tv_topicAmount.setText(mContext.getString(R.string.expert_item_topic, bean.share_amount));
            holder.tv_topicAmount.setVisibility(View.VISIBLE);
        } else if (bean.subscribe_num != 0) {
            holder.tv_topicAmount.setText(mContext.getString(R.string.expert_item_reservation, bean.subscribe_num));
            holder.tv_topicAmount.setVisibility(View.VISIBLE);
        } else {
            holder.tv_topicAmount.setVisibility(View.GONE);
        }
        holder.tv_distance.setText(bean.distance);


        if (bean.cases != null && bean.cases.size() > 0) {
            // Case tags are rebuilt on each bind, and the flow layout is limited to one line.
            addCaseTags(holder.fl_caseTags, bean.cases, itemLayoutParams);
            holder.fl_caseTags.setVisibility(View.VISIBLE);
            holder.fl_caseTags.setLines(1);
        } else {
            holder.fl_caseTags.setVisibility(View.GONE);
        }


        if (bean.display_tags != null && bean.display_tags.size() != 0) {
            holder.fl_display_tags.setVisibility(View.VISIBLE);
            holder.fl_display_tags.setLines(1);
            // A new ExpertDisplayTagAdapter is created on every bind, so the tags always match the
            // current item.
            holder.fl_display_tags.setAdapter(new ExpertDisplayTagAdapter(mContext, bean.display_tags));
        } else {
            holder.fl_display_tags.setVisibility(View.GONE);
        }
        //1为特殊样式
        if (bean.is_special_appearance == 1) {
            // Any value other than 1 falls back to the common row background and a dark grey name.
            // Both branches set background and colour, so a recycled row never keeps the special
            // look; the colours are ARGB ints.
            holder.rlRoot.setBackgroundResource(R.drawable.bg_sel_expert_item);
            holder.tv_name.setTextColor(0xff203264);
        } else {
            holder.rlRoot.setBackgroundResource(R.drawable.sel_common_item_bg);
            holder.tv_name.setTextColor(0xff333333);
        }
        if (bean.services != null && bean.services.size() != 0) {
            holder.ll_services.setVisibility(View.VISIBLE);
            holder.tv_checkAllService.setVisibility(View.VISIBLE);
            // Service rows are inflated fresh on each bind; clearing first keeps the entries of a
            // previously bound item from piling up.
            holder.ll_services.removeAllViews();
            for (int i = 0; i < bean.services.size(); i++) {
                View view = View.inflate(mContext, R.layout.listitem_expert_service, null);
                HighlightTextView tv_name = view.findViewById(R.id.expert_service_tv_title);
                TextView tv_price = view.findViewById(R.id.expert_service_tv_price);
                TextView tv_start = view.findViewById(R.id.expert_service_tv_start);
                tv_name.setText(bean.services.get(i).name);
                tv_price.setText(bean.services.get(i).price);
                tv_start.setVisibility(bean.services.get(i).is_price_range ? View.VISIBLE : View.GONE);
                // Copies the URL, service and loop index into locals so the click lambda captures
                // this iteration's values.
                final String gmUrl = bean.services.get(i).gm_url;
                ExpertListServices listServices = bean.services.get(i);
                final int index = i;
                if (!TextUtils.isEmpty(gmUrl)) {
                    if (gmUrl.contains("selledex://")) {
                        view.setOnClickListener(v -> openServiceUrl(listServices, bean, index, gmUrl, holder, v));
                    }
                }
                holder.ll_services.addView(view);
            }
        } else {
            holder.ll_services.setVisibility(View.GONE);
            holder.tv_checkAllService.setVisibility(View.GONE);
        }
        // Attached even when the service block is hidden; the link is then GONE and receives no
        // taps.
        holder.tv_checkAllService.setOnClickListener(v -> {
            openCheckAllServices(bean, holder, v);
        });
    }

    /**
     * Reports the tap when statistics are enabled, appends cpc_referer=17 to the URL and opens it
     * with an ACTION_VIEW intent carrying is_cpc from the expert's exposure data. Any exception,
     * including one from parsing exposure data or starting the activity, is caught and printed, so
     * a failed tap does nothing more.
     */
    private void openServiceUrl(ExpertListServices listServices, ExpertItem bean, int index, String gmUrl, ExpertViewHolder holder, View v) {
        try {
            if (statisticsHelper != null) {
                reportCardClick(listServices.parseExposure(), bean.parseExposure().getCard_id(), index);
            }
            if (gmUrl.contains("?")) {
                gmUrl = gmUrl + "&cpc_referer=17";
            } else {
                gmUrl = gmUrl + "?cpc_referer=17";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("is_cpc", String.valueOf(bean.parseExposure().getIs_cpc()));
            intent.setData(Uri.parse(gmUrl));
            startActivity(intent, holder.ll_services);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In hospital mode, opens the related-services list for the hospital, passing organization_id
     * from hospital_id. Otherwise it opens the list for the expert, passing expert_id from
     * doctor_id. Both set show_tag_distribution to "1".
     */
    private void openCheckAllServices(ExpertItem bean, ExpertViewHolder holder, View v) {
        if (hospitalMode) {
            startActivity(new Intent(mContext, WelfareRelatedListActivity.class)
                            .putExtra("organization_id", bean.hospital_id)
                            .putExtra("show_tag_distribution", "1"),
                    holder.tv_checkAllService);
        } else {
            startActivity(new Intent(mContext, WelfareRelatedListActivity.class)
                            .putExtra("expert_id", bean.doctor_id)
                            .putExtra("show_tag_distribution", "1"),
                    holder.tv_checkAllService);
        }
    }

    /**
     * Builds the card-click event for one service and sends it immediately. exposure describes the
     * tapped service, businessId is the expert's card id, and pos is the service's index within
     * the row, counted from 0.
     */
    public final void reportCardClick(Exposure exposure, String businessId, int pos) {
        Map<String, Object> map = new HashMap<>();
        // The page name and the three referrer fields come from the page data ActivityLauncher
        // returns for this adapter's context, looked up once per field.
        map.put("page_name", ActivityLauncher.getPageData(mContext).pageName);
        map.put("tab_name", tabName);
        map.put("business_id", businessId);
        map.put("referrer", ActivityLauncher.getPageData(mContext).referrer);
        map.put("referrer_id", ActivityLauncher.getPageData(mContext).referrerId);
        map.put("referrer_link", ActivityLauncher.getPageData(mContext).page_link);
        map.put("card_id", exposure.getCard_id());
        map.put("card_name", exposure.getCard_name());
        map.put("card_type", "card");
        map.put("transaction_type", exposure.getTransaction_type());
        map.put("card_content_type", "service");
        map.put("position", pos);
        // is_cpc is always sent as "1" here, while cpc_referer follows hospitalMode with the same
        // 68 or 69 choice as the constructor.
        map.put("is_cpc", "1");
        if (hospitalMode) {
            map.put("cpc_referer", "68");
        } else {
            map.put("cpc_referer", "69");
        }
        StatisticsSDK.onEventNow("on_click_card", map);
    }

    //添加案例标签
    public final void addCaseTags(FlowLayout ll_parent, List<CommonTag> cases, RelativeLayout.LayoutParams itemLayoutParams) {
        ll_parent.removeAllViews();
        for (int i = 0; i < cases.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setBackgroundResource(R.drawable.bg_common_stroke_btn_followed);
            textView.setText(cases.get(i).name);
            textView.setTextColor(mContext.getResources().getColor(R.color.f_assist_dark));
            textView.setTextSize(12);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLayoutParams(itemLayoutParams);
            textView.setSingleLine(true);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            ll_parent.addView(textView);
        }
    }

    /**
     * Declares the row's view fields for Butter Knife. ExpertAdapter$ExpertViewHolder_ViewBinding
     * fills and clears them, so the ids here must match the ones used there.
     */
    public class ExpertViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.expertItem_iv_avatar)
        public PortraitImageView iv_avatar;
        @BindView(R.id.expertItem_tv_name)
        public HighlightTextView tv_name;
        @BindView(R.id.expertItem_tv_hospital)
        public HighlightTextView tv_hospital;
        @BindView(R.id.expertItem_rb_rating)
        public CommonRatingBar rb_rating;
        @BindView(R.id.expertItem_tv_topicAmount)
        public TextView tv_topicAmount;
        @BindView(R.id.expertItem_fl_caseTags)
        public FlowLayout fl_caseTags;
        @BindView(R.id.fl_display_tags)
        public FlowLayout fl_display_tags;
        @BindView(R.id.expertItem_tv_title)
        public TextView tv_title;
        @BindView(R.id.expertItem_iv_vCertification)
        public ImageView iv_vCertification;
        @BindView(R.id.expert_item_publicHospital)
        public ImageView iv_publicHospital;
        @BindView(R.id.ll_services)
        public LinearLayout ll_services;
        @BindView(R.id.expert_service_tv_checkAllServices)
        public TextView tv_checkAllService;
        @BindView(R.id.expertItem_tv_distance)
        public TextView tv_distance;
        @BindView(R.id.rl_root)
        public RelativeLayout rlRoot;

        public ExpertViewHolder(View itemView) {
            super(itemView);
        }
    }
}
