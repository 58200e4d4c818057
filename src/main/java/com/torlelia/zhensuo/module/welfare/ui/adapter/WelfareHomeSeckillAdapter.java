/*
 * Binds seckill deals in the welfare home header, using the list's final position as a "check
 * more" cell instead of a deal. Each deal cell shows an image, a title drawn with an icon font, a
 * name and a seckill price. It may also show a label, a city and a struck-through original price.
 * Every optional view is shown, hidden or reset on each bind, because holders are reused between
 * positions.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckillItem;

import java.util.List;

import unnamed.TextFormatUtil;
import unnamed.BaseRecyclerAdapter;

/**
 * 惠购首页秒杀adapter
 */
public class WelfareHomeSeckillAdapter extends BaseRecyclerAdapter<WelfareHomeSeckillItem> {

    /**
     * Loaded once per adapter from the app's assets and reused for every title, so binding never
     * reloads the font file.
     */
    public Typeface typeface;

    public WelfareHomeSeckillAdapter(@NonNull Context context, List<WelfareHomeSeckillItem> list) {
        super(context, list);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder1, int position, WelfareHomeSeckillItem itemBean, int viewType) {
        WelfareHomeSeckillViewHolder holder = (WelfareHomeSeckillViewHolder) holder1;
        // The last position always becomes the more cell, so the last element's fields are never
        // displayed. A one-element list shows only the more cell.
        if (position == mBeans.size() - 1) {//因为有查看更多
            holder.ll_seckill.setVisibility(View.GONE);
            holder.rl_more.setVisibility(View.VISIBLE);
        } else {
            holder.ll_seckill.setVisibility(View.VISIBLE);
            holder.rl_more.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(itemBean.img, holder.iv_avator, Constants.displayOptions);
            holder.tv_title.setTypeface(typeface);
            holder.tv_title.setText(TextFormatUtil.format(itemBean.title, mContext));
            holder.tv_name.setText(itemBean.name);
            holder.tv_seckillprice.setText(itemBean.seckill_price);
            // A case count of zero or less hides the label; a positive count is formatted into a
            // string resource.
            if (itemBean.user_case_count > 0) {
                holder.tv_label.setVisibility(View.VISIBLE);
                holder.tv_label.setText(mContext.getString(R.string.welfare_home_seckill_case, itemBean.user_case_count));
            } else {
                holder.tv_label.setVisibility(View.GONE);
            }
            // The city is hidden for hospital officers and shown otherwise.
            if (itemBean.is_hospital_officer) {
                holder.tv_city.setVisibility(View.GONE);
            } else {
                holder.tv_city.setVisibility(View.VISIBLE);
                holder.tv_city.setText(itemBean.city);
            }
            // Cleared to "" rather than hidden, so a reused holder does not keep a multi-attribute
            // deal's text.
            if (itemBean.is_multiattribute) {
                holder.tv_gengmeiprice_start.setText(mContext.getString(R.string.welfare_home_seckill_price_up));
            } else {
                holder.tv_gengmeiprice_start.setText("");
            }
            if (!TextUtils.isEmpty(itemBean.selledex_price)) {
                // Example: price "199" on a multi-attribute deal gives the currency unit, then
                // "199", then "起". The strike spans every character, from 0 to text.length().
                String text = mContext.getString(R.string.price_unit_rmb) + itemBean.selledex_price +
                        (itemBean.is_multiattribute ? "起" : "");

                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new StrikethroughSpan(), 0, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_originPrice.setText(spannableString);
                holder.tv_originPrice.setVisibility(View.VISIBLE);
            } else {
                // An empty price hides the view, so a reused holder shows no stale original price.
                holder.tv_originPrice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, int position, View convertView, ViewGroup parent) {
        // Inflated with no parent. Every holder gets the deal layout, and binding switches between
        // the deal and more views inside it.
        return new WelfareHomeSeckillViewHolder(View.inflate(mContext, R.layout.item_welfare_home_header_seckill, null));
    }

    public class WelfareHomeSeckillViewHolder extends BaseViewHolder {
        @BindView(R.id.welfare_home_header_seckill_ll)
        public LinearLayout ll_seckill;
        @BindView(R.id.welfare_home_header_seckill_iv_avator)
        public RoundedImageView iv_avator;
        @BindView(R.id.welfare_home_header_seckill_tv_label)
        public TextView tv_label;
        @BindView(R.id.welfare_home_header_seckill_tv_title)
        public TextView tv_title;
        @BindView(R.id.welfare_home_header_seckill_tv_city)
        public TextView tv_city;
        @BindView(R.id.welfare_home_header_seckill_tv_name)
        public TextView tv_name;
        @BindView(R.id.welfare_home_header_seckill_tv_price)
        public TextView tv_seckillprice;
        @BindView(R.id.welfare_home_header_seckill_tv_start)
        public TextView tv_gengmeiprice_start;
        @BindView(R.id.welfare_home_header_seckill_tv_originalPrice)
        public TextView tv_originPrice;
        @BindView(R.id.welfare_home_header_seckill__rl_more)
        public RelativeLayout rl_more;

        public WelfareHomeSeckillViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }
}
