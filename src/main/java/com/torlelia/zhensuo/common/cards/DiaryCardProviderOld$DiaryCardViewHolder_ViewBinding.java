/*
 * Connects a DiaryCardViewHolder to the views of its card layout and later releases them. The
 * constructor looks up each required view under source by resource id, casts it to the field's
 * declared type and stores it on the holder. unbind clears each of those fields and the target
 * reference. Calls must run in order: construct once, then unbind once; a second unbind throws.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.ImagesStyleView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.TaskGuideView;
import com.torlelia.zhensuo.common.view.UserLevelView;

/**
 * Implements ButterKnife's Unbinder so the owner can release all view fields of one holder with a
 * single call.
 */
public class DiaryCardProviderOld$DiaryCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind; null afterwards is what marks the
     * bindings as cleared.
     */
    public DiaryCardProviderOld.DiaryCardViewHolder target;

    @UiThread
    public DiaryCardProviderOld$DiaryCardViewHolder_ViewBinding(DiaryCardProviderOld.DiaryCardViewHolder target, View source) {
        // The source must be the inflated card root, because each id is looked up under it.
        // findRequiredViewAsType throws if a view is missing or has another type, and the quoted
        // field name appears in that error message.
        this.target = target;
        this.target.rl_header = Utils.findRequiredViewAsType(source, R.id.card_header_rl_root, "field 'rl_header'", RelativeLayout.class);
        this.target.iv_autherAvatar = Utils.findRequiredViewAsType(source, R.id.card_header_img_portrait, "field 'iv_autherAvatar'", PortraitImageView.class);
        this.target.tv_autherName = Utils.findRequiredViewAsType(source, R.id.card_header_tv_name, "field 'tv_autherName'", TextView.class);
        this.target.tv_content = Utils.findRequiredViewAsType(source, R.id.diaryItem_tv_content, "field 'tv_content'", TextView.class);
        this.target.tv_banner_title = Utils.findRequiredViewAsType(source, R.id.diaryItem_tv_banner_title, "field 'tv_banner_title'", TextView.class);
        this.target.images = Utils.findRequiredViewAsType(source, R.id.diaryItem_images, "field 'images'", ImagesStyleView.class);
        this.target.imgBanner = Utils.findRequiredViewAsType(source, R.id.diaryItem_img_banner, "field 'imgBanner'", RoundedImageView.class);
        this.target.fl_tags = Utils.findRequiredViewAsType(source, R.id.diaryItem_fl_tags, "field 'fl_tags'", FlowLayout.class);
        this.target.rl_like = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_like, "field 'rl_like'", RelativeLayout.class);
        this.target.tv_view = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_view_num, "field 'tv_view'", TextView.class);
        this.target.tv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_like, "field 'tv_like'", TextView.class);
        this.target.iv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_img_like, "field 'iv_like'", ImageView.class);
        this.target.tv_comment = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_comment, "field 'tv_comment'", TextView.class);
        this.target.url_userLevel = Utils.findRequiredViewAsType(source, R.id.card_header_user_level, "field 'url_userLevel'", UserLevelView.class);
        this.target.footerRlRoot = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_root, "field 'footerRlRoot'", LinearLayout.class);
        this.target.ll_myPublish_options = Utils.findRequiredViewAsType(source, R.id.diaryItem_ll_myPublish_options, "field 'll_myPublish_options'", LinearLayout.class);
        this.target.rl_myPublish_edit = Utils.findRequiredViewAsType(source, R.id.diaryItem_rl_myPublish_edit, "field 'rl_myPublish_edit'", RelativeLayout.class);
        this.target.rl_myPublish_add = Utils.findRequiredViewAsType(source, R.id.diaryItem_rl_myPublish_add, "field 'rl_myPublish_add'", RelativeLayout.class);
        this.target.rlRootLayout = Utils.findRequiredViewAsType(source, R.id.diaryItem_rl_content, "field 'rlRootLayout'", RelativeLayout.class);
        this.target.tv_describe = Utils.findRequiredViewAsType(source, R.id.card_header_describe, "field 'tv_describe'", TextView.class);
        this.target.guideView = Utils.findRequiredViewAsType(source, R.id.diaryItem_guide, "field 'guideView'", TaskGuideView.class);
        this.target.llToWelfare = Utils.findRequiredViewAsType(source, R.id.diary_ll_to_welfare, "field 'llToWelfare'", RelativeLayout.class);
        this.target.tvWelfareTag = Utils.findRequiredViewAsType(source, R.id.diary_welfare_tv_tag, "field 'tvWelfareTag'", TextView.class);
        this.target.getTvWelfareCity = Utils.findRequiredViewAsType(source, R.id.diary_welfare_tv_city, "field 'getTvWelfareCity'", TextView.class);
        this.target.tvPrice = Utils.findRequiredViewAsType(source, R.id.diary_welfare_tv_price, "field 'tvPrice'", TextView.class);
        this.target.imgAd = Utils.findRequiredViewAsType(source, R.id.card_header_ad_label, "field 'imgAd'", ImageView.class);
        // These two fields are declared as plain View, so findRequiredView is used with no type
        // cast.
        this.target.viewSplit = Utils.findRequiredView(source, R.id.diaryItem_split, "field 'viewSplit'");
        this.target.diaryItem_split_welfare = Utils.findRequiredView(source, R.id.diaryItem_split_welfare, "field 'diaryItem_split_welfare'");
        this.target.receiptTag = Utils.findRequiredViewAsType(source, R.id.iv_receipt_tag, "field 'receiptTag'", ImageView.class);
    }

    /**
     * Subclasses that override unbind must call this version so the holder's fields still get
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and this.target is nulled before the fields are cleared.
        // A repeat call therefore finds null and throws instead of silently clearing twice.
        DiaryCardProviderOld.DiaryCardViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the view tree; code that reads these
        // fields after unbind gets null.
        target.rl_header = null;
        target.iv_autherAvatar = null;
        target.tv_autherName = null;
        target.tv_content = null;
        target.tv_banner_title = null;
        target.images = null;
        target.imgBanner = null;
        target.fl_tags = null;
        target.rl_like = null;
        target.tv_view = null;
        target.tv_like = null;
        target.iv_like = null;
        target.tv_comment = null;
        target.url_userLevel = null;
        target.footerRlRoot = null;
        target.ll_myPublish_options = null;
        target.rl_myPublish_edit = null;
        target.rl_myPublish_add = null;
        target.rlRootLayout = null;
        target.tv_describe = null;
        target.guideView = null;
        target.llToWelfare = null;
        target.tvWelfareTag = null;
        target.getTvWelfareCity = null;
        target.tvPrice = null;
        target.imgAd = null;
        target.viewSplit = null;
        target.diaryItem_split_welfare = null;
        target.receiptTag = null;
    }
}
