/*
 * Shows recommended service items in a floating top card: a single item fills a fixed card, and
 * any other count fills a horizontal list. setRvWelfareList must run before any tap, since it
 * stores the list and the page tracking values that every click handler reads. Card taps open
 * WelfareDetailActivityNative with the item's service id, and consult taps open the item's
 * message_url with ACTION_VIEW; each tap also sends a StatisticsSDK event tagged with the ceiling
 * position.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.selledex.common.view.RoundRectConstraintLayout;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.ImageLoader2;
import unnamed.ScreenUtil;

/**
 * 顶部悬浮的美购卡片
 */

public class TopNewSuspendedWelfareView extends RelativeLayout {
    private Context mContext;
    /**
     * These fields are filled by ButterKnife.bind in initView after the layout is inflated;
     * setRvWelfareList shows either rvWelfareList or mSingleWelfareLayout and hides the other.
     */
    @BindView(R.id.rv_welfare_list)
    public RecyclerView rvWelfareList;
    @BindView(R.id.constraintLayout)
    public ConstraintLayout mSingleWelfareLayout;
    @BindView(R.id.iv_welfare)
    public ImageView ivWelfare;
    @BindView(R.id.tv_welfare_name)
    public TextView tvWelfareName;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_sum_person_buy)
    public TextView tvSumPersonBuy;
    @BindView(R.id.tv_consult)
    public RoundTextView tvConsult;
    @BindView(R.id.rl_root)
    public RelativeLayout rlRoot;

    /**
     * The list the click handlers index into; setRvWelfareList replaces it with the caller's list
     * itself, and the adapter holds that same list, so positions match.
     */
    private List<DetailsRecommendWelfareBean> mRecommendWelfareBeans;
    private String pageName;
    private String businessId;
    private String referrer;
    private String referrerId;
    private BaseQuickAdapter mRecommendAdapter;

    private OnItemClickWelfare onItemClickWelfare;
    /**
     * Set only on the single-item path; the single card's click handlers read it.
     */
    private DetailsRecommendWelfareBean mWelfareBean;

    public TopNewSuspendedWelfareView(Context context) {
        super(context);
        initView(context);
    }

    public TopNewSuspendedWelfareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopNewSuspendedWelfareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setPrice (TextView tv, DetailsRecommendWelfareBean bean){
        String price;
        // A nonzero price wins. Otherwise show_price_key picks the field: 0 selledex, 1 seckill, 2
        // groupbuy, 3 multibuy. When can_discount_new is true, discount_price_new replaces the
        // picked field. Any other key shows "0".
        if (bean.price != 0) {
            // Example: price 0, show_price_key 1, can_discount_new false and seckill_price "99"
            // show "99"; with can_discount_new true, discount_price_new shows instead.
            price = String.valueOf(bean.price);
        } else if (bean.show_price_key == 0) {
            price = bean.can_discount_new ?
                    String.valueOf(bean.discount_price_new) : bean.selledex_price;
        } else if (bean.show_price_key == 1){
            price = bean.can_discount_new ?
                    String.valueOf(bean.discount_price_new) : bean.seckill_price;
        } else if (bean.show_price_key == 2){
            price = bean.can_discount_new ?
                    String.valueOf(bean.discount_price_new) : bean.groupbuy_price;
        } else if (bean.show_price_key == 3){
            price = String.valueOf(bean.can_discount_new ?
                    bean.discount_price_new : bean.multibuy_price);
        } else {
            price = "0";
        }

        // The text is the currency string at size 11, then the price at size 14, plus a trailing
        // suffix string at size 11 for items that are neither groupbuy nor seckill.
        SpanUtils spanUtils = new SpanUtils()
                .append(getContext().getString(R.string.shop_cart_rmb)).setFontSize(11, true)
                .append(price).setFontSize(14, true);

        if (!bean.isIs_groupbuy() && !bean.isIs_seckill()) {
            spanUtils.append(getContext().getString(R.string.welfare_item_price_up)).setFontSize(11, true);
        }
        tv.setText(spanUtils.create());
    }

    private void setRecyclerList(List<DetailsRecommendWelfareBean> welfareBeans) {

        // The adapter, layout manager, item spacing and click listener are set up only on the
        // first call; later calls just swap the data, so the spacing decoration is not added
        // twice.
        if (mRecommendAdapter == null) {
            mRecommendAdapter = new BaseQuickAdapter<DetailsRecommendWelfareBean, BaseViewHolder>(R.layout.item_susupend_welfare, welfareBeans) {

                @Override
                public void convert(final BaseViewHolder helper, final DetailsRecommendWelfareBean item) {
                    RoundRectConstraintLayout roundRectConstraintLayout = helper.getView(R.id.cons_parent);
                    roundRectConstraintLayout.setCornerRadius(DensityUtils.dp2px(2.0F));
                    ImageView mWelFareImg = helper.getView(R.id.iv_welfare);
                    TextView mWelFareName = helper.getView(R.id.tv_welfare_name);
                    TextView mWelFarePrice = helper.getView(R.id.tv_price);
                    TextView mWelFareFinish = helper.getView(R.id.tv_sum_person_buy);
                    TextView mConsultText = helper.getView(R.id.tv_consult);

                    ViewGroup.LayoutParams params = roundRectConstraintLayout.getLayoutParams();
                    // Each card is the screen width divided by 1.15; if ScreenUtil reports 1080 px
                    // that is 939 px, so together with the 10 dp left offset part of the next card
                    // stays in view.
                    int width = (int) (ScreenUtil.getScreenWidth() / 1.15);

                    params.width = width;
                    ImageLoader2.getInstance().displayRoundImage(mContext, item.imageHeader, mWelFareImg, 4);
                    mWelFareName.setText(item.name.trim());

                    setPrice(mWelFarePrice, item);

                    mWelFareFinish.setText(getResources().getString(R.string.sum_person_bug, item.sell_amount));
                    mConsultText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the tap happens, not when the item was
                            // bound, so a recycled holder reports its current item.
                            onClickConsultStatis(mRecommendWelfareBeans.get(helper.getAdapterPosition()).service_id);
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mRecommendWelfareBeans.get(helper.getAdapterPosition()).message_url)));
                        }
                    });
                }
            };
            rvWelfareList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            rvWelfareList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every item gets 10 dp on its left, top and bottom; there is no right offset,
                    // so the last item meets the list's edge.
                    outRect.left = DensityUtils.dp2px(10.0F);
                    outRect.top = DensityUtils.dp2px(10.0F);
                    outRect.bottom = DensityUtils.dp2px(10.0F);
                }
            });
            rvWelfareList.setAdapter(mRecommendAdapter);
            mRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
                intent.putExtra("service_id", String.valueOf(mRecommendWelfareBeans.get(position).getService_id()));
                // is_cpc comes from the item's exposure, or "0" when it has none; cpc_referer is
                // always "48" for this view.
                if (mRecommendWelfareBeans.get(position).exposure != null) {
                    intent.putExtra("is_cpc", String.valueOf(mRecommendWelfareBeans.get(position).exposure.is_cpc));
                } else {
                    intent.putExtra("is_cpc", "0");
                }
                onClickCardStatis(mRecommendWelfareBeans.get(position).service_id, position);
                intent.putExtra("cpc_referer", "48");
                ActivityUtils.startActivity(intent);
                // The external listener runs after the detail screen is started and gets the list
                // position and the tapped view.
                if (onItemClickWelfare != null)
                    onItemClickWelfare.ItemClickWelfare(position,view);
            });
        } else {
            // The new list is the one setRvWelfareList has just stored, so clicks and rows stay on
            // the same data.
            mRecommendAdapter.setNewData(welfareBeans);
            mRecommendAdapter.notifyDataSetChanged();
        }
    }

    private void setSingleWelfare(DetailsRecommendWelfareBean bean) {
        this.mWelfareBean = bean;
        ImageLoader2.getInstance().displayRoundImage(mContext, bean.imageHeader, ivWelfare, 4);
        // name is trimmed, so it must not be null; the price follows the same rules as the list
        // cards.
        tvWelfareName.setText(bean.name.trim());
        setPrice(tvPrice, bean);
        tvSumPersonBuy.setText(getResources().getString(R.string.sum_person_bug, bean.sell_amount));
    }

    public void initView(Context context) {
        this.mContext = context;
        mRecommendWelfareBeans = new ArrayList<>();
        // Inflated with this view as parent and attached, so ButterKnife.bind can then find the
        // bound ids among its children.
        LayoutInflater.from(context).inflate(R.layout.layout_suspend_welfare_view, this, true);
        ButterKnife.bind(this);
    }

    public void setRvWelfareList(List<DetailsRecommendWelfareBean> bean, String pageName,
                                 String businessId, String referrer, String referrerId) {
        this.pageName = pageName;
        this.businessId = businessId;
        this.referrer = referrer;
        this.referrerId = referrerId;
        this.mRecommendWelfareBeans = bean;
        // Exactly one item uses the single card; zero or two or more show the list, so an empty
        // list shows an empty list. bean must not be null.
        if (bean.size() == 1) {
            mSingleWelfareLayout.setVisibility(View.VISIBLE);
            rvWelfareList.setVisibility(View.GONE);
            setSingleWelfare(bean.get(0));
        } else {
            mSingleWelfareLayout.setVisibility(View.GONE);
            rvWelfareList.setVisibility(View.VISIBLE);
            setRecyclerList(mRecommendWelfareBeans);
        }
    }

    @OnClick({R.id.constraintLayout, R.id.tv_consult})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.constraintLayout:
                // Same extras as a list card tap, with position 0 for both the event and the
                // external listener.
                Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
                intent.putExtra("service_id", String.valueOf(mWelfareBean.getService_id()));
                onClickCardStatis(mWelfareBean.service_id, 0);
                if (mWelfareBean.exposure != null) {
                    intent.putExtra("is_cpc", String.valueOf(mWelfareBean.exposure.is_cpc));
                } else {
                    intent.putExtra("is_cpc", "0");
                }
                intent.putExtra("cpc_referer", "48");
                ActivityUtils.startActivity(intent);
                if (onItemClickWelfare != null)
                    onItemClickWelfare.ItemClickWelfare(0, view);
                break;
            case R.id.tv_consult:
                // Consult on the single card logs on_click_button and opens message_url; it relies
                // on mWelfareBean from the single-item path.
                onClickConsultStatis(mWelfareBean.service_id);
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mWelfareBean.message_url)));
                break;
        }
    }

    public interface OnItemClickWelfare{
        void ItemClickWelfare(int index,View view);
    }


    public void setOnItemClickWelfare(OnItemClickWelfare onItemClickWelfare) {
        this.onItemClickWelfare = onItemClickWelfare;
    }

    /**
     * Sends on_click_card with the page values stored by setRvWelfareList, which are null if it
     * has not run; card_id is the service id and position is its index in the list, 0 for the
     * single card.
     */
    public void onClickCardStatis(int id, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", pageName);
        params.put("business_id", businessId);
        params.put("referrer", referrer);
        params.put("referrer_id", referrerId);
        params.put("card_id", id);
        params.put("card_type", "card");
        params.put("card_content_type", "service");
        params.put("transaction_type", "-1");
        params.put("position", position);
        params.put("in_page_pos", "ceiling");
        StatisticsSDK.onEvent("on_click_card", params);
    }

    /**
     * Sends on_click_button for the consult button with the page and business ids and the item's
     * service id.
     */
    public void onClickConsultStatis(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", pageName);
        params.put("business_id", businessId);
        params.put("service_id", id);
        params.put("button_name", "immediately_consult");
        params.put("in_page_pos", "ceiling");
        StatisticsSDK.onEvent("on_click_button", params);
    }
}
