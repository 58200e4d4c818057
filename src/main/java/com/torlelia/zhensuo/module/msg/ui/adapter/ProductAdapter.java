/*
 * Fills a ranked list of product rows from RecommendWelfareBean items, each row with a tag strip
 * and an optional short review line. onCreateViewHolder inflates a row and wraps it in
 * ProductViewHolder. onBindViewHolder passes the bean and a one-based rank to bindProduct, which
 * sets the image, rank badge, texts, price and original price, then hands off to bindTags and
 * bindReplay. Because RecyclerView reuses holders, each branch that hides a view has a matching
 * branch that shows it again, and the tag strip is emptied before it is refilled.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;
import com.torlelia.zhensuo.module.msg.bean.Replay;
import com.torlelia.zhensuo.module.search.bean.RecommendWelfareBean;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ImageLoadUtils;

public class ProductAdapter extends GMRecyclerAdapter<RecommendWelfareBean> {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendWelfareBean bean = mBeans.get(position);
        // Adds one so the first row gets rank 1; the thresholds of 3 and 100 in bindProduct apply
        // to this one-based rank.
        bindProduct(bean, (ProductViewHolder) holder, position + 1);
    }

    public ProductAdapter(@NonNull Context context, List<RecommendWelfareBean> beans) {
        super(context, beans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the item view itself.
        return new ProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_product_list, parent, false));
    }

    public final void bindProduct(RecommendWelfareBean bean, ProductViewHolder holder, int position) {
        //图片
        ImageLoadUtils.loadRoundedImage(mContext, bean.image_url, holder.ivPlHeader, DensityUtils.dpToPx(5.0F));

        //排名
        holder.tvPlRanking.setText(mContext.getResources().getString(R.string.product_ranking, position));
        // Ranks 1 to 3, that is adapter positions 0, 1 and 2, get the high-ranking background;
        // position 3 is rank 4 and gets the low one.
        if (position <= 3) {
            holder.ivPlRankingBg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_product_heigh_ranking));
        } else {
            holder.ivPlRankingBg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_product_low_ranking));
        }

        // From rank 100 on (adapter position 99) the badge and its number are hidden; the else
        // branch shows them again for a recycled holder that last displayed such a row.
        if(position>=100){
            holder.ivPlRankingBg.setVisibility(View.GONE);
            holder.tvPlRanking.setVisibility(View.GONE);
        }else{
            holder.ivPlRankingBg.setVisibility(View.VISIBLE);
            holder.tvPlRanking.setVisibility(View.VISIBLE);
        }

        //描述
        holder.tvPlDes.setText(bean.service_item_name_highlight + " " +bean.short_description);

        //医师信息
        if (bean.doctor_type == 0) {  //个人
            // Type 0 shows doctor and hospital joined by a middle dot; any other type shows the
            // hospital name alone.
            holder.tvPlOrganization.setText(bean.doctor_name + "·" + bean.hospital_name);
        } else {
            holder.tvPlOrganization.setText(bean.hospital_name);
        }
        //标签
        bindTags(holder, bean.operate_tag);

        //价格
        String price = "";
        // A usable new coupon takes priority over show_price_key. Otherwise the key picks one of
        // four price fields, and a key outside 0 to 3 leaves the price empty.
        if (bean.can_discount_new) {  //可用优惠券
            price = String.valueOf(bean.discount_price_new);
        } else {
            switch (bean.show_price_key) {
                case 0:
                    price = bean.selledex_price;
                    break;
                case 1: // 秒杀价
                    price = bean.seckill_price;
                    break;
                case 2: // 拼团价
                    price = bean.groupbuy_price;
                    break;
                case 3: // 多人购价
                    price = bean.multibuy_price;
                    break;
            }
        }
        holder.tvPlPrice.setText(price);
        //金额符号
        if (bean.can_discount_new) {
            // The symbol follows the same can_discount_new test as the price, so symbol and amount
            // always come from the same branch.
            holder.tvPlMoney.setText(mContext.getResources().getString(R.string.price_of_coupon_used_money));
        } else {
            holder.tvPlMoney.setText(mContext.getResources().getString(R.string.price_unit_rmb));
        }

        //原价
        String origin_price = "";
        if (bean.can_discount_new) {
            origin_price = bean.price;
        }
        // Only a coupon-priced row whose price field is non-empty shows an original price; every
        // other row hides this view, which here holds the struck-through original price.
        if (!TextUtils.isEmpty(origin_price)) {
            String text = getContext().getString(R.string.search_content_origin_price, origin_price);
            holder.tvPlAppointmentsNum.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(text);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The strikethrough covers the whole formatted text, from index 0 to its length,
            // including any prefix the string resource adds.
            spannableString.setSpan(strikethroughSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvPlAppointmentsNum.setText(spannableString);

        } else {
            holder.tvPlAppointmentsNum.setVisibility(View.GONE);
        }

        //案例数or距离
        if (bean.is_operation && 0 != bean.cases_num) {
            // The case count appears only for rows flagged is_operation with a nonzero count;
            // otherwise the same view shows the distance text.
            holder.tvPlCaseNum.setText(getContext().getString(R.string.search_content_service_case_num, bean.cases_num));
        } else {
            holder.tvPlCaseNum.setText(bean.distance);
        }

        bindReplay(bean.diary_remark, holder);
    }

    /**
     * Hides the review zone when there is no remark or its text is empty; otherwise it loads the
     * avatar and shows the nickname and remark. Nicknames longer than five characters are cut to
     * five plus an ellipsis, so a seven-character name becomes its first five characters, then
     * "...", then ":" and the remark. A name of exactly five characters is kept whole.
     */
    public final void bindReplay(Replay remark, ProductAdapter.ProductViewHolder holder) {
        if (remark == null || TextUtils.isEmpty(remark.remark)) {
            holder.llPlReplayZone.setVisibility(View.GONE);
        }else{
            holder.llPlReplayZone.setVisibility(View.VISIBLE);

            //头像
            ImageLoadUtils.loadAvatar(mContext, remark.portrait, holder.ivPlReplayAvatar);
            //内容
            String name=remark.nickname.length()>5? remark.nickname.substring(0,5)+"...": remark.nickname;
            holder.tvPlReplayInfo.setText(name+":"+remark.remark);
        }
    }


    /**
     * Hides the strip for a null or empty list. Otherwise it removes the previous row's tag views,
     * then inflates one tag layout per entry in list order. Without removeAllViews a recycled
     * holder would keep stacking old tags. Each tag view is inflated without a parent and attached
     * through addView.
     */
    public final void bindTags(ProductViewHolder holder, List<DetailsRecommendWelfareBean.OperateTagBean> operate_tags) {
        if (null == operate_tags || operate_tags.size() == 0) {
            holder.tvPlTags.setVisibility(View.GONE);
        } else {
            holder.tvPlTags.setVisibility(View.VISIBLE);
            holder.tvPlTags.removeAllViews();
            Context context = holder.itemView.getContext();
            for (int i = 0; i < operate_tags.size(); i++) {
                DetailsRecommendWelfareBean.OperateTagBean tagBean = operate_tags.get(i);
                View tagView = View.inflate(context, R.layout.layout_welfare_operate_tag, null);
                TextView tvTagName = tagView.findViewById(R.id.welfare_tag_tv_name);
                tvTagName.setText(tagBean.name);
                holder.tvPlTags.addView(tagView);
            }
        }
    }

    /**
     * Holder for one product row; the ids in its BindView annotations match the lookups in
     * ProductAdapter$ProductViewHolder_ViewBinding.
     */
    public class ProductViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.iv_pl_product_img)
        public ImageView ivPlHeader;
        @BindView(R.id.iv_pl_ranking_bg)
        public ImageView ivPlRankingBg;
        @BindView(R.id.tv_pl_ranking)
        public TextView tvPlRanking;
        @BindView(R.id.tv_pl_product_des)
        public TextView tvPlDes;
        @BindView(R.id.tv_pl_product_organization)
        public TextView tvPlOrganization;
        /**
         * Despite its tv prefix, this field is the OneLineFlowLayout that bindTags fills with tag
         * views.
         */
        @BindView(R.id.olfl_pl_product_tag)
        public OneLineFlowLayout tvPlTags;
        @BindView(R.id.tv_pl_money)
        public TextView tvPlMoney;
        @BindView(R.id.tv_pl_product_price)
        public TextView tvPlPrice;
        /**
         * bindProduct uses this view for the struck-through original price.
         */
        @BindView(R.id.tv_pl_product_appointments_num)
        public TextView tvPlAppointmentsNum;
        @BindView(R.id.tv_pl_product_case_num)
        public TextView tvPlCaseNum;
        @BindView(R.id.ll_pl_replay_zone)
        public LinearLayout llPlReplayZone;
        @BindView(R.id.iv_pl_replay_avatar)
        public ImageView ivPlReplayAvatar;
        @BindView(R.id.tv_pl_replay_info)
        public TextView tvPlReplayInfo;

        public ProductViewHolder(View itemView) {
            super(itemView);
        }
    }

}
