/*
 * Looks up each view of a topic card by id in the given root view and stores it in the matching
 * public field of the holder; unbind later sets those fields back to null. All lookups run once,
 * in the constructor. Butter Knife's Utils.findRequiredViewAsType fails when a view is missing or
 * has another type, and the quoted field name is used in that failure message. The binding keeps
 * the holder until unbind, which may succeed only once.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AutoplayView;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.RoundRectLayout;

public class TopicCardProvider780$TopicCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null here means the bindings were already
     * released.
     */
    public TopicCardProvider780.TopicCardViewHolder holder;

    public TopicCardProvider780$TopicCardViewHolder_ViewBinding(TopicCardProvider780.TopicCardViewHolder holder, View source) {
        this.holder = holder;
        holder.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_top_pic_container, "field 'clPictureContainer'", ConstraintLayout.class);
        holder.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_card_video, "field 'ivIconVideo'", ImageView.class);
        holder.roundIvPostPicture = Utils.findRequiredViewAsType(source, R.id.riv_card_pic, "field 'roundIvPostPicture'", RoundedImageView.class);
        holder.rrlRountRectLayout = Utils.findRequiredViewAsType(source, R.id.rrl_gif_card_pic, "field 'rrlRountRectLayout'", RoundRectLayout.class);
        holder.gifPostPicture = Utils.findRequiredViewAsType(source, R.id.gif_card_pic, "field 'gifPostPicture'", GifImageView.class);
        holder.autoPlayView = Utils.findRequiredViewAsType(source, R.id.apv_player, "field 'autoPlayView'", AutoplayView.class);
        holder.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvContentLabel'", TextView.class);
        holder.ctvTag = Utils.findRequiredViewAsType(source, R.id.ctv_card_tag, "field 'ctvTag'", CheckedTextView.class);
        holder.gifUserAvatar = Utils.findRequiredViewAsType(source, R.id.gif_card_user_avatar, "field 'gifUserAvatar'", GifImageView.class);
        holder.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_card_user_name, "field 'tvUserName'", TextView.class);
        holder.gifUserTag = Utils.findRequiredViewAsType(source, R.id.gif_user_type_tag, "field 'gifUserTag'", GifImageView.class);
        holder.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_card_to_like, "field 'ivToLike'", ImageView.class);
        holder.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_like_number, "field 'tvLikeNumber'", TextView.class);
        // The like container is kept as a plain View, so it is found without a type check.
        holder.vLikeViewContainer = Utils.findRequiredView(source, R.id.rl_like_button_container, "field 'vLikeViewContainer'");
        holder.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_card_losefeedback, "field 'ivLoseFeedback'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reading into a local and nulling the field before clearing the holder means a second
        // unbind finds null and throws IllegalStateException.
        TopicCardProvider780.TopicCardViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        // Clearing every view field lets the holder object stay around without keeping its views
        // reachable through these fields.
        holder.clPictureContainer = null;
        holder.ivIconVideo = null;
        holder.roundIvPostPicture = null;
        holder.rrlRountRectLayout = null;
        holder.gifPostPicture = null;
        holder.autoPlayView = null;
        holder.tvContentLabel = null;
        holder.ctvTag = null;
        holder.gifUserAvatar = null;
        holder.tvUserName = null;
        holder.gifUserTag = null;
        holder.ivToLike = null;
        holder.tvLikeNumber = null;
        holder.vLikeViewContainer = null;
        holder.ivLoseFeedback = null;
    }
}
