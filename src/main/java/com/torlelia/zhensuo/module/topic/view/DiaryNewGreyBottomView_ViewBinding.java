/*
 * Fills DiaryNewGreyBottomView's view fields from a source view and forwards clicks on its like,
 * collection and consult containers, then reverses both on unbind. Each required lookup fails with
 * an error naming the field when the id is absent or the view has another type. The three
 * clickable containers are each fetched twice: once typed into the target's field and once untyped
 * for the listener. The untyped references are kept here so unbind can detach their listeners.
 * Clicks pass through debouncing listeners to target.onViewClicked with the clicked view.
 */
package com.torlelia.zhensuo.module.topic.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;

public class DiaryNewGreyBottomView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind; once it is null, unbind treats the bindings as already
     * cleared.
     */
    public DiaryNewGreyBottomView target;

    /**
     * Views whose listeners capture target; unbind clears their listeners and then these fields.
     */
    public View viewLikeNum;
    public View viewCollectionNum;
    public View viewConsult;

    @UiThread
    public DiaryNewGreyBottomView_ViewBinding(final DiaryNewGreyBottomView target, View source) {
        this.target = target;

        View view;
        // The layout must declare iv_bottom_welfare as a RoundedImageView, or this cast check
        // fails.
        target.ivBottomWelfare = Utils.findRequiredViewAsType(source, R.id.iv_bottom_welfare, "field 'ivBottomWelfare'", RoundedImageView.class);
        target.tvBottomWelfareTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_welfare_title, "field 'tvBottomWelfareTitle'", TextView.class);
        target.tvBottomWelfareHospital = Utils.findRequiredViewAsType(source, R.id.tv_bottom_welfare_hospital, "field 'tvBottomWelfareHospital'", TextView.class);
        target.tvPriceTip = Utils.findRequiredViewAsType(source, R.id.tv_price_tip, "field 'tvPriceTip'", TextView.class);
        target.tvBottomWelfarePrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_welfare_price, "field 'tvBottomWelfarePrice'", TextView.class);
        target.rlWelfare = Utils.findRequiredViewAsType(source, R.id.rl_welfare, "field 'rlWelfare'", RelativeLayout.class);
        target.ivTopicNewDetailBottomLike = Utils.findRequiredViewAsType(source, R.id.iv_topic_new_detail_bottom_like, "field 'ivTopicNewDetailBottomLike'", ImageView.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
        // The like and collection containers are bound as RelativeLayout while ll_consult is bound
        // as LinearLayout, so the layout's container types must match.
        target.llLikeNum = Utils.findRequiredViewAsType(source, R.id.ll_like_num, "field 'llLikeNum'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_like_num, "method 'onViewClicked'");
        viewLikeNum = view;
        // If the caller later uses setLikeClickListener, that listener replaces this one on the
        // same view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through so onViewClicked can switch on its id.
                target.onViewClicked(v);
            }
        });
        target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
        target.tvCollectionNum = Utils.findRequiredViewAsType(source, R.id.tv_collection_num, "field 'tvCollectionNum'", TextView.class);
        target.llCollectionNum = Utils.findRequiredViewAsType(source, R.id.ll_collection_num, "field 'llCollectionNum'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_collection_num, "method 'onViewClicked'");
        viewCollectionNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvConsult = Utils.findRequiredViewAsType(source, R.id.tv_consult, "field 'tvConsult'", TextView.class);
        target.llConsult = Utils.findRequiredViewAsType(source, R.id.ll_consult, "field 'llConsult'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_consult, "method 'onViewClicked'");
        viewConsult = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The card views below get no listener here; their clicks come only from the view's own
        // setters.
        target.ivWelfare = Utils.findRequiredViewAsType(source, R.id.iv_welfare, "field 'ivWelfare'", ImageView.class);
        target.tvAuthorBuy = Utils.findRequiredViewAsType(source, R.id.tv_author_buy, "field 'tvAuthorBuy'", TextView.class);
        target.tvWelfareName = Utils.findRequiredViewAsType(source, R.id.tv_welfare_name, "field 'tvWelfareName'", TextView.class);
        target.tvWelfarePrice = Utils.findRequiredViewAsType(source, R.id.tv_welfare_price, "field 'tvWelfarePrice'", TextView.class);
        target.tvWatchWelfareDetail = Utils.findRequiredViewAsType(source, R.id.tv_watch_welfare_detail, "field 'tvWatchWelfareDetail'", TextView.class);
        target.rlWelfareContent = Utils.findRequiredViewAsType(source, R.id.rl_welfare_content, "field 'rlWelfareContent'", RelativeLayout.class);
        // The id ll_style_1 is stored in style1Layout, the container that setWelfareData shows for
        // style 1.
        target.style1Layout = Utils.findRequiredViewAsType(source, R.id.ll_style_1, "field 'style1Layout'", LinearLayout.class);
        // tvFreeConsult gets a click handler only through setConsultFreeOnClickListener.
        target.tvFreeConsult = Utils.findRequiredViewAsType(source, R.id.tv_free_consult, "field 'tvFreeConsult'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryNewGreyBottomView target = this.target;
        // Calling unbind a second time throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are nulled, the target's setters would dereference null views, so the
        // view must not be used again.
        target.ivBottomWelfare = null;
        target.tvBottomWelfareTitle = null;
        target.tvBottomWelfareHospital = null;
        target.tvPriceTip = null;
        target.tvBottomWelfarePrice = null;
        target.rlWelfare = null;
        target.ivTopicNewDetailBottomLike = null;
        target.tvLikeNum = null;
        target.llLikeNum = null;
        target.ivCollection = null;
        target.tvCollectionNum = null;
        target.llCollectionNum = null;
        target.tvConsult = null;
        target.llConsult = null;
        target.ivWelfare = null;
        target.tvAuthorBuy = null;
        target.tvWelfareName = null;
        target.tvWelfarePrice = null;
        target.tvWatchWelfareDetail = null;
        target.rlWelfareContent = null;
        target.style1Layout = null;
        target.tvFreeConsult = null;

        // This also removes any listener that a caller's setter put on these same containers.
        viewLikeNum.setOnClickListener(null);
        viewLikeNum = null;
        viewCollectionNum.setOnClickListener(null);
        viewCollectionNum = null;
        viewConsult.setOnClickListener(null);
        viewConsult = null;
    }
}
