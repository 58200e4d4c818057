/*
 * Attaches each view field of a MyPostCardViewHolder to the matching view in a post card's item
 * layout, and detaches them again. The constructor looks up every id under the source view and
 * stores the typed result in the holder. unbind takes the holder reference, clears it so a second
 * call fails, and then nulls each field. The constructor must run before the holder's fields are
 * read, and unbind can succeed only once per binding.
 */
package com.torlelia.zhensuo.module.personal.ui.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class PersonalMyPostCardProvider$MyPostCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills. It becomes null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    public PersonalMyPostCardProvider.MyPostCardViewHolder target;

    @UiThread
    public PersonalMyPostCardProvider$MyPostCardViewHolder_ViewBinding(PersonalMyPostCardProvider.MyPostCardViewHolder target, View source) {
        this.target = target;


        // Each lookup searches source for the id and casts the view to the given class. The quoted
        // text names the field in the IllegalStateException that ButterKnife raises when the id is
        // missing or the view has another type.
        target.tvPostCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_card_title, "field 'tvPostCardTitle'", TextView.class);
        target.llPostCardManyImg = Utils.findRequiredViewAsType(source, R.id.ll_post_card_many_img, "field 'llPostCardManyImg'", LinearLayout.class);
        target.ivPostCardManyImg1 = Utils.findRequiredViewAsType(source, R.id.img_post_card_many_img1, "field 'ivPostCardManyImg1'", ImageView.class);
        target.ivPostCardManyImg2 = Utils.findRequiredViewAsType(source, R.id.img_post_card_many_img2, "field 'ivPostCardManyImg2'", ImageView.class);
        target.ivPostCardManyImg3 = Utils.findRequiredViewAsType(source, R.id.img_post_card_many_img3, "field 'ivPostCardManyImg3'", ImageView.class);
        target.rlPostCardSingle = Utils.findRequiredViewAsType(source, R.id.rl_post_card_single, "field 'rlPostCardSingle'", RelativeLayout.class);
        target.ivPostCardSingleImg = Utils.findRequiredViewAsType(source, R.id.img_post_card_single_img, "field 'ivPostCardSingleImg'", ImageView.class);
        target.ivPostCardSingleVideo = Utils.findRequiredViewAsType(source, R.id.img_post_card_single_video, "field 'ivPostCardSingleVideo'", ImageView.class);
        target.ivPostCardSingleVideoPlay = Utils.findRequiredViewAsType(source, R.id.img_post_card_play_video, "field 'ivPostCardSingleVideoPlay'", ImageView.class);
        target.llPostCardFooter = Utils.findRequiredViewAsType(source, R.id.ll_post_card_footer, "field 'llPostCardFooter'", LinearLayout.class);
        // The avatar is requested as PortraitImageView, so the layout's view with this id must be
        // that class or a subclass, or the cast fails here rather than at bind time.
        target.ivPostCardUserHeader = Utils.findRequiredViewAsType(source, R.id.img_post_card_user_head_portrait, "field 'ivPostCardUserHeader'", PortraitImageView.class);
        target.tvPostCardUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_post_card_user_nickname, "field 'tvPostCardUserNickname'", TextView.class);
        target.tvPostCardReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_post_card_reply_num, "field 'tvPostCardReplyNum'", TextView.class);
        target.ivPostCardFabulousStatus = Utils.findRequiredViewAsType(source, R.id.img_post_card_fabulous_status, "field 'ivPostCardFabulousStatus'", ImageView.class);
        target.rlLike = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_like, "field 'rlLike'", RelativeLayout.class);
        target.tvPostCardFabulousNum = Utils.findRequiredViewAsType(source, R.id.tv_post_card_fabulous_num, "field 'tvPostCardFabulousNum'", TextView.class);
        target.ivPostCardFCollectionStatus = Utils.findRequiredViewAsType(source, R.id.img_post_card_collection_status, "field 'ivPostCardFCollectionStatus'", ImageView.class);
        target.tvPostCardCollectionNum = Utils.findRequiredViewAsType(source, R.id.tv_post_card_collection_num, "field 'tvPostCardCollectionNum'", TextView.class);
        target.llPostCardMyReply = Utils.findRequiredViewAsType(source, R.id.ll_post_card_my_reply, "field 'llPostCardMyReply'", LinearLayout.class);
        // The divider is kept as a plain View, so no cast is made and only its presence is
        // required.
        target.replyAndBottomLine = Utils.findRequiredView(source, R.id.reply_and_bottom_line_divider, "field 'replyAndBottomLine'");
        target.tvPostCardReplyNickname = Utils.findRequiredViewAsType(source, R.id.tv_post_card_reply_nickname, "field 'tvPostCardReplyNickname'", TextView.class);
        target.tvPostCardMyReply = Utils.findRequiredViewAsType(source, R.id.tv_post_card_my_reply, "field 'tvPostCardMyReply'", TextView.class);
        target.rlCollection = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_collection, "field 'rlCollection'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets the field be cleared first while the local still reaches
        // the holder's fields below.
        PersonalMyPostCardProvider.MyPostCardViewHolder target = this.target;
        // A second unbind on the same binding lands here, because the first call left the field
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulling every field drops the holder's references to the inflated views. This list
        // matches the constructor's one for one, so a field added there must also be cleared here.
        target.tvPostCardTitle = null;
        target.llPostCardManyImg = null;
        target.ivPostCardManyImg1 = null;
        target.ivPostCardManyImg2 = null;
        target.ivPostCardManyImg3 = null;
        target.rlPostCardSingle = null;
        target.ivPostCardSingleImg = null;
        target.ivPostCardSingleVideo = null;
        target.ivPostCardSingleVideoPlay = null;
        target.llPostCardFooter = null;
        target.ivPostCardUserHeader = null;
        target.tvPostCardUserNickname = null;
        target.tvPostCardReplyNum = null;
        target.ivPostCardFabulousStatus = null;
        target.rlLike = null;
        target.tvPostCardFabulousNum = null;
        target.ivPostCardFCollectionStatus = null;
        target.tvPostCardCollectionNum = null;
        target.llPostCardMyReply = null;
        target.replyAndBottomLine = null;
        target.tvPostCardReplyNickname = null;
        target.tvPostCardMyReply = null;
        target.rlCollection = null;
    }
}
