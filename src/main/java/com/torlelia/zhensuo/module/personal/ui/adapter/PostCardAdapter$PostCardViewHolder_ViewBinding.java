/*
 * Looks up each view of a post card row inside the inflated item view and stores it in the
 * matching field of PostCardAdapter.PostCardViewHolder, then clears those fields again on unbind.
 * The constructor does all lookups at once through ButterKnife's Utils, which throws when an id is
 * absent from the layout, so item_post_card must contain all 23 ids. The instance keeps the holder
 * until unbind, which may run only once; a second call throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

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

public class PostCardAdapter$PostCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, and that null is what marks the
   * binding as already cleared.
   */
  private PostCardAdapter.PostCardViewHolder target;

  /**
   * Must run on the UI thread with source being the row's root view; each lookup searches below
   * source by id and casts to the field's type.
   */
  @UiThread
  public PostCardAdapter$PostCardViewHolder_ViewBinding(PostCardAdapter.PostCardViewHolder target,
      View source) {
    this.target = target;

    // The quoted string only names the field in the exception message when the id is missing or
    // the view has another type.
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
    target.ivPostCardUserHeader = Utils.findRequiredViewAsType(source, R.id.img_post_card_user_head_portrait, "field 'ivPostCardUserHeader'", PortraitImageView.class);
    target.tvPostCardUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_post_card_user_nickname, "field 'tvPostCardUserNickname'", TextView.class);
    target.tvPostCardReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_post_card_reply_num, "field 'tvPostCardReplyNum'", TextView.class);
    target.ivPostCardFabulousStatus = Utils.findRequiredViewAsType(source, R.id.img_post_card_fabulous_status, "field 'ivPostCardFabulousStatus'", ImageView.class);
    target.tvPostCardFabulousNum = Utils.findRequiredViewAsType(source, R.id.tv_post_card_fabulous_num, "field 'tvPostCardFabulousNum'", TextView.class);
    target.ivPostCardFCollectionStatus = Utils.findRequiredViewAsType(source, R.id.img_post_card_collection_status, "field 'ivPostCardFCollectionStatus'", ImageView.class);
    target.tvPostCardCollectionNum = Utils.findRequiredViewAsType(source, R.id.tv_post_card_collection_num, "field 'tvPostCardCollectionNum'", TextView.class);
    target.llPostCardMyReply = Utils.findRequiredViewAsType(source, R.id.ll_post_card_my_reply, "field 'llPostCardMyReply'", LinearLayout.class);
    // This field is a plain View, so the untyped lookup is used and no cast is checked.
    target.replyAndBottomLine = Utils.findRequiredView(source, R.id.reply_and_bottom_line_divider, "field 'replyAndBottomLine'");
    target.tvPostCardReplyNickname = Utils.findRequiredViewAsType(source, R.id.tv_post_card_reply_nickname, "field 'tvPostCardReplyNickname'", TextView.class);
    target.tvPostCardMyReply = Utils.findRequiredViewAsType(source, R.id.tv_post_card_my_reply, "field 'tvPostCardMyReply'", TextView.class);
    target.rlCollection = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_collection, "field 'rlCollection'", RelativeLayout.class);
    target.rlLike = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_like, "field 'rlLike'", RelativeLayout.class);
  }

  /**
   * Callers that extend this binding must call super, as required by CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostCardAdapter.PostCardViewHolder target = this.target;
    // Guards against double unbinding; the target is read into a local first so the field can be
    // cleared before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, so the holder no
    // longer keeps them reachable.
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
    target.tvPostCardFabulousNum = null;
    target.ivPostCardFCollectionStatus = null;
    target.tvPostCardCollectionNum = null;
    target.llPostCardMyReply = null;
    target.replyAndBottomLine = null;
    target.tvPostCardReplyNickname = null;
    target.tvPostCardMyReply = null;
    target.rlCollection = null;
    target.rlLike = null;
  }

}
