/*
 * Binds ExpertCardBean items to the listitem_expert card, which shows either a doctor or a
 * hospital as chosen by is_hospital, and routes taps to detail screens. onCreateViewHolder
 * inflates the card and onBindViewHolder hands each item to fillCard, which sets every view again
 * because holders are reused. A tap on the whole card goes through onCardItemClick, which logs a
 * statistics event through trackCardClick before opening the organization or expert detail screen.
 * The constructor fixes the tab, tag and query sent with each click event and builds the layout
 * params and padding that addCaseTags applies to every case tag.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.ExpertCardBean;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.adapter.ExpertDisplayTagAdapter;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.welfare.ui.WelfareRelatedListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;

public class ExpertCardProvider extends BaseCardAdapter<ExpertCardBean, ExpertCardProvider.ExpertViewHolder> {

    public String pageName;
    /**
     * zoneTabName, tagId and query are copied unchanged into every click event built by
     * trackCardClick.
     */
    public String zoneTabName;
    public String tagId;
    /**
     * When false, fillCard hides both the top and bottom split lines on every card.
     */
    public boolean showSplit = true;
    /**
     * A single WRAP_CONTENT params object built once and handed to every case tag view on every
     * card.
     */
    public RelativeLayout.LayoutParams caseTagParams;
    public int paddingHorizontal;
    public int paddingVertical;
    public String query;

    public ExpertCardProvider(String pageName, String zoneTabName, String tagId, boolean showSplit, String query) {
        this.pageName = pageName;
        this.zoneTabName = zoneTabName;
        this.tagId = tagId;
        this.showSplit = showSplit;
        this.caseTagParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Padding is converted from dp once here rather than per tag: 4dp on the sides and 3dp on
        // top and bottom.
        paddingHorizontal = DensityUtils.dip2px(4.0F);
        paddingVertical = DensityUtils.dip2px(3.0F);
        this.query = query;
    }

    /**
     * Logging comes before navigation. advertise_type is 1 when ad_str has text and 0 when it is
     * null or empty; cpc_referer is always "0", and is_cpc is the exposure's value turned into a
     * string.
     */
    @Override
    public void onCardItemClick(View v, ExpertCardBean item, int position) {
        trackCardClick(item, position, v);
        if (item.is_hospital) {
            startActivity(new Intent(v.getContext(), OrganizationDetailActivity.class)
                    .putExtra("organization_id", item.hospital_id)
                    .putExtra("advertise_type", TextUtils.isEmpty(item.ad_str) ? 0 : 1)
                    .putExtra("cpc_referer","0")
                    .putExtra("is_cpc",String.valueOf(item.parseExposure().getIs_cpc())), v);
        } else {
            startActivity(new Intent(v.getContext(), ExpertDetailActivity.class)
                    .putExtra("expert_id", item.doctor_id)
                    .putExtra("advertise_type", TextUtils.isEmpty(item.ad_str) ? 0 : 1)
                    .putExtra("cpc_referer","0")
                    .putExtra("is_cpc",String.valueOf(item.parseExposure().getIs_cpc())), v);
        }

    }

    /**
     * page_name comes from the page found for the clicked view, not from the pageName field.
     * is_hospital picks both the id sent as business_id and the event name, so hospital and doctor
     * clicks are counted under separate events.
     */
    public final void trackCardClick(ExpertCardBean item, int position, View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPage(v).pageName);
        map.put("position", position);
        map.put("zone_tab_name", zoneTabName);
        map.put("tag_id", tagId);
        map.put("query", query);
        if (item.is_hospital) {
            map.put("business_id", item.hospital_id);
            StatisticsSDK.onEvent("on_click_hospital_card", map);
        } else {
            map.put("business_id", item.doctor_id);
            StatisticsSDK.onEvent("on_click_doctor_card", map);
        }
    }

    /**
     * Each section sets visibility in both branches, because a reused holder would otherwise keep
     * the previous card's state.
     */
    public final void fillCard(final int position, final ExpertCardBean item, final ExpertViewHolder holder) {
        final Context context = holder.itemView.getContext();

        // 头像、姓名、简介、评分、距离
        holder.iv_avatar.setPortrait(item.portrait, item.show_v);
        // Appending an empty string always yields a String; a null name therefore shows as the
        // text null.
        holder.tv_name.setText(item.name + "");

        // Hospitals have no title line; doctors show their title.
        if (item.is_hospital) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(item.title);
        }

        if (item.has_v_certification) {
            holder.iv_vCertification.setVisibility(View.VISIBLE);
        } else {
            holder.iv_vCertification.setVisibility(View.GONE);
        }

        // TextUtils.equals treats null as unequal, so only a hospital_type of exactly "0" shows
        // the public-hospital badge.
        if (TextUtils.equals(item.hospital_type, "0")) {
            holder.iv_publicHospital.setVisibility(View.VISIBLE);
        } else {
            holder.iv_publicHospital.setVisibility(View.GONE);
        }

        if (item.is_hospital) {
            holder.tv_hospital.setVisibility(View.GONE);
        } else {
            holder.tv_hospital.setVisibility(View.VISIBLE);
            holder.tv_hospital.setText(String.format("%s", item.hospital));
        }
        holder.rb_rating.setRating(item.rate);
        holder.rb_rating.setClickable(false);
        // Four cases pick the count text: share 5 and subscribe 3 use the combined string with
        // both numbers, share 5 and subscribe 0 use the topic string, share 0 and subscribe 3 use
        // the reservation string, and 0 and 0 hide the view.
        int share = item.share_amount;
        int subscribe = item.subscribe_num;
        if (share != 0 && subscribe != 0) {
            holder.tv_topicAmount.setText(context.getString(R.string.expert_item_diary_reservation, share, subscribe));
            holder.tv_topicAmount.setVisibility(View.VISIBLE);
        } else if (share != 0) {
            holder.tv_topicAmount.setText(context.getString(R.string.expert_item_topic, share));
            holder.tv_topicAmount.setVisibility(View.VISIBLE);
        } else {
            if (subscribe != 0) {
                holder.tv_topicAmount.setText(context.getString(R.string.expert_item_reservation, subscribe));
                holder.tv_topicAmount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_topicAmount.setVisibility(View.GONE);
            }
        }

        holder.tv_distance.setText(item.distance);

        // 案例标签
        if (item.cases != null && item.cases.size() > 0) {
            addCaseTags(context, holder.fl_caseTags, item.cases, caseTagParams);
            holder.fl_caseTags.setVisibility(View.VISIBLE);
            holder.fl_caseTags.setLines(1);
        } else {
            holder.fl_caseTags.setVisibility(View.GONE);
        }

        // 展示标签
        if (item.display_tags == null || item.display_tags.size() == 0) {
            holder.fl_display_tags.setVisibility(View.GONE);
        } else {
            holder.fl_display_tags.setVisibility(View.VISIBLE);
            // A new adapter is built for each bind, so the display tags always match the current
            // item.
            ExpertDisplayTagAdapter displayTagAdapter = new ExpertDisplayTagAdapter(context, item.display_tags);
            holder.fl_display_tags.setAdapter(displayTagAdapter);
        }

        // 特殊状态字卡
        if (item.is_special_appearance == 1) {
            holder.rlRoot.setBackgroundResource(R.drawable.bg_sel_expert_item);
            holder.tv_name.setTextColor(0xFF203264);
        } else {
            holder.rlRoot.setBackgroundResource(R.drawable.sel_common_item_bg);
            holder.tv_name.setTextColor(0xFF333333);
        }
        // 服务列表
        if (item.services == null || item.services.size() == 0) {
            holder.ll_services.setVisibility(View.GONE);
            holder.tv_checkAllService.setVisibility(View.GONE);
        } else {
            holder.ll_services.setVisibility(View.VISIBLE);
            holder.tv_checkAllService.setVisibility(View.VISIBLE);
            // Rows are cleared before inflating, so a reused holder does not pile up service rows
            // from earlier cards.
            holder.ll_services.removeAllViews();
            for (int i = 0; i < item.services.size(); i++) {
                View view = View.inflate(context, R.layout.listitem_expert_service, null);
                HighlightTextView tv_title = (HighlightTextView) view.findViewById(R.id.expert_service_tv_title);
                TextView tv_price = (TextView) view.findViewById(R.id.expert_service_tv_price);
                TextView tv_start = (TextView) view.findViewById(R.id.expert_service_tv_start);
                tv_title.setText(item.services.get(i).name);
                tv_price.setText(item.services.get(i).price);
                tv_start.setVisibility(item.services.get(i).is_price_range ? View.VISIBLE : View.GONE);
                String gmUrl = item.services.get(i).gm_url;
                if (!TextUtils.isEmpty(gmUrl) && gmUrl.contains("selledex://")){
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A failure to open the link, such as no activity handling it, is
                            // caught and printed so the tap does not crash the list.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(gmUrl));
                                startActivity(intent,holder.ll_services);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                holder.ll_services.addView(view);
            }
        }


        // Both split lines follow the same flag.
        holder.view_split_top.setVisibility(showSplit ? View.VISIBLE : View.GONE);
        holder.view_split_bottom.setVisibility(showSplit ? View.VISIBLE : View.GONE);

        // 查看全部服务
        holder.tv_checkAllService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (item.is_hospital) {
					startActivity(new Intent(context, WelfareRelatedListActivity.class)
							.putExtra("organization_id", item.hospital_id)
							.putExtra("show_tag_distribution", "1"), holder.tv_checkAllService);
				} else {
					startActivity(new Intent(context, WelfareRelatedListActivity.class)
							.putExtra("expert_id", item.doctor_id)
							.putExtra("show_tag_distribution", "1"), holder.tv_checkAllService);
				}
            }
        });

    }

    public final void addCaseTags(Context context, FlowLayout fl_caseTags, List<CommonTag> cases,
                             RelativeLayout.LayoutParams caseTagParams) {
        fl_caseTags.removeAllViews();
        for (int i = 0; i < cases.size(); i++) {
            TextView tv_caseTagItem = new TextView(context);
            tv_caseTagItem.setBackgroundResource(R.drawable.bg_common_stroke_btn_followed);
            tv_caseTagItem.setText(cases.get(i).name);
            tv_caseTagItem.setTextColor(context.getResources().getColor(R.color.f_assist_dark));
            tv_caseTagItem.setTextSize(12F);
            tv_caseTagItem.setEllipsize(TextUtils.TruncateAt.END);
            tv_caseTagItem.setLayoutParams(caseTagParams);
            tv_caseTagItem.setSingleLine(true);
            tv_caseTagItem.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            fl_caseTags.addView(tv_caseTagItem);
        }
    }


    /**
     * Its fields are filled by ExpertCardProvider$ExpertViewHolder_ViewBinding, which looks up
     * these same ids in the card view.
     */
    public static class ExpertViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.expertItem_iv_avatar)
        public PortraitImageView iv_avatar; // 头像
        @BindView(R.id.expertItem_tv_name)
        public HighlightTextView tv_name; // 名字
        @BindView(R.id.expertItem_tv_hospital)
        public HighlightTextView tv_hospital; // 医院
        @BindView(R.id.expertItem_rb_rating)
        public CommonRatingBar rb_rating; // 评分
        @BindView(R.id.expertItem_tv_topicAmount)
        public TextView tv_topicAmount; // 日记数
        @BindView(R.id.expertItem_fl_caseTags)
        public FlowLayout fl_caseTags; // 案例标签
        @BindView(R.id.fl_display_tags)
        public FlowLayout fl_display_tags;
        @BindView(R.id.expert_item_tv_title)
        public TextView tv_title;
        @BindView(R.id.expertItem_iv_vCertification)
        public ImageView iv_vCertification;
        @BindView(R.id.expertItem_iv_publicHospital)
        public ImageView iv_publicHospital;
        @BindView(R.id.expertItem_ll_services)
        public LinearLayout ll_services;
        @BindView(R.id.expertItem_tv_checkAllService)
        public TextView tv_checkAllService;
        @BindView(R.id.expert_item_tv_distance)
        public TextView tv_distance;
        @BindView(R.id.expert_item_view_split_bottom)
        public View view_split_bottom;
        @BindView(R.id.expert_item_view_split_top)
        public View view_split_top;
        @BindView(R.id.item_expert_root)
        public RelativeLayout rlRoot;

        public ExpertViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * attachToRoot is false so the parent only supplies layout params; the list adds the view
     * itself.
     */
    @Override
    @NonNull
    public ExpertViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.listitem_expert, parent, false);
        return new ExpertViewHolder(view);
    }

    /**
     * Binding is delegated to fillCard.
     */
    @Override
    public void onBindViewHolder(@NonNull ExpertViewHolder holder, @NonNull ExpertCardBean item, int position) {
        fillCard(position, item, holder);
    }
}
