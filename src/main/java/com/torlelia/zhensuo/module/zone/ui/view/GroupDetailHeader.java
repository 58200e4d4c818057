package com.torlelia.zhensuo.module.zone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.GroupDetailBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CircleCropTransform;
import unnamed.DensityUtils;
import unnamed.GlideOptions;
import unnamed.GlideRequests;
import unnamed.ImageLoader2;

/**
 * Header of the group page (GroupDetailFragment): background image, name, intro, how many joined
 * with up to six member portraits, and the join button, whose taps go to the listener.
 */
public class GroupDetailHeader extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public View headerLayout;
    public ImageView bgImage;
    public TextView titleText;
    public TextView introText;
    public TextView countText;
    public TextView focusText;
    public List<RoundedImageView> iconViews = new ArrayList<>();
    public OnZoneDetailHeaderListener listener;
    public String zoneParams;

    public GroupDetailHeader(Context context) {
        this(context, null);
    }

    public GroupDetailHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        inflate(context, R.layout.layout_group_detail_header, this);
        headerLayout = findViewById(R.id.group_detail_header_layout);
        bgImage = (ImageView) findViewById(R.id.iv_group_topic_header);
        titleText = (TextView) findViewById(R.id.tv_topic_group_title);
        introText = (TextView) findViewById(R.id.tv_topic_group_desc);
        countText = (TextView) findViewById(R.id.group_header_count);
        focusText = (TextView) findViewById(R.id.tv_focus);
        iconViews.add((RoundedImageView) findViewById(R.id.riv_first));
        iconViews.add((RoundedImageView) findViewById(R.id.riv_second));
        iconViews.add((RoundedImageView) findViewById(R.id.riv_third));
        iconViews.add((RoundedImageView) findViewById(R.id.riv_forth));
        iconViews.add((RoundedImageView) findViewById(R.id.riv_fifth));
        iconViews.add((RoundedImageView) findViewById(R.id.riv_sixth));
        focusText.setOnClickListener(this);
    }

    public void setOnHomeTabZoneListener(OnZoneDetailHeaderListener listener) {
        this.listener = listener;
    }

    public void setZoneParams(String zoneParams) {
        this.zoneParams = zoneParams;
    }

    public void setTopIsShow(boolean isShow) {
        headerLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setFocusBtn(boolean isFollowed) {
        focusText.setText(getResources().getString(isFollowed ? R.string.fans_joined_btn : R.string.fans_to_join_btn));
        focusText.setSelected(isFollowed);
    }

    public void setGroupInfo(String name, String intro, int joinCount, List<GroupDetailBean.JoinListBean> joinList, String bgImg) {
        titleText.setText(name);
        introText.setText(intro);
        countText.setText(getResources().getString(R.string.group_join_count, joinCount));
        ImageLoader2.getInstance().displayImage(context, bgImg, bgImage);
        for (int i = 0; i < iconViews.size(); i++) {
            RoundedImageView icon = iconViews.get(i);
            if (joinList != null && i < joinList.size()) {
                icon.setVisibility(VISIBLE);
                GlideRequests.with(this)
                        .load(joinList.get(i).portrait)
                        .override(DensityUtils.dp2px(15.0F))
                        .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                        .into(icon);
            } else {
                icon.setVisibility(GONE);
            }
        }
    }

    /** The header's height below the title bar; 0 while it is hidden. */
    public int getBannerTemplatesHeight() {
        if (headerLayout != null && headerLayout.getVisibility() != GONE) {
            return headerLayout.getHeight() - (int) context.getResources().getDimension(R.dimen.titlebar_height);
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_focus && listener != null) {
            listener.onFocusBtnClick();
        }
    }

    public interface OnZoneDetailHeaderListener {
        void onFocusBtnClick();
    }
}
