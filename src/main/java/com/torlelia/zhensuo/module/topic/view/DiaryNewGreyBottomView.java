/*
 * Bottom bar for a diary detail screen that holds like, collection and consult controls and shows
 * a welfare item in up to two forms. Each constructor inflates the layout into this view and binds
 * the annotated fields. Callers set style with setStyle and then call setWelfareData: style 2
 * fills the card (rlWelfareContent) and style 1 fills the strip inside style1Layout. With any
 * other style, both are hidden. Both forms need a non-null bean with a non-empty gm_url, record
 * that URL in welfareUrl and pick the price text from show_price_key. Clicks and the selected
 * state of the like and collection containers are supplied by the caller through the setters.
 */
package com.torlelia.zhensuo.module.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;

import unnamed.GlideRequests;
import unnamed.ImageLoader2;

public class DiaryNewGreyBottomView extends RelativeLayout {

    /**
     * These fields are filled when ButterKnife.bind runs in initView, and unbinding sets them back
     * to null.
     */
    @BindView(7789)
    public RoundedImageView ivBottomWelfare;
    @BindView(10818)
    public TextView tvBottomWelfareTitle;
    @BindView(10816)
    public TextView tvBottomWelfareHospital;
    @BindView(11137)
    public TextView tvPriceTip;
    @BindView(10817)
    public TextView tvBottomWelfarePrice;
    @BindView(9547)
    public RelativeLayout rlWelfare;
    @BindView(8029)
    public ImageView ivTopicNewDetailBottomLike;
    @BindView(11009)
    public TextView tvLikeNum;
    @BindView(8255)
    public RelativeLayout llLikeNum;
    @BindView(7809)
    public ImageView ivCollection;
    @BindView(10868)
    public TextView tvCollectionNum;
    @BindView(8207)
    public RelativeLayout llCollectionNum;
    @BindView(10871)
    public TextView tvConsult;
    @BindView(8209)
    public LinearLayout llConsult;
    @BindView(8041)
    public ImageView ivWelfare;
    @BindView(10805)
    public TextView tvAuthorBuy;
    @BindView(11320)
    public TextView tvWelfareName;
    @BindView(11328)
    public TextView tvWelfarePrice;
    @BindView(11315)
    public TextView tvWatchWelfareDetail;
    @BindView(9548)
    public RelativeLayout rlWelfareContent;
    @BindView(8320)
    public LinearLayout style1Layout;
    @BindView(10937)
    public TextView tvFreeConsult;

    /**
     * Because inflate attaches the layout to this view, the returned view is this view itself.
     */
    public View contentView;
    public Context context;
    /**
     * 福利展示样式
     * 1.展示底部福利栏 2.展示福利卡片
     */
    public int style;
    /**
     * Last gm_url displayed by setWelfareData; it is not cleared when a later call hides the item.
     */
    public String welfareUrl;

    public DiaryNewGreyBottomView(Context context) {
        super(context);
        initView(context);
    }

    public DiaryNewGreyBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiaryNewGreyBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binding has to follow inflation so that the bound ids exist among this view's children.
     */
    public final void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.layout_diary_723grey_bottom, this);
        ButterKnife.bind(this, contentView);
    }

    /**
     * Example: after setStyle(2) and a bean with a non-empty gm_url and show_price_key 1, the card
     * shows seckill_price and style1Layout is hidden.
     */
    public void setWelfareData(DetailsRecommendWelfareBean detailsRecommendWelfareBean, View.OnClickListener listener) {
        if (detailsRecommendWelfareBean != null && !TextUtils.isEmpty(detailsRecommendWelfareBean.gm_url) && style == 2) {
            rlWelfareContent.setVisibility(VISIBLE);
            // The card image goes through the rounded-image loader with the context kept by
            // initView.
            ImageLoader2.getInstance().displayRoundImage(context, detailsRecommendWelfareBean.imageHeader, ivWelfare, 2);
            welfareUrl = detailsRecommendWelfareBean.gm_url;
            tvWelfareName.setText(detailsRecommendWelfareBean.name);
            // The hospital name is formatted into the diary_author_buy_info string resource.
            tvAuthorBuy.setText(context.getString(R.string.diary_author_buy_info, detailsRecommendWelfareBean.hospital_name));
            // show_price_key picks the price shown: 0 selledex, 1 seckill, 2 groupbuy, any other
            // value multibuy.
            if (detailsRecommendWelfareBean.show_price_key == 0) {
                tvWelfarePrice.setText(detailsRecommendWelfareBean.selledex_price);
            } else if (detailsRecommendWelfareBean.show_price_key == 1) {
                tvWelfarePrice.setText(detailsRecommendWelfareBean.seckill_price);
            } else if (detailsRecommendWelfareBean.show_price_key == 2) {
                tvWelfarePrice.setText(detailsRecommendWelfareBean.groupbuy_price);
            } else {
                tvWelfarePrice.setText(detailsRecommendWelfareBean.multibuy_price + "");
            }
            // The free-consult button is shown only when the bean has a non-empty message_url.
            tvFreeConsult.setVisibility(TextUtils.isEmpty(detailsRecommendWelfareBean.message_url) ? GONE : VISIBLE);
        } else {
            // A null bean, an empty gm_url or any style other than 2 hides the card.
            rlWelfareContent.setVisibility(GONE);
        }

        // The strip check is separate from the card check, so with style 2 this branch only hides
        // style1Layout.
        if (style == 1) {
            style1Layout.setVisibility(VISIBLE);
            if (detailsRecommendWelfareBean != null && !TextUtils.isEmpty(detailsRecommendWelfareBean.gm_url) && style == 1) {
                rlWelfare.setVisibility(VISIBLE);
                GlideRequests.with(context).load(detailsRecommendWelfareBean.imageHeader).into(ivBottomWelfare);
                welfareUrl = detailsRecommendWelfareBean.gm_url;
                tvBottomWelfareTitle.setText(detailsRecommendWelfareBean.service_name);
                tvBottomWelfareHospital.setText(detailsRecommendWelfareBean.hospital_name);
                if (detailsRecommendWelfareBean.show_price_key == 0) {
                    tvBottomWelfarePrice.setText(detailsRecommendWelfareBean.selledex_price);
                } else if (detailsRecommendWelfareBean.show_price_key == 1) {
                    tvBottomWelfarePrice.setText(detailsRecommendWelfareBean.seckill_price);
                } else if (detailsRecommendWelfareBean.show_price_key == 2) {
                    tvBottomWelfarePrice.setText(detailsRecommendWelfareBean.groupbuy_price);
                } else {
                    tvBottomWelfarePrice.setText(detailsRecommendWelfareBean.multibuy_price);
                }
                // Only the strip gets the listener here; the card gets its click from
                // setWelfareOnClickListener.
                rlWelfare.setOnClickListener(listener);
            } else {
                // style1Layout stays visible in this case, and only the welfare row inside it is
                // hidden.
                rlWelfare.setVisibility(GONE);
            }
        } else {
            style1Layout.setVisibility(GONE);
        }

    }

    /**
     * The same listener goes on both forms and replaces the one setWelfareData put on rlWelfare.
     */
    public void setWelfareOnClickListener(View.OnClickListener onClickListener) {
        rlWelfare.setOnClickListener(onClickListener);
        rlWelfareContent.setOnClickListener(onClickListener);
    }

    @OnClick({R.id.ll_like_num, R.id.ll_collection_num, R.id.ll_consult})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * This replaces the listener the binding attached to this container, so onViewClicked no
     * longer gets its clicks.
     */
    public void setLikeClickListener(View.OnClickListener onClickListener) {
        llLikeNum.setOnClickListener(onClickListener);
    }

    public void setCollectionClickListener(View.OnClickListener onClickListener) {
        llCollectionNum.setOnClickListener(onClickListener);
    }

    /**
     * setSelected on a ViewGroup also marks its children selected, so state-list drawables inside
     * the container can react.
     */
    public void setLikeSelected(boolean isSelect) {
        llLikeNum.setSelected(isSelect);
    }

    public void setCollectionSelected(boolean isSelect) {
        llCollectionNum.setSelected(isSelect);
    }

    /**
     * Like the like and collection setters, this replaces the binding's listener on the consult
     * container.
     */
    public void setConsultOnClickListener(View.OnClickListener onClickListener) {
        llConsult.setOnClickListener(onClickListener);
    }
    
    public void setConsultFreeOnClickListener(View.OnClickListener onClickListener){
        tvFreeConsult.setOnClickListener(onClickListener);
    }

    /**
     * 设置福利展示样式
     *
     * @param checkType 展示样式
     */
    public void setStyle(int checkType) {
        // This only stores the value, so it must be called before setWelfareData, which reads
        // style to choose the form.
        this.style = checkType;
    }
}
