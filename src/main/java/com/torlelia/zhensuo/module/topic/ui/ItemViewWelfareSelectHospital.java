/*
 * A row view for choosing a hospital: it inflates its own internal layout into itself, binds three
 * child views with ButterKnife, and setData fills them from a WelfareSelectHospitalBean. Every
 * constructor goes through initView, so the fields are bound however the view is created, and
 * setData relies on that binding.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.topic.bean.WelfareSelectHospitalBean;

import unnamed.AvatarTransformation;
import unnamed.GlideRequests;

public class ItemViewWelfareSelectHospital extends LinearLayout {
    @BindView(R.id.tv_name)
    public HighlightTextView nameView;
    @BindView(R.id.tv_distance)
    public TextView distance;
    @BindView(R.id.iv_avatar)
    public ImageView avatar;

    public ItemViewWelfareSelectHospital(Context context) {
        super(context);
        initView();
    }

    public ItemViewWelfareSelectHospital(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemViewWelfareSelectHospital(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates with this as the root so the children attach directly to this LinearLayout, then
     * binds; binding needs the inflated children to be present to find the views by id.
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.layout_item_welfare_select_hospital_internal, this);
        ButterKnife.bind(this);
    }

    public void setData(WelfareSelectHospitalBean data) {
        // Prefers highlight_name and falls back to name when highlight_name is null or empty.
        String highLight = TextUtils.isEmpty(data.highlight_name) ? data.name : data.highlight_name;
        nameView.setText(highLight, true);
        distance.setText(data.distance);
        // Without a portrait URL the default avatar is set at once. Otherwise Glide shows the same
        // default while loading and on error, and applies AvatarTransformation to the loaded
        // bitmap.
        if (TextUtils.isEmpty(data.portrait)) {
            avatar.setImageResource(R.drawable.ic_user_avatar_default_small);
        } else {
            GlideRequests.with(getContext())
                    .asBitmap()
                    .load(data.portrait)
                    .error(R.drawable.ic_user_avatar_default_small)
                    .placeholder(R.drawable.ic_user_avatar_default_small)
                    .transform(new AvatarTransformation(getContext()))
                    .into(avatar);
        }
    }
}
