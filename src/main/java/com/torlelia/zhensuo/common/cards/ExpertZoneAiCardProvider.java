/*
 * Card adapter that shows ranked doctors (AiZoneDoctorRankBean) as expert cards and reports clicks
 * to StatisticsSDK. onCreateViewHolder inflates listitem_ai_expert into an ExpertViewHolder, and
 * onBindViewHolder hands each bean to fillExpertCard. fillExpertCard fills every sub-view, hides
 * empty parts, rebuilds the case tag row and the service row, and attaches the consult and service
 * click listeners. A tap on the whole card goes through onCardItemClick, which logs the click with
 * the tab and tag fields and opens the expert detail screen. Those public fields are read at click
 * time, so callers may set them after construction.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.zone.bean.AiZoneDoctorRankBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.VoiceChatHelper;

public class ExpertZoneAiCardProvider extends BaseCardAdapter<AiZoneDoctorRankBean, ExpertZoneAiCardProvider.ExpertViewHolder> {

    public String tabId;
    public String tabName;
    /**
     * Sent as tag_name only when non-empty; tagId, by contrast, is put into every card click
     * event, even when null.
     */
    public String tagName;
    public String tagId;
    /**
     * Sent as is_recommend only when non-empty.
     */
    public String isRecommend;
    public String extraText = "";
    /**
     * When false, fillExpertCard hides the divider above every card.
     */
    public boolean showSplitTop = true;
    /**
     * One LayoutParams instance shared by every case tag view this provider creates, across all
     * cards, so changing it affects every tag.
     */
    public RelativeLayout.LayoutParams caseTagLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Tag padding is converted from dp to pixels once, when the provider is built; for example,
     * 4dp at a density of 2.0 gives 8px.
     */
    public int caseTagPaddingH = DensityUtils.dp2px(4.0F);
    public int caseTagPaddingV = DensityUtils.dp2px(3.0F);

    /**
     * Leaves tagId, tagName and isRecommend null until a caller sets them.
     */
    public ExpertZoneAiCardProvider(boolean showSplitTop, String tabId, String tabName) {
        this.showSplitTop = showSplitTop;
        this.tabId = tabId;
        this.tabName = tabName;
    }

    /**
     * Every optional part is explicitly shown or hidden on each call, because recycled holders
     * otherwise keep the previous bean's text and visibility.
     */
    public final void fillExpertCard(int position, final AiZoneDoctorRankBean bean, ExpertViewHolder holder) {
        Context context = holder.itemView.getContext();

        //头像
        holder.iv_avatar.setPortrait(bean.portrait, "");
        //姓名
        holder.tv_name.setText("" + bean.name);
        //工作头衔
        if (TextUtils.isEmpty(bean.title)) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(bean.title);
        }
        //职业+所在机构
        holder.tv_hospital.setVisibility(View.VISIBLE);
        // Formatting with %s means a null hospital shows as the text null rather than throwing.
        holder.tv_hospital.setText(String.format("%s", bean.hospital));
        //擅长
        holder.tvGoodAt.setText(context.getString(R.string.expert_good_at, bean.good_at));

        //评分
        holder.rb_rating.setRating((float) bean.rate);
        // The rating bar is display-only on this card.
        holder.rb_rating.setClickable(false);

        //日记&预约关系断言
        int diary_num = bean.diary_num;
        int subscribe_num = bean.subscribe_num;
        // Picks one of four outcomes by which counts are non-zero. For example, diary_num 3 with
        // subscribe_num 0 takes the diary-only string, and both at 0 hides the line. Negative
        // counts count as non-zero.
        if (diary_num != 0 && subscribe_num != 0) {
            //同时存在日记和预约的情况
            String topic_year_diary = context.getString(R.string.expert_item_diary_reservation, diary_num, subscribe_num);
            holder.tv_topicAmount.setText(topic_year_diary);
            holder.tv_topicAmount.setVisibility(View.VISIBLE);
        } else if (diary_num != 0) {
            //存在日记
            String topic_year = context.getString(R.string.expert_item_topic, diary_num);
            holder.tv_topicAmount.setText(topic_year);
            holder.tv_topicAmount.setVisibility(View.VISIBLE);
        } else if (subscribe_num != 0) {
            //存在预约
            String year_reservation = context.getString(R.string.expert_item_reservation, subscribe_num);
            holder.tv_topicAmount.setText(year_reservation);
            holder.tv_topicAmount.setVisibility(View.VISIBLE);
        } else {
            holder.tv_topicAmount.setVisibility(View.GONE);
        }
        //距离
        String distance = bean.distance;
        holder.tv_distance.setText(distance);

        //案例tags
        List<AiZoneDoctorRankBean.CaseBean> caseList = bean.caseX;
        // Tags are rebuilt only when the list has entries; a null or empty list just hides the row
        // and leaves its old children in place, unseen.
        if (null != caseList && caseList.size() > 0) {
            addCaseTags(context, holder.fl_caseTags, bean.caseX, caseTagLayoutParams);
            holder.fl_caseTags.setVisibility(View.VISIBLE);
            holder.fl_caseTags.setLines(1);
        } else {
            holder.fl_caseTags.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures this bean, so the consult button always
        // acts on the doctor currently shown.
        holder.mRlConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendButtonEvent(ExpertZoneAiCardProvider.this, v, "consult");
                // The doctor user id is turned into text by concatenating it with an empty string;
                // the literal "2" and the bean id are passed to VoiceChatHelper unchanged.
                VoiceChatHelper.startQuickChat("" + bean.doctor_user_id, v.getContext(), "2", bean.id);
            }
        });
        //服务项
        if (bean.service == null) {
            holder.ll_services.setVisibility(View.GONE);
        } else {
            holder.ll_services.setVisibility(View.VISIBLE);
            // Clearing first ensures that a rebound, recycled holder ends up with exactly one
            // service view.
            holder.ll_services.removeAllViews();
            // Inflated with no parent, so the root's layout params from the XML are not applied;
            // addView then gives it the container's defaults.
            View serviceView = View.inflate(context, R.layout.listitem_expert_service, null);
            HighlightTextView tv_title = serviceView.findViewById(R.id.expert_service_tv_title);
            TextView tv_price = serviceView.findViewById(R.id.expert_service_tv_price);
            TextView tv_start = serviceView.findViewById(R.id.expert_service_tv_start);
            tv_title.setText(bean.service.name);
            tv_price.setText("" + bean.service.price);
            // The click target is the whole service row, not the inflated child; it opens the
            // welfare detail page with the service id as service_id.
            holder.ll_services.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(serviceView.getContext(), WelfareDetailActivityNative.class);
                    intent.putExtra("service_id", bean.service.id);
                    startActivity(intent, holder.ll_services);
                }
            });
            holder.ll_services.addView(serviceView);
        }
        // Applied on every bind so that a recycled holder follows this provider's setting.
        holder.view_split_top.setVisibility(showSplitTop ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the tag row from scratch: it removes all children, then adds one single-line,
     * end-ellipsized 12sp TextView per case name, in list order. All tags share the params object
     * passed in. The list must not be null.
     */
    public final void addCaseTags(Context context, FlowLayout flowLayout, List<AiZoneDoctorRankBean.CaseBean> caseList, RelativeLayout.LayoutParams params) {
        flowLayout.removeAllViews();
        for (int i = 0; i < caseList.size(); i++) {
            TextView newTag = new TextView(context);
            newTag.setBackgroundResource(R.drawable.bg_common_stroke_btn_followed);
            newTag.setText(caseList.get(i).name);
            newTag.setTextColor(context.getResources().getColor(R.color.f_assist_dark));
            newTag.setTextSize(12);
            newTag.setEllipsize(TextUtils.TruncateAt.END);
            newTag.setLayoutParams(params);
            newTag.setSingleLine(true);
            newTag.setPadding(caseTagPaddingH, caseTagPaddingV, caseTagPaddingH, caseTagPaddingV);
            flowLayout.addView(newTag);
        }
    }

    /**
     * 推送点击消息
     */
    public final void trackButtonClick(View view, String buttonName) {
        // Logs on_click_button with the page name read from the view's page info, the given button
        // name and this provider's tabName; the consult listener passes "consult".
        Map<String, Object> maps = new HashMap<>();
        maps.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        maps.put("button_name", buttonName);
        maps.put("tab_name", tabName);
        StatisticsSDK.onEvent("on_click_button", maps);
    }

    /**
     * Static forwarder called from the anonymous consult listener; it simply delegates to
     * trackButtonClick on the given provider.
     */
    public static void sendButtonEvent(ExpertZoneAiCardProvider provider, View target, String name) {
        provider.trackButtonClick(target, name);
    }

    /**
     * Builds the on_click_card payload, reading the view's page info once per key. card_type,
     * transaction_type and card_content_type are fixed strings for every doctor card.
     */
    public final void trackCardClick(AiZoneDoctorRankBean data, int position, View view) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        maps.put("business_id", ActivityLauncher.getPageInfo(view).businessId);
        maps.put("referrer", ActivityLauncher.getPageInfo(view).referrer);
        maps.put("referrer_id", ActivityLauncher.getPageInfo(view).referrerId);
        maps.put("position", position);
        maps.put("tab_name", tabName);
        maps.put("tag_id", tagId);
        maps.put("card_id", data.id);
        maps.put("card_type", "card");
        maps.put("transaction_type", "-1");
        maps.put("card_content_type", "doctor");
        if (!TextUtils.isEmpty(tagName)) {
            maps.put("tag_name", tagName);
        }
        if (!TextUtils.isEmpty(isRecommend)) {
            maps.put("is_recommend", isRecommend);
        }
        StatisticsSDK.onEvent("on_click_card", maps);
    }

    /**
     * Logs the click first, then opens ExpertDetailActivity with the bean id as expert_id, passing
     * the clicked view to the base adapter's startActivity.
     */
    @Override
    public void onCardItemClick(View view, AiZoneDoctorRankBean data, int position) {
        //埋点
        trackCardClick(data, position, view);
        startActivity(new Intent(view.getContext(), ExpertDetailActivity.class)
                .putExtra("expert_id", data.id), view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpertViewHolder holder, @NonNull AiZoneDoctorRankBean bean, int position) {
        fillExpertCard(position, bean, holder);
    }

    @NonNull
    @Override
    public ExpertViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so the recycler can attach the view itself while the
        // parent's layout params still apply.
        return new ExpertViewHolder(inflater.inflate(R.layout.listitem_ai_expert, parent, false));
    }

    /**
     * The public fields are filled by ExpertZoneAiCardProvider$ExpertViewHolder_ViewBinding and
     * cleared by its unbind; fillExpertCard reads them directly.
     */
    public static class ExpertViewHolder extends GMRecyclerAdapter.GMViewHolder {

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

        @BindView(7226)//工作头衔
                public TextView tv_title;
        @BindView(7216)
        public LinearLayout ll_services;
        @BindView(R.id.tv_expert_good_at)//擅长
                public TextView tvGoodAt;
        @BindView(R.id.listitem_expert_tv_distance)//距离
                public TextView tv_distance;

        @BindView(R.id.view_split_top)
        public View view_split_top;

        @BindView(R.id.rl_consult)
        public RelativeLayout mRlConsult;

        public ExpertViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
