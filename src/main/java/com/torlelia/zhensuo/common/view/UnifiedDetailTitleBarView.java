/*
 * Builds a detail-page title bar by inflating titlebar_unified_detail into this RelativeLayout and
 * caching its child views in public fields. The bar holds two content containers, and
 * switchViewModel shows one and hides the other. The isLabelView flag that switchViewModel sets
 * decides which name and tag views setTvUserName, setTvUserNameAlpha and displayUserTag act on, so
 * the mode should be chosen before those calls. The follow button's visibility passes through an
 * AppConfig.isPostAndComment() gate at construction and in each of its visibility setters.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.constant.Constants;

import unnamed.GlideRequests;

/**
 * 统一详情标题栏
 */

public class UnifiedDetailTitleBarView extends RelativeLayout {

    public View root;
    private Context mContext;

    public ImageView ivTitleBack;
    public ImageView ivTitleShare;
    public View titleBarDivider;
    public RelativeLayout rlTitlebarContainer;

    // 两种模式：
    // 顶部标签、用户头像和名字, 以及内容部分的布局切换
    // 类型1，带标签，用户头像和用户名
    public FrameLayout flLabelContainer;
    // 类型2，不带标签，带用户头像和用户名
    public FrameLayout flNormalContainer;

    /**
     * Defaults to false, so until switchViewModel(true) runs, the name, alpha and tag calls target
     * the normal-container views.
     */
    public boolean isLabelView = false;

    // 话题顶部标签
    public TextView tvLabel;
    // 关注按钮 关注与取关注切换
    public TextView tvFollow;
    // 编辑按钮
    public TextView tvEdit;

    // 用户名
    public TextView tvUserNameNormal;
    public TextView tvUserNameLabel;

    // 用户头像
    public ImageView ivUserAvatar;
    // 用户身份标签
    public ImageView ivUserTagLabel;
    public ImageView ivUserTagNormal;

    public UnifiedDetailTitleBarView(Context context) {
        super(context);
        initialize(context);
    }

    public UnifiedDetailTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);

    }

    private void initialize(Context context) {
        mContext = context;
        // Inflating with this as the parent attaches the layout and returns this view, so the
        // lookups below search the inflated children.
        root = View.inflate(mContext, R.layout.titlebar_unified_detail, this);

        rlTitlebarContainer = root.findViewById(R.id.root_titlebar_detail);
        ivTitleBack = root.findViewById(R.id.titlebarNormal_iv_leftBtn);
        ivTitleShare = root.findViewById(R.id.titlebarNormal_iv_rightBtn);
        titleBarDivider = root.findViewById(R.id.titlebarNormal_view_divider);

        flLabelContainer = root.findViewById(R.id.fl_content_with_label_container);
        flNormalContainer = root.findViewById(R.id.fl_content_normal_container);

        tvUserNameNormal = root.findViewById(R.id.tv_unified_detail_normal_titlebar_name);
        tvUserNameLabel = root.findViewById(R.id.tv_unified_detail_label_titlebar_name);

        ivUserAvatar = root.findViewById(R.id.iv_unified_detail_titlebar_icon);
        tvLabel = root.findViewById(R.id.tv_unified_detail_titlebar_label);
        ivUserTagLabel = root.findViewById(R.id.iv_unified_detail_label_titlebar_tag);

        ivUserTagNormal = root.findViewById(R.id.iv_unified_detail_normal_titlebar_tag);

        tvFollow = root.findViewById(R.id.topic_detail_titlebar_follow);
        tvEdit = root.findViewById(R.id.topic_detail_titlebar_edit);
        // Applies the AppConfig gate once at construction, so the follow button starts visible
        // only when isPostAndComment() is true.
        setTvFollowVisibility();
    }

    /**
     * Changes only the visibility of the two containers and the label, and records the mode. No
     * text is moved, so a name set before switching stays in the previously active TextView.
     */
    public void switchViewModel(boolean showLabelView) {
        isLabelView = showLabelView;
        if (showLabelView) {
            flLabelContainer.setVisibility(VISIBLE);
            flNormalContainer.setVisibility(GONE);
            tvLabel.setVisibility(VISIBLE);
        } else {
            tvLabel.setVisibility(GONE);
            flLabelContainer.setVisibility(GONE);
            flNormalContainer.setVisibility(VISIBLE);
        }
    }

    public void setTitlebarBackground(int color) {
        rlTitlebarContainer.setBackgroundColor(color);
    }

    public void setIvTitleShareVisible(int visibility) {
        ivTitleShare.setVisibility(visibility);
    }

    /**
     * Affects only the current mode's name view; the other mode's view keeps whatever alpha it
     * had.
     */
    public void setTvUserNameAlpha(float alpha) {
        if (isLabelView) {
            tvUserNameLabel.setAlpha(alpha);
        } else {
            tvUserNameNormal.setAlpha(alpha);
        }
    }

    public void setDividerAlpha(float alpha) {
        titleBarDivider.setAlpha(alpha);
    }

    /**
     * The target ImageView is chosen from isLabelView at call time, so calling this before
     * switchViewModel loads into the normal-mode tag.
     */
    public void displayUserTag(String url) {
        GlideRequests.with(this)
                .load(url)
                .into(isLabelView?ivUserTagLabel:ivUserTagNormal);
    }

    /**
     * Only loads the image; it does not make ivUserAvatar visible again after disMissUserAvatar
     * has hidden it.
     */
    public void displayUserAvatar(String url) {
        ImageLoader.getInstance().displayImage(url, ivUserAvatar, Constants.b);
    }

    public void disMissUserAvatar(){
        ivUserAvatar.setVisibility(GONE);
    }

    /**
     * Makes the current mode's name view visible before setting the text, then requests a new
     * layout pass after the text change.
     */
    public void setTvUserName(String name) {
        if (isLabelView) {
            tvUserNameLabel.setVisibility(VISIBLE);
            tvUserNameLabel.setText(name);
            tvUserNameLabel.requestLayout();
        } else {
            tvUserNameNormal.setVisibility(VISIBLE);
            tvUserNameNormal.setText(name);
            tvUserNameNormal.requestLayout();
        }
    }

    public void setTvLabel(String str) {
        tvLabel.setText(str);
    }

    public void setTitleBackClickListener(OnClickListener onClickListener){
        ivTitleBack.setOnClickListener(onClickListener);
    }

    public void setTitleShareClickListener(OnClickListener onClickListener){
        ivTitleShare.setOnClickListener(onClickListener);
    }

    public void setFollowClickListener (OnClickListener onClickListener) {
        tvFollow.setOnClickListener(onClickListener);
    }

    public void setUserAvatarClickListener(OnClickListener onClickListener) {
        ivUserAvatar.setOnClickListener(onClickListener);
    }

    public void setEditVisible(boolean visible){
        if(visible){
            tvEdit.setVisibility(VISIBLE);
        }
        else {
            tvEdit.setVisibility(GONE);
        }
    }

    /**
     * The flag selects text, background drawable and text color as one set, so all three always
     * change together.
     */
    public void setFollowStatus(boolean topicIsfllow) {
        if (topicIsfllow) {
            tvFollow.setText(mContext.getResources().getString(R.string.fans_follow_btn));
            tvFollow.setBackgroundResource(R.drawable.topic_detail_follow);
            tvFollow.setTextColor(getResources().getColor(R.color.f_assist_dark));
        } else {
            tvFollow.setText(mContext.getResources().getString(R.string.fans_unfollow_btn));
            tvFollow.setBackgroundResource(R.drawable.topic_detail_unfollow);
            tvFollow.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * When isPostAndComment() is false, the requested visibility is ignored and the button stays
     * GONE; setTvFollowVisible(int) applies the same rule.
     */
    public void setTvFollowVisibility(int visibility){
        tvFollow.setVisibility(AppConfig.isPostAndComment()?visibility:GONE);
    }

    /**
     * Uses the same gate as the constructor, with VISIBLE as the result when it is allowed.
     */
    public void setTvFollowVisibility() {
        tvFollow.setVisibility(AppConfig.isPostAndComment() ? VISIBLE : GONE);
    }

    public void setTvFollowVisible(int visibility){
        tvFollow.setVisibility(AppConfig.isPostAndComment()?visibility:GONE);
    }

    public void setTvFollowVisible(){
        tvFollow.setVisibility(AppConfig.isPostAndComment()?VISIBLE:GONE);
    }

}
