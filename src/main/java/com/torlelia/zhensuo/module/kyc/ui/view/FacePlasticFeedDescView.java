/*
 * Fills the description area of a face plastic card in one of two layouts that exclude each other.
 * One is a tag panel with three text lines, a difficulty rating and its label. The other is a
 * face-style panel with analysis text, a rating and a content paragraph built item by item. In
 * that paragraph, items with a URL become colored links followed by a search icon; tapping one
 * opens the URL through a view intent and reports a card click with the caller's tracking
 * parameters.
 */
package com.torlelia.zhensuo.module.kyc.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.common.utils.ClickableSpanNoUnderline;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.util.List;
import java.util.Map;

import unnamed.StatisticsEventsKt;

public class FacePlasticFeedDescView extends RelativeLayout {

    @BindView(R.id.rl_plastic_face_style_detail)
    public RelativeLayout rlFaceStyle;
    @BindView(R.id.tv_face_desc)
    public TextView tvFaceDesc;
    @BindView(R.id.plastic_rb_rating)
    public CommonRatingBar faceRating;
    @BindView(R.id.tv_plastic_detail_content)
    public TextView tvFaceDetailContent;
    @BindView(R.id.rl_plastic_tag_detail)
    public LinearLayout llTagSttyle;
    @BindView(R.id.tag_detail_1)
    public TextView tvTagDetail1;
    @BindView(R.id.tag_detail_2)
    public TextView tvTagDetail2;
    @BindView(R.id.tag_detail_3)
    public TextView tvTagDetail3;
    @BindView(R.id.plastic_tag_rb_rating)
    public CommonRatingBar tagRating;
    @BindView(R.id.tv_tag_rating_desc)
    public TextView tagRatingDesc;
    public View rootView;
    public Context context;

    public FacePlasticFeedDescView(Context context) {
        super(context);
        initView(context);
    }

    public FacePlasticFeedDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FacePlasticFeedDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.layout_face_plastic_feed_desc_detail, this);
        ButterKnife.bind(this, rootView);
        // Both rating bars only display a level and do not take input.
        faceRating.setClickable(false);
        tagRating.setClickable(false);
    }

    public void setData(PlasticImageBean.FacesBean.CardInfoBean cardInfo, int type ,boolean isTag,Map<String,Object> trackParams) {
        // A null card changes nothing, so the views keep whatever the previous call showed.
        if (cardInfo == null) {
            return;
        }
        if (isTag) {
            rlFaceStyle.setVisibility(GONE);
            llTagSttyle.setVisibility(VISIBLE);
            tvTagDetail1.setText(cardInfo.content);
            tvTagDetail2.setText(cardInfo.analyze_desc);
            tvTagDetail3.setText(cardInfo.analyze_ideal_desc);
            tagRating.setRating(cardInfo.level);
            // Type 1 labels the rating as skin change difficulty; any other value uses the general
            // change-difficulty label.
            if (type == 1) {
                tagRatingDesc.setText(R.string.skin_change_hard_degree);
            } else {
                tagRatingDesc.setText(R.string.change_hard_degree);
            }
        } else {
            rlFaceStyle.setVisibility(VISIBLE);
            llTagSttyle.setVisibility(GONE);
            tvFaceDesc.setText(cardInfo.analyze);
            faceRating.setRating(cardInfo.level);
            List<PlasticImageBean.ContentItem> contentItems = cardInfo.content_items;
            // With no items, the paragraph is not rewritten and keeps its earlier text.
            if (contentItems != null && !contentItems.isEmpty()) {
                //将内容分成不同部分，添加不同链接点击效果
                SpanUtils spanUtils = SpanUtils.with(tvFaceDetailContent);
                for (int i = 0; i < contentItems.size(); i++) {
                    PlasticImageBean.ContentItem item = contentItems.get(i);
                    // Only a non-null, non-empty URL makes a link; an item with an empty URL is
                    // appended as plain text.
                    if (item.url!=null&&!item.url.isEmpty()){
                        spanUtils.append(item.text)
                                .setForegroundColor(getResources().getColor(R.color.c_3fb5af))
                                .setClickSpan(new ClickableSpanNoUnderline(new ClickableSpanNoUnderline.OnClickListener() {
                                    @Override
                                    public void onClick(View view, ClickableSpanNoUnderline clickableSpannable) {
                                        // Opens the item's URL with a generic view intent, using
                                        // the context stored in initView.
                                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(item.url)));
                                        // Writes into the caller's map, so card_name stays set to
                                        // the last tapped item for any later report that shares
                                        // the map.
                                        trackParams.put("card_name",item.text);
                                        // The referrer and referrer_id entries are cast to String,
                                        // so they must be strings or absent.
                                        StatisticsEventsKt.reportCardClickMaps("float_tag_detail","", (String) trackParams.get("referrer"),(String) trackParams.get("referrer_id"),0,"",null,trackParams);
                                    }
                                }))
                                .append(" ").appendImage(R.drawable.icon_text_search, 3).append(" ");
                    }else{
                        spanUtils.append(item.text);
                    }
                }
                // All spans are built first and then set in one call.
                tvFaceDetailContent.setText(spanUtils.create());
            }
        }
    }

}
