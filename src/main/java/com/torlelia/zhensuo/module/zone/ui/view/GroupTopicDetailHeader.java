/*
 * Top header of a group topic detail screen. It shows the group's image, title and description,
 * plus a follow button whose label and alpha track the follow state. The back icon finishes the
 * host activity. Tapping follow only calls the OnClickFocusInterface listener, and the caller then
 * reports the new state through setFocusState. View bindings are released on detach and made again
 * on the next attach.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicBasicBean;

import unnamed.ImageLoader2;

public class GroupTopicDetailHeader extends RelativeLayout {
    public Context context;
    @BindView(R.id.iv_group_topic_header)
    public ImageView ivGroupTopicHeader;
    @BindView(R.id.tv_topic_group_title)
    public TextView tvTopicGroupTitle;
    @BindView(R.id.tv_topic_group_desc)
    public TextView tvTopicGroupDesc;
    @BindView(R.id.tv_focus)
    public TextView tvFocus;
    @BindView(R.id.iv_group_topic_back)
    public ImageView ivGroupTopicBack;

    public Unbinder unbinder;
    public OnClickFocusInterface focusListener;
    public boolean focused;

    /**
     * Binds once at construction, so the first attach finds unbinder set and does not bind again.
     */
    public void initViews() {
        View.inflate(context, R.layout.layout_group_topic_detail, this);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Bindings are released on detach and restored when the view is attached again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding sets the view fields to null, so setHeaderInfo and setFocusState must not run
        // while the view is detached.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.iv_group_topic_back, R.id.tv_focus})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_focus:
                if (focusListener != null) focusListener.onFocusClick();
                break;
            case R.id.iv_group_topic_back:
                ((BaseActivity) context).finish();
                break;
            default:
                break;
        }
    }

    public GroupTopicDetailHeader(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GroupTopicDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GroupTopicDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setOnClickFocusInterface(OnClickFocusInterface listener) {
        this.focusListener = listener;
    }

    /**
     * true shows the fans_follow_btn text at 0.7 alpha, false shows fans_to_follow_btn at full
     * opacity. The value is also kept in `focused`.
     */
    public void setFocusState(boolean value) {
        this.focused = value;
        tvFocus.setText(getResources().getString(focused ? R.string.fans_follow_btn : R.string.fans_to_follow_btn));
        tvFocus.setAlpha(focused ? 0.7f : 1);
    }

    public void setHeaderInfo(GroupTopicBasicBean bean) {
        // Uses bg_img when it is non-empty and falls back to header_image otherwise. The follow
        // state comes from bean.joined.
        ImageLoader2.getInstance().displayImage(context, TextUtils.isEmpty(bean.bg_img) ? bean.header_image : bean.bg_img, ivGroupTopicHeader);
        tvTopicGroupTitle.setText(bean.name);
        tvTopicGroupDesc.setText(bean.intro);
        setFocusState(bean.joined);
    }


    public interface OnClickFocusInterface {
        void onFocusClick();
    }
}
