/*
 * Wires each view field of a post card holder to the view with the matching id inside a given
 * source, and later clears those fields. bind looks up every id through the Finder, which fails
 * when a view is absent, then casts the view to the field's declared type. unbind sets the same 21
 * fields back to null. The ids and types here must match the @Bind annotations on
 * PostCardViewHolder and the card layout, or binding fails at run time.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;

/**
 * The bound T lets this binder serve PostCardViewHolder and any subclass of it, since it only
 * writes fields declared there.
 */
public class PostCardProvider$PostCardViewHolder$$ViewBinder<T extends PostCardProvider.PostCardViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up one after another in the order of the fields. The first missing or
   * mistyped one stops the call, and the fields before it stay assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field and goes into the Finder's error message when the id
    // is not found or the cast fails. Keep it in step with the real field name when a field is
    // renamed.
    view = (View) finder.findRequiredView(source, R.id.tv_post_card_title, "field 'tvPostCardTitle'");
    target.tvPostCardTitle = (TextView) finder.castView(view, R.id.tv_post_card_title, "field 'tvPostCardTitle'");
    view = (View) finder.findRequiredView(source, R.id.ll_post_card_many_img, "field 'llPostCardManyImg'");
    target.llPostCardManyImg = (LinearLayout) finder.castView(view, R.id.ll_post_card_many_img, "field 'llPostCardManyImg'");
    view = (View) finder.findRequiredView(source, R.id.img_post_card_many_img1, "field 'ivPostCardManyImg1'");
    target.ivPostCardManyImg1 = (ImageView) finder.castView(view, R.id.img_post_card_many_img1, "field 'ivPostCardManyImg1'");
    view = (View) finder.findRequiredView(source, R.id.img_post_card_many_img2, "field 'ivPostCardManyImg2'");
    target.ivPostCardManyImg2 = (ImageView) finder.castView(view, R.id.img_post_card_many_img2, "field 'ivPostCardManyImg2'");
    view = (View) finder.findRequiredView(source, R.id.img_post_card_many_img3, "field 'ivPostCardManyImg3'");
    target.ivPostCardManyImg3 = (ImageView) finder.castView(view, R.id.img_post_card_many_img3, "field 'ivPostCardManyImg3'");
    view = (View) finder.findRequiredView(source, R.id.rl_post_card_single, "field 'rlPostCardSingle'");
    target.rlPostCardSingle = (RelativeLayout) finder.castView(view, R.id.rl_post_card_single, "field 'rlPostCardSingle'");
    view = (View) finder.findRequiredView(source, R.id.img_post_card_single_img, "field 'ivPostCardSingleImg'");
    target.ivPostCardSingleImg = (ImageView) finder.castView(view, R.id.img_post_card_single_img, "field 'ivPostCardSingleImg'");
    view = (View) finder.findRequiredView(source, R.id.img_post_card_single_video, "field 'ivPostCardSingleVideo'");
    target.ivPostCardSingleVideo = (ImageView) finder.castView(view, R.id.img_post_card_single_video, "field 'ivPostCardSingleVideo'");
    view = (View) finder.findRequiredView(source, R.id.img_post_card_play_video, "field 'ivPostCardSingleVideoPlay'");
    target.ivPostCardSingleVideoPlay = (ImageView) finder.castView(view, R.id.img_post_card_play_video, "field 'ivPostCardSingleVideoPlay'");
    view = (View) finder.findRequiredView(source, R.id.ll_post_card_footer, "field 'llPostCardFooter'");
    target.llPostCardFooter = (LinearLayout) finder.castView(view, R.id.ll_post_card_footer, "field 'llPostCardFooter'");
    view = (View) finder.findRequiredView(source, R.id.rl_post_card_user, "field 'rlUserInfo'");
    target.rlUserInfo = (RelativeLayout) finder.castView(view, R.id.rl_post_card_user, "field 'rlUserInfo'");
    view = (View) finder.findRequiredView(source, R.id.img_post_card_user_head_portrait, "field 'ivPostCardUserHeader'");
    // castView checks against the custom PortraitImageView type here, so the layout must use that
    // class for this id, not a plain ImageView.
    target.ivPostCardUserHeader = (PortraitImageView) finder.castView(view, R.id.img_post_card_user_head_portrait, "field 'ivPostCardUserHeader'");
    view = (View) finder.findRequiredView(source, R.id.tv_post_card_user_nickname, "field 'tvPostCardUserNickname'");
    target.tvPostCardUserNickname = (TextView) finder.castView(view, R.id.tv_post_card_user_nickname, "field 'tvPostCardUserNickname'");
    view = (View) finder.findRequiredView(source, R.id.tv_post_card_reply_num, "field 'tvPostCardReplyNum'");
    target.tvPostCardReplyNum = (TextView) finder.castView(view, R.id.tv_post_card_reply_num, "field 'tvPostCardReplyNum'");
    view = (View) finder.findRequiredView(source, R.id.img_post_card_fabulous_status, "field 'ivPostCardFabulousStatus'");
    target.ivPostCardFabulousStatus = (ImageView) finder.castView(view, R.id.img_post_card_fabulous_status, "field 'ivPostCardFabulousStatus'");
    view = (View) finder.findRequiredView(source, R.id.tv_post_card_fabulous_num, "field 'tvPostCardFabulousNum'");
    target.tvPostCardFabulousNum = (TextView) finder.castView(view, R.id.tv_post_card_fabulous_num, "field 'tvPostCardFabulousNum'");
    view = (View) finder.findRequiredView(source, R.id.img_post_card_collection_status, "field 'ivPostCardFCollectionStatus'");
    target.ivPostCardFCollectionStatus = (ImageView) finder.castView(view, R.id.img_post_card_collection_status, "field 'ivPostCardFCollectionStatus'");
    view = (View) finder.findRequiredView(source, R.id.tv_post_card_collection_num, "field 'tvPostCardCollectionNum'");
    target.tvPostCardCollectionNum = (TextView) finder.castView(view, R.id.tv_post_card_collection_num, "field 'tvPostCardCollectionNum'");
    view = (View) finder.findRequiredView(source, R.id.ll_post_card_my_reply, "field 'llPostCardMyReply'");
    target.llPostCardMyReply = (LinearLayout) finder.castView(view, R.id.ll_post_card_my_reply, "field 'llPostCardMyReply'");
    view = (View) finder.findRequiredView(source, R.id.reply_and_bottom_line_divider, "field 'replyAndBottomLine'");
    // The divider field is declared as plain View, so the found view is assigned without castView,
    // and any view type in the layout is accepted.
    target.replyAndBottomLine = view;
    view = (View) finder.findRequiredView(source, R.id.tv_post_card_my_reply, "field 'tvPostCardMyReply'");
    target.tvPostCardMyReply = (TextView) finder.castView(view, R.id.tv_post_card_my_reply, "field 'tvPostCardMyReply'");
  }

  /**
   * Nulls every field bound above so the holder drops its references to the views. Code that
   * touches these fields afterwards meets null until bind runs again.
   */
  @Override public void unbind(T target) {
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
    target.rlUserInfo = null;
    target.ivPostCardUserHeader = null;
    target.tvPostCardUserNickname = null;
    target.tvPostCardReplyNum = null;
    target.ivPostCardFabulousStatus = null;
    target.tvPostCardFabulousNum = null;
    target.ivPostCardFCollectionStatus = null;
    target.tvPostCardCollectionNum = null;
    target.llPostCardMyReply = null;
    target.replyAndBottomLine = null;
    target.tvPostCardMyReply = null;
  }
}
