/*
 * Lists a doctor's welfare items as rows, showing at most two unless the adapter was built
 * expanded. getCount applies that cap, and onCreateViewHolder inflates a row for the holder.
 * onBindViewHolder fills the row with the name, seckill badge, prices, sold count, appraisal, tip
 * tags from createTipView and a bottom divider. The constructor's isExpand flag is read by both
 * getCount and the divider rule, so the two agree.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DensityUtils;

public class DoctorItemWelfareAdapter extends BaseListAdapter<WelfareItem> {
    boolean isExpand;

    @Override
    protected ViewHolder onCreateViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        return new DoctorItemWelfareAdapter.DoctorItemWelfareViewHolder(
                View.inflate(context, R.layout.listitem_doctor_welfare_item_list, null));
    }

    @Override
    public int getCount() {
        // Examples: a null list gives 0; five items give 2 when collapsed and 5 when expanded; two
        // or fewer items give their own size whatever the flag.
        int count = 0;
        if (dataList == null) return count;
        else {
            if (dataList.size() > 2) {
                if (isExpand) {
                    return dataList.size();
                } else {
                    return 2;
                }
            } else {
                return dataList.size();
            }
        }
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, int listPosition, WelfareItem data, int viewType) {
        DoctorItemWelfareAdapter.DoctorItemWelfareViewHolder holder = (DoctorItemWelfareAdapter.DoctorItemWelfareViewHolder) viewHolder;
        holder.tv_name.setText(data.service_name);
        // The badge needs both is_seckill and a seckill_status of 1; any other status hides it.
        if (data.is_seckill && data.seckill_status == 1) {
            holder.iv_seckill.setVisibility(View.VISIBLE);
            holder.iv_seckill.setImageResource(R.drawable.icon_doctor_welfare_list_seckill);
        } else {
            holder.iv_seckill.setVisibility(View.GONE);
        }

        holder.tv_selledex_price.setText(data.selledex_price);
        if (data.is_price_range) {
            holder.tv_start.setVisibility(View.VISIBLE);
        } else {
            holder.tv_start.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.original_price)) {
            // The whole string is struck through, price unit included. With a price range the 起
            // suffix is appended and struck too, so an original_price of 1200 shows as the unit
            // followed by 1200起 with a line through all of it.
            String str = context.getString(R.string.price_unit_rmb) + data.original_price + (data.is_price_range ? "起" : "");
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new StrikethroughSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_original_price.setText(spannableString);
            holder.tv_original_price.setVisibility(View.VISIBLE);
        } else {
            holder.tv_original_price.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.sell_amount)) {
            holder.tv_sell_amount.setVisibility(View.VISIBLE);
            holder.tv_sell_amount.setText(context.getString(R.string.welfare_doctor_sold, data.sell_amount));
        } else {
            holder.tv_sell_amount.setVisibility(View.GONE);
        }

        holder.tv_description.setText(data.short_appraise);

        // 显示保障内容
        int tipsShowNumber = 0;
        if (data.tips != null && data.tips.size() != 0) {
            holder.tv_name.setMaxEms(13);
            // Traces: a 12-character name shows 1 tag; an 8-character name with 3 tags shows 2; a
            // 5-character name with 4 tags shows 3; an 8-character name with only 1 tag falls to
            // the last branch and shows that 1. An empty name leaves the count at 0, so the tag
            // layout is shown but holds nothing.
            if (!TextUtils.isEmpty(data.service_name)){
                // 项目名称越长，显示的保障标签越少
                if (data.service_name.length() >= 11 && data.tips.size() >= 1){
                    tipsShowNumber = 1;
                } else if (data.service_name.length() >= 7 && data.service_name.length() < 11 && data.tips.size() >= 2){
                    tipsShowNumber = 2;
                } else if (data.service_name.length() < 7  && data.tips.size() >= 3){
                    tipsShowNumber = 3;
                } else {
                    tipsShowNumber = data.tips.size();
                }
            }

            holder.fl_tips.setVisibility(View.VISIBLE);
            holder.fl_tips.setHorizontalSpacing(DensityUtils.dp2px(4.0F));
            // Rows are recycled, so tags added for an earlier item must be removed before this
            // item's tags are added.
            holder.fl_tips.removeAllViews();
            for (int i = 0; i < tipsShowNumber; i++) {
                TextView tipTv = createTipView(data.tips.get(i));
                holder.fl_tips.addView(tipTv);
            }
        } else {
            holder.fl_tips.setVisibility(View.GONE);
            holder.tv_name.setMaxEms(17);
        }

        // On the last shown row the divider stays only when the list is collapsed with items
        // hidden below it. Example: 5 items collapsed give a count of 2, so row 1 is last and
        // keeps its divider; 2 items, or any expanded list, hide it on the last row.
        if (listPosition == this.getCount() - 1) {
            if (dataList.size() > 2 && !isExpand) {
                holder.view_divider.setVisibility(View.VISIBLE);
            } else {
                holder.view_divider.setVisibility(View.GONE);
            }
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates a new tag view on each call; its height is fixed at 13 dp and its width wraps the
     * text.
     */
    private TextView createTipView(String tipTxt) {
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(13.0F));
        TextView tv = (TextView) View.inflate(context, R.layout.doctor_welfare_item_tips, null);
        tv.setLayoutParams(lp);
        tv.setText(tipTxt);
        return tv;
    }

    public DoctorItemWelfareAdapter(Context context, List<WelfareItem> services, boolean isExpand) {
        super(context, services);
        this.isExpand = isExpand;
    }

    /**
     * Holds one row's views; the generated binder fills each field by the id in its Bind
     * annotation.
     */
    public class DoctorItemWelfareViewHolder extends ViewHolder {

        @Bind(R.id.welfareItemList_iv_seckill)
        public ImageView iv_seckill;
        @Bind(R.id.welfareItemList_tv_name)
        public TextView tv_name;
        @Bind(R.id.welfareItemList_tv_selledex_price)
        public TextView tv_selledex_price;
        @Bind(R.id.welfareItemList_tv_start)
        public TextView tv_start;
        @Bind(R.id.welfareItemList_tv_original_price)
        public TextView tv_original_price;
        @Bind(R.id.welfareItemList_tv_sell_amount)
        public TextView tv_sell_amount;
        @Bind(R.id.welfareItemList_tv_description)
        public TextView tv_description;
        @Bind(R.id.welfareItemList_fl_tips)
        public FlowLayout fl_tips;
        @Bind(R.id.welfareItemList_divider_bottom)
        public View view_divider;


        public DoctorItemWelfareViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
