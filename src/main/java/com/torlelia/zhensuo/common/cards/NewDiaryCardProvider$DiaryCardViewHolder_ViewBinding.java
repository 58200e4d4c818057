/*
 * Fills the view fields of a diary card holder from its inflated item layout and later clears
 * them. The constructor looks up each view under source by its resource id and stores it in the
 * matching holder field. unbind releases the holder and sets every one of those fields back to
 * null. The binding keeps the holder only between these two calls, so unbind must follow
 * construction and may run just once.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.TaskGuideView;

public class NewDiaryCardProvider$DiaryCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is non-null from construction until unbind, which uses null
   * to detect a second call.
   */
  private NewDiaryCardProvider.DiaryCardViewHolder target;

  /**
   * Runs on the UI thread because it reads the view tree passed in as source.
   */
  @UiThread
  public NewDiaryCardProvider$DiaryCardViewHolder_ViewBinding(
      NewDiaryCardProvider.DiaryCardViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, and the
    // quoted text names the field in that message. A layout change that drops or retypes a view
    // therefore fails here, at bind time, not later at first use.
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.card_header_ad_label, "field 'imgAd'", ImageView.class);
    target.fl_tags = Utils.findRequiredViewAsType(source, R.id.diaryItem_fl_tags, "field 'fl_tags'", FlowLayout.class);
    target.iv_authorAvatar = Utils.findRequiredViewAsType(source, R.id.card_footer_img_portrait, "field 'iv_authorAvatar'", PortraitImageView.class);
    target.tv_authorName = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_name, "field 'tv_authorName'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.diary_item_tv_title, "field 'tv_title'", HighlightTextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.diary_item_tv_content, "field 'tv_content'", HighlightTextView.class);
    target.ll_images = Utils.findRequiredViewAsType(source, R.id.diaryItem_ll_image, "field 'll_images'", LinearLayout.class);
    target.rl_leftImage = Utils.findRequiredViewAsType(source, R.id.imagesItem_rl_image_left, "field 'rl_leftImage'", RelativeLayout.class);
    target.iv_leftImage = Utils.findRequiredViewAsType(source, R.id.imagesItem_iv_image_left, "field 'iv_leftImage'", RoundedImageView.class);
    target.tv_leftDesc = Utils.findRequiredViewAsType(source, R.id.imagesItem_tv_desc_left, "field 'tv_leftDesc'", TextView.class);
    target.iv_rightImage = Utils.findRequiredViewAsType(source, R.id.imagesItem_iv_image_right, "field 'iv_rightImage'", RoundedImageView.class);
    target.rl_rightImage = Utils.findRequiredViewAsType(source, R.id.imagesItem_rl_image_right, "field 'rl_rightImage'", RelativeLayout.class);
    target.tv_rightDesc = Utils.findRequiredViewAsType(source, R.id.imagesItem_tv_desc_right, "field 'tv_rightDesc'", TextView.class);
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.diaryItem_img_banner, "field 'imgBanner'", RoundedImageView.class);
    // Video cover container and image. bindImages sizes the container from the screen width and
    // hides the image once inline playback is prepared.
    target.rl_videoCover = Utils.findRequiredViewAsType(source, R.id.diaryItem_rl_video_cover, "field 'rl_videoCover'", RelativeLayout.class);
    target.iv_videoCover = Utils.findRequiredViewAsType(source, R.id.diaryItem_iv_video_cover, "field 'iv_videoCover'", ImageView.class);
    target.rl_like = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_like, "field 'rl_like'", RelativeLayout.class);
    target.tv_view = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_view_num, "field 'tv_view'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_like, "field 'tv_like'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_img_like, "field 'iv_like'", ImageView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.card_footer_city, "field 'tv_city'", TextView.class);
    target.llFlag = Utils.findRequiredViewAsType(source, R.id.llFlag, "field 'llFlag'", LinearLayout.class);
    target.tv_sellpoints = Utils.findRequiredViewAsType(source, R.id.diaryItem_tv_sell, "field 'tv_sellpoints'", TextView.class);
    target.ll_myPublish_options = Utils.findRequiredViewAsType(source, R.id.diaryItem_ll_myPublish_options, "field 'll_myPublish_options'", LinearLayout.class);
    target.rl_myPublish_edit = Utils.findRequiredViewAsType(source, R.id.diaryItem_rl_myPublish_edit, "field 'rl_myPublish_edit'", RelativeLayout.class);
    target.rl_myPublish_add = Utils.findRequiredViewAsType(source, R.id.diaryItem_rl_myPublish_add, "field 'rl_myPublish_add'", RelativeLayout.class);
    // Plain View lookup with no type check, since the field is declared as View; mSplit below is
    // bound the same way.
    target.myPublishDivider = Utils.findRequiredView(source, R.id.diaryItem_divider_myPublish, "field 'myPublishDivider'");
    target.guideView = Utils.findRequiredViewAsType(source, R.id.diaryItem_guide, "field 'guideView'", TaskGuideView.class);
    // The video frame, player, play icon and buffering bar are all required, so any layout used
    // with this holder must contain the video views even for cards without video.
    target.mFrameLayout_video = Utils.findRequiredViewAsType(source, R.id.diaryItem_fl, "field 'mFrameLayout_video'", FrameLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.diaryItem_videoview, "field 'mVideoView'", PLVideoTextureView.class);
    target.iv_videoCover_icon = Utils.findRequiredViewAsType(source, R.id.diaryItem_iv_video, "field 'iv_videoCover_icon'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.diaryItem_videoview_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mSplit = Utils.findRequiredView(source, R.id.diaryItem_divider_split, "field 'mSplit'");
  }

  /**
   * Subclasses that override this must call it, so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewDiaryCardProvider.DiaryCardViewHolder target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are cleared, so the state check above
    // catches any later call.
    this.target = null;

    // Nulling each view field lets the holder outlive its views without keeping the layout
    // reachable through them.
    target.imgAd = null;
    target.fl_tags = null;
    target.iv_authorAvatar = null;
    target.tv_authorName = null;
    target.tv_title = null;
    target.tv_content = null;
    target.ll_images = null;
    target.rl_leftImage = null;
    target.iv_leftImage = null;
    target.tv_leftDesc = null;
    target.iv_rightImage = null;
    target.rl_rightImage = null;
    target.tv_rightDesc = null;
    target.imgBanner = null;
    target.rl_videoCover = null;
    target.iv_videoCover = null;
    target.rl_like = null;
    target.tv_view = null;
    target.tv_like = null;
    target.iv_like = null;
    target.tv_comment = null;
    target.tv_city = null;
    target.llFlag = null;
    target.tv_sellpoints = null;
    target.ll_myPublish_options = null;
    target.rl_myPublish_edit = null;
    target.rl_myPublish_add = null;
    target.myPublishDivider = null;
    target.guideView = null;
    target.mFrameLayout_video = null;
    target.mVideoView = null;
    target.iv_videoCover_icon = null;
    target.mProgressBar = null;
    target.mSplit = null;
  }
}
