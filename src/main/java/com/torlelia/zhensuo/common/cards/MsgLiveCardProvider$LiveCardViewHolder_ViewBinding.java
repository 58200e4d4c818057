/*
 * Attaches a live card view holder's public view fields to the views inside its inflated item
 * layout, then detaches them later. The constructor looks up each view by id in the source view
 * and stores it in the matching holder field. unbind nulls every one of those fields, so the
 * holder no longer references the views. The constructor must run first, and unbind may succeed
 * only once per binding.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;

/**
 * Keeps the holder it filled until unbind; whether this field is null is what tells a first unbind
 * from a repeated one.
 */
public class MsgLiveCardProvider$LiveCardViewHolder_ViewBinding implements Unbinder {
    public MsgLiveCardProvider.LiveCardViewHolder target;

    @UiThread
    public MsgLiveCardProvider$LiveCardViewHolder_ViewBinding(MsgLiveCardProvider.LiveCardViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the source view or the view is not of the
        // given class, so the layout must contain all eleven views; the quoted text names the
        // field in that error.
        target.rl_header = Utils.findRequiredViewAsType(source, R.id.zoneItem_rl_header, "field 'rl_header'", RelativeLayout.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.zoneItem_iv_avatar, "field 'iv_avatar'", PortraitImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.zoneItem_tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_audience_num = Utils.findRequiredViewAsType(source, R.id.zoneItem_tv_audience_num, "field 'tv_audience_num'", TextView.class);
        target.tv_live_status = Utils.findRequiredViewAsType(source, R.id.zoneItem_tv_live_status, "field 'tv_live_status'", TextView.class);
        target.iv_play_btn = Utils.findRequiredViewAsType(source, R.id.zoneItem_iv_play_btn, "field 'iv_play_btn'", ImageView.class);
        target.live_cover = Utils.findRequiredViewAsType(source, R.id.zoneItem_iv_live_cover, "field 'live_cover'", RoundedImageView.class);
        target.fl_tags = Utils.findRequiredViewAsType(source, R.id.zoneItem_fl_tags, "field 'fl_tags'", FlowLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.zoneItem_tv_live_title, "field 'tv_title'", TextView.class);
        // The divider is stored as a plain View, so only its presence is checked here, not its
        // class.
        target.bottomView = Utils.findRequiredView(source, R.id.zoneItem_bottomView, "field 'bottomView'");
        target.rl_live_cover = Utils.findRequiredViewAsType(source, R.id.zoneItem_rl_live_cover, "field 'rl_live_cover'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MsgLiveCardProvider.LiveCardViewHolder target = this.target;
        // The field is cleared before the views are nulled, so a second call fails at this check
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_header = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.tv_audience_num = null;
        target.tv_live_status = null;
        target.iv_play_btn = null;
        target.live_cover = null;
        target.fl_tags = null;
        target.tv_title = null;
        target.bottomView = null;
        target.rl_live_cover = null;
    }
}
