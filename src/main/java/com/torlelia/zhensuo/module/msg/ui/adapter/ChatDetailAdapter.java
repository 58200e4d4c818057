/*
 * Renders a chat conversation as a list of rows, one per ConversationDetailItem, with the row
 * chosen by the message kind and by whether the signed-in user sent it. getItemViewType turns an
 * item's type and uid into a view type. onCreateViewHolder inflates the layout for that type into
 * one of the inner holder classes, and onBindViewHolder hands the holder to a bind method that
 * fills it from the item. Most bind methods call bindSenderHeader for time and portrait, then set
 * content, sending or failed state, and tap handlers that open URLs, image viewers or
 * host-activity calls. The owning screen supplies listeners, the target uid, customer mode and
 * extra tracking fields through setters, and edits the list through methods that clamp or
 * bounds-check indices and then redraw every row.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.view.view.JustifyTextView;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.LinkableTextView;
import com.torlelia.zhensuo.common.view.TopicStyleImages;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.msg.bean.Content;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;
import com.torlelia.zhensuo.module.msg.bean.MsgFeedbackItemSubject;
import com.torlelia.zhensuo.module.msg.ui.ChatActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.topic.ui.utils.IImageClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityLauncher;
import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import unnamed.DateUtils2;
import unnamed.EmojiTextHelper;
import unnamed.ErrorObserver;
import unnamed.ExposureParams;
import unnamed.GlideOptions;
import unnamed.IoScheduler;
import unnamed.MainScheduler;
import unnamed.ResponseObserver;
import unnamed.RxServiceHolder;
import unnamed.ScreenUtils;
import unnamed.VoiceChatHelper;

/**
 * The data list, context and holder base type come from BaseRecyclerAdapter; this subclass
 * supplies the type table, the holders and their binding. The fields are public, so the owning
 * screen can also assign them directly instead of through the setters below.
 */
public class ChatDetailAdapter extends BaseRecyclerAdapter<ConversationDetailItem> {
    /**
     * Partner key given at construction and replaceable through setUserKey; the same value is also
     * passed to the base constructor.
     */
    public String userKey;

    /**
     * Set through setCustomerMode. When true, getItemViewType gives every non-system item a
     * subject row (12 for own, 13 for the other side) whatever its message type, so text, images
     * and cards are all drawn by the subject binders.
     */
    public boolean customerMode;

    /**
     * Receives the tapped item from either coupon row; both click handlers check it for null, so
     * coupon rows do nothing on tap until setOnGetCouponListener is called.
     */
    public OnGetCouponListener couponListener;
    /**
     * Read only through the static getSendAgainListener, so code outside the adapter instance can
     * fetch it; null until setOnSendAgainListener runs.
     */
    public OnSendAgainListener sendAgainListener;

    /**
     * Must be set through setTargetUid before an authorization tap, as authorizePhone sends it
     * unchanged as the first argument of the phoneAuth request.
     */
    public String targetUid;

    /**
     * Tracking fields merged into card-click events. setExtraParams copies into this same map
     * rather than replacing it, and trackCardClick sends nothing while it is empty.
     */
    public HashMap<String, Object> extraParams = new HashMap<>();

    /**
     * Shared Universal Image Loader instance used for portraits and for service, topic, subject
     * and diary images; message images and video previews load through Glide instead.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Read once at construction from the user cache with an empty default; getItemViewType
     * compares it with each item's uid to decide own versus other side.
     */
    public String currentUid = CacheManager.getCache(Constants.USER_CACHE).get("user_uid", "");
    /**
     * Diary thumbnails cache in memory and on disk, fade in over 500 ms and show the default diary
     * drawable while loading. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888,
     * halving bitmap memory for the before and after images.
     */
    public DisplayImageOptions diaryImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500))
            .showImageOnLoading(R.drawable.bg_chat_detail_diary_image_default)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Filled in the constructor and then shared by every Glide load in the bind methods, so a
     * change to it affects the image and video rows of both sides together.
     */
    public GlideOptions requestOptions = new GlideOptions();

    /**
     * Both activity and list are required; the list is handed to the base adapter, whose data
     * field the rest of this class reads and edits in place.
     */
    public ChatDetailAdapter(@NonNull BaseActivity activity, @NonNull List<ConversationDetailItem> list, String userKey) {
        super(activity, list, userKey);
        // One placeholder drawable covers loading, failed and null-model cases, so every Glide
        // load through requestOptions shows the same image in all three states.
        requestOptions.error(R.drawable.image_placeholder).placeholder(R.drawable.image_placeholder).fallback(R.drawable.image_placeholder);
    }

    @Override
    public int getViewTypeCount() {
        // Covers view types 0 through 25 as returned by getItemViewType; the count has to stay
        // above the highest type returned there.
        return 26;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 6 returns 14 before any uid work, so system messages get a single layout for both
        // senders and also bypass customer mode.
        if (data.get(position).type == 6) {
            return 14;
        }
        // currentUid can still be empty if the cache had no uid at construction; reading it again
        // here lets a uid stored later take effect on the next bind. An empty string never equals
        // a non-empty item uid, so until then every such message is drawn as the other side's.
        if (TextUtils.isEmpty(currentUid)) {
            currentUid = CacheManager.getCache(Constants.USER_CACHE).get("user_uid", "");
        }
        // Example: currentUid "42" with item uid "42" gives me = true; item uid "7" or null gives
        // false, since String.equals returns false for a null argument.
        boolean me = currentUid.equals(data.get(position).uid);
        // Customer mode ignores the type table: own items become 12 and the other side's 13.
        if (customerMode) {
            return !me ? 13 : 12;
        }

        // 按消息类型和发送方决定列表项类型
        switch (data.get(position).type) {
            // Own messages take the even view type and the other side the following odd one, e.g.
            // type 2 gives 4 for me and 5 for the partner; types 8, 9, 10 and 12 continue the
            // pattern at 16 to 23.
            case 0:
                return me ? 0 : 1;
            case 1:
                return me ? 2 : 3;
            case 2:
                return me ? 4 : 5;
            case 3:
                return me ? 6 : 7;
            case 4:
                return me ? 8 : 9;
            case 5:
                return me ? 10 : 11;
            case 8:
                return me ? 16 : 17;
            case 9:
                return me ? 18 : 19;
            case 10:
                return me ? 20 : 21;
            case 12:
                return me ? 22 : 23;
            // Type 16 maps to the authorization row and 100 to the blank row, neither split by
            // sender.
            case 16:
                return 25;
            case 100:
                return 24;
        }
        // Every type not listed (for example 7, 11 or 13) falls through to the blank row (24), as
        // the list has nothing to show it with. A new message type needs a case in all three
        // switches and a matching getViewTypeCount.
        return 24;
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerAdapter.BaseViewHolder holder, final int position, final ConversationDetailItem item, int type) {
        switch (type) {
            case 0:
                bindMeText((ChatDetailMeTextViewHolder) holder, item);
                break;
            case 1:
                bindHeText((ChatDetailHeTextViewHolder) holder, item);
                break;
            case 2:
                bindMeAudio((ChatDetailMeAudioViewHolder) holder, item);
                break;
            case 3:
                bindHeAudio((ChatDetailHeAudioViewHolder) holder, item);
                break;
            case 4:
                bindMeImage((ChatDetailMeImageViewHolder) holder, item);
                break;
            case 5:
                bindHeImage((ChatDetailHeImageViewHolder) holder, item);
                break;
            case 6:
                bindMeService((ChatDetailMeServiceViewHolder) holder, item, position);
                break;
            case 7:
                bindHeService((ChatDetailHeServiceViewHolder) holder, item, position);
                break;
            case 8:
                bindMeTopic((ChatDetailMeTopicViewHolder) holder, item);
                break;
            case 9:
                bindHeTopic((ChatDetailHeTopicViewHolder) holder, item);
                break;
            case 10:
                bindMeLink((ChatDetailMeLinkViewHolder) holder, item);
                break;
            case 11:
                bindHeLink((ChatDetailHeLinkViewHolder) holder, item);
                break;
            case 12:
                bindMeSubject((ChatDetailMeSubjectViewHolder) holder, item);
                break;
            case 13:
                bindHeSubject((ChatDetailHeSubjectViewHolder) holder, item);
                break;
            case 14:
                bindSystemMsg((ChatDetailSystemMsgViewHolder) holder, item);
                break;
            case 16:
                bindMeDiary((ChatDetailMeDiaryViewHolder) holder, item);
                break;
            case 17:
                bindHeDiary((ChatDetailHeDiaryViewHolder) holder, item);
                break;
            case 18:
                bindMeCoupon((ChatDetailMeCouponViewHolder) holder, item);
                break;
            case 19:
                bindHeCoupon((ChatDetailHeCouponViewHolder) holder, item);
                break;
            case 20:
                bindMeVideoImage((ChatDetailMeVideoPlaybackImageViewHolder) holder, item);
                break;
            case 21:
                bindHeVideoImage((ChatDetailHeVideoPlaybackImageViewHolder) holder, item);
                break;
            case 22:
                bindMeAppointmentCard((ChatDetailMeAppointmentCardViewHolder) holder, item);
                break;
            case 23:
                bindHeAppointmentCard((ChatDetailHeAppointmentCardViewHolder) holder, item);
                break;
            case 24:
                bindBlank((ChatDetailBlankViewHolder) holder, item);
                break;
            case 25:
                bindAuthorize((ChatDetailAuthorizeViewHolder) holder, item);
                break;
            // A type with no case binds nothing, and the holder keeps whatever it already shows.
            default:
                break;
        }
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(int itemType, int position, View convertView, ViewGroup parent) {
        BaseRecyclerAdapter.BaseViewHolder viewHolder = null;
        switch (itemType) {
            case 0:
                viewHolder = new ChatDetailMeTextViewHolder(View.inflate(context, R.layout.listitem_chatdetail_text_me, null));
                break;
            case 1:
                viewHolder = new ChatDetailHeTextViewHolder(View.inflate(context, R.layout.listitem_chatdetail_text_he, null));
                break;
            case 2:
                viewHolder = new ChatDetailMeAudioViewHolder(View.inflate(context, R.layout.listitem_chatdetail_audio_me, null));
                break;
            case 3:
                viewHolder = new ChatDetailHeAudioViewHolder(View.inflate(context, R.layout.listitem_chatdetail_audio_he, null));
                break;
            case 4:
                viewHolder = new ChatDetailMeImageViewHolder(View.inflate(context, R.layout.listitem_chatdetail_image_me, null));
                break;
            case 5:
                viewHolder = new ChatDetailHeImageViewHolder(View.inflate(context, R.layout.listitem_chatdetail_image_he, null));
                break;
            case 6:
                viewHolder = new ChatDetailMeServiceViewHolder(View.inflate(context, R.layout.listitem_chatdetail_service_me, null));
                break;
            case 7:
                viewHolder = new ChatDetailHeServiceViewHolder(View.inflate(context, R.layout.listitem_chatdetail_service_he, null));
                break;
            case 8:
                viewHolder = new ChatDetailMeTopicViewHolder(View.inflate(context, R.layout.listitem_chatdetail_topic_me, null));
                break;
            case 9:
                viewHolder = new ChatDetailHeTopicViewHolder(View.inflate(context, R.layout.listitem_chatdetail_topic_he, null));
                break;
            case 10:
                viewHolder = new ChatDetailMeLinkViewHolder(View.inflate(context, R.layout.listitem_chatdetail_linktext_me, null));
                break;
            case 11:
                viewHolder = new ChatDetailHeLinkViewHolder(View.inflate(context, R.layout.listitem_chatdetail_linktext_he, null));
                break;
            case 12:
                viewHolder = new ChatDetailMeSubjectViewHolder(View.inflate(context, R.layout.listitem_chatdetail_subject_me, null));
                break;
            case 13:
                viewHolder = new ChatDetailHeSubjectViewHolder(View.inflate(context, R.layout.listitem_chatdetail_subject_he, null));
                break;
            case 14:
                viewHolder = new ChatDetailSystemMsgViewHolder(View.inflate(context, R.layout.listitem_chatdetail_system_msg, null));
                break;
            case 16:
                viewHolder = new ChatDetailMeDiaryViewHolder(View.inflate(context, R.layout.listitem_chatdetail_diary_me, null));
                break;
            case 17:
                viewHolder = new ChatDetailHeDiaryViewHolder(View.inflate(context, R.layout.listitem_chatdetail_diary_he, null));
                break;
            case 18:
                viewHolder = new ChatDetailMeCouponViewHolder(View.inflate(context, R.layout.listitem_chatdetail_coupon_me, null));
                break;
            case 19:
                viewHolder = new ChatDetailHeCouponViewHolder(View.inflate(context, R.layout.listitem_chatdetail_coupon_he, null));
                break;
            case 20:
                viewHolder = new ChatDetailMeVideoPlaybackImageViewHolder(View.inflate(context, R.layout.listitem_chatdetail_video_playback_image_me, null));
                break;
            case 21:
                viewHolder = new ChatDetailHeVideoPlaybackImageViewHolder(View.inflate(context, R.layout.listitem_chatdetail_video_playback_image_he, null));
                break;
            case 22:
                viewHolder = new ChatDetailMeAppointmentCardViewHolder(View.inflate(context, R.layout.listitem_chatdetail_appointment_me, null));
                break;
            case 23:
                viewHolder = new ChatDetailHeAppointmentCardViewHolder(View.inflate(context, R.layout.listitem_chatdetail_appointment_he, null));
                break;
            case 24:
                viewHolder = new ChatDetailBlankViewHolder(View.inflate(context, R.layout.listitem_chatdetail_blank, null));
                break;
            case 25:
                viewHolder = new ChatDetailAuthorizeViewHolder(View.inflate(context, R.layout.listitem_chatdetail_authorize, null));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Fills an own text row: header, then the text in one of two views chosen by isSpecialText,
     * then the sending spinner, failed icon and resend click. Only one of the two text views is
     * made visible at a time, so a recycled row never shows both.
     */
    public final void bindMeText(ChatDetailMeTextViewHolder viewHolder, final ConversationDetailItem item) {
        // An empty uid tells bindSenderHeader to leave the portrait's click listener untouched, so
        // own portraits get no gm_url link.
        bindSenderHeader(item, item.send_time, viewHolder.tv_text_me_time, item.portrait, viewHolder.iv_text_me_portrait, "");

        if (!TextUtils.isEmpty(item.text)) {
            // Text with a bracket token or an emoji is parsed by EmojiTextHelper into the plain
            // TextView; other text goes unparsed into the JustifyTextView. For example "hello
            // [smile]" takes the first path and "hello" the second.
            if (isSpecialText(item.text)) {
                viewHolder.tv_text_me_content.setVisibility(View.VISIBLE);
                viewHolder.textViewCustomer.setVisibility(View.GONE);
                viewHolder.tv_text_me_content.setText(EmojiTextHelper.parse(1, context, viewHolder.tv_text_me_content, item.text));

                // The long-press handler is attached to whichever view is shown and opens the copy
                // dialog for that view's current text; returning true consumes the press, so no
                // click follows it.
                viewHolder.tv_text_me_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSaveImageDialog(viewHolder.tv_text_me_content);
                        return true;
                    }
                });
            } else {
                viewHolder.tv_text_me_content.setVisibility(View.GONE);
                viewHolder.textViewCustomer.setVisibility(View.VISIBLE);
                viewHolder.textViewCustomer.setText(item.text);
                viewHolder.textViewCustomer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSaveImageDialog(viewHolder.textViewCustomer);
                        return true;
                    }
                });
            }
        }

        // Spinner and failed icon follow show_loading and show_loadingFailed independently; with
        // both flags true both are shown.
        viewHolder.pb_text_me_progress.setVisibility(item.show_loading ? View.VISIBLE : View.GONE);
        viewHolder.iv_text_me_loadingFailed.setVisibility(item.show_loadingFailed ? View.VISIBLE : View.GONE);

        // Passes the failed icon's visibility that was just set, so a resend listener is attached
        // only when show_loadingFailed is true. Text messages resend as type 0 with the text as
        // payload and empty image and audio slots.
        bindRetryClick(viewHolder.iv_text_me_loadingFailed.getVisibility(), viewHolder.pb_text_me_progress,
                viewHolder.iv_text_me_loadingFailed, item.text, "", "",
                0, item.id);
    }

    /**
     * Same two-view text split as bindMeText for the other side, without spinner, failed icon or
     * resend, and with the sender uid so bindSenderHeader can wire the portrait to item.gm_url.
     */
    public final void bindHeText(ChatDetailHeTextViewHolder viewHolder, final ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_text_he_time, item.portrait, viewHolder.iv_text_he_portrait, item.uid);
        if (!TextUtils.isEmpty(item.text)) {
            if (isSpecialText(item.text)) {
                viewHolder.tv_text_he_content.setVisibility(View.VISIBLE);
                viewHolder.textViewHe.setVisibility(View.GONE);
                viewHolder.tv_text_he_content.setText(EmojiTextHelper.parse(1, context, viewHolder.tv_text_he_content, item.text));

                viewHolder.tv_text_he_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSaveImageDialog(viewHolder.tv_text_he_content);
                        return true;
                    }
                });
            } else {
                viewHolder.tv_text_he_content.setVisibility(View.GONE);
                viewHolder.textViewHe.setVisibility(View.VISIBLE);
                viewHolder.textViewHe.setText(item.text);
                viewHolder.textViewHe.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSaveImageDialog(viewHolder.textViewHe);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Copies the five content strings into the card, so item.content has to be non-null for this
     * row type. The own card also reflects the item's sending and failed flags.
     */
    public final void bindMeAppointmentCard(ChatDetailMeAppointmentCardViewHolder cardViewHolder, final ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, cardViewHolder.tv_image_me_time, item.portrait, cardViewHolder.iv_image_me_portrait, item.uid);
        cardViewHolder.tv_title.setText(item.content.title);
        cardViewHolder.tv_name.setText(item.content.nickname);
        cardViewHolder.tv_city.setText(item.content.city);
        cardViewHolder.tv_phone.setText(item.content.phone);
        cardViewHolder.tv_extra.setText(item.content.extra);
        cardViewHolder.pb_image_me_progress.setVisibility(item.show_loading ? View.VISIBLE : View.GONE);
        cardViewHolder.iv_image_me_loadingFailed.setVisibility(!item.show_loadingFailed ? View.GONE : View.VISIBLE);
    }

    /**
     * Other-side appointment card with the same five content strings as the own card and no
     * sending or failure state.
     */
    public final void bindHeAppointmentCard(ChatDetailHeAppointmentCardViewHolder cardViewHolder, final ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, cardViewHolder.tv_image_he_time, item.portrait, cardViewHolder.iv_image_he_portrait, item.uid);
        cardViewHolder.tv_title.setText(item.content.title);
        cardViewHolder.tv_name.setText(item.content.nickname);
        cardViewHolder.tv_city.setText(item.content.city);
        cardViewHolder.tv_phone.setText(item.content.phone);
        cardViewHolder.tv_extra.setText(item.content.extra);
    }

    /**
     * Fills an own voice row: header, duration label, spinner, failed icon and resend click.
     */
    public final void bindMeAudio(ChatDetailMeAudioViewHolder viewHolder, ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_audio_me_time, item.portrait, viewHolder.iv_audio_me_portrait, "");
        // The duration is shown with two apostrophes after the number, e.g. audioDuration 12
        // displays 12''; a duration of 0 hides the label rather than showing 0''.
        if (0 != item.audioDuration) {
            viewHolder.tv_audio_duration.setVisibility(View.VISIBLE);
            viewHolder.tv_audio_duration.setText(item.audioDuration + "''");
        } else {
            viewHolder.tv_audio_duration.setVisibility(View.GONE);
        }

        viewHolder.pb_audio_me_progress.setVisibility(item.show_loading ? View.VISIBLE : View.GONE);
        // 发送失败时显示重发按钮
        viewHolder.iv_audio_me_loadingFailed.setVisibility(!item.show_loadingFailed ? View.GONE : View.VISIBLE);

        // Voice messages resend as type 1 with item.audio in the audio slot and empty text and
        // image slots.
        bindRetryClick(viewHolder.iv_audio_me_loadingFailed.getVisibility(), viewHolder.pb_audio_me_progress,
                viewHolder.iv_audio_me_loadingFailed, "", "", item.audio, 1,
                item.id);
    }

    /**
     * Other-side voice row: header and duration label only, with the same rule of hiding a zero
     * duration.
     */
    public final void bindHeAudio(ChatDetailHeAudioViewHolder viewHolder, ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_audio_he_time, item.portrait, viewHolder.iv_audio_he_portrait, item.uid);
        if (0 != item.audioDuration) {
            viewHolder.tv_audio_duration.setVisibility(View.VISIBLE);
            viewHolder.tv_audio_duration.setText(item.audioDuration + "''");
        } else {
            viewHolder.tv_audio_duration.setVisibility(View.GONE);
        }
    }

    /**
     * The thumbnail goes through VoiceChatHelper.toFullUrl and loads with Glide and the shared
     * requestOptions; with an empty image_thumb both the load and the visibility call are skipped.
     */
    public final void bindMeImage(ChatDetailMeImageViewHolder viewHolder, ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_image_me_time, item.portrait, viewHolder.iv_image_me_portrait, "");
        if (!TextUtils.isEmpty(item.image_thumb)) {
            Glide.with(context).load(VoiceChatHelper.toFullUrl(item.image_thumb))
                    .apply(requestOptions).into(viewHolder.iv_me_image);
            viewHolder.iv_me_image.setVisibility(View.VISIBLE);
        }

        viewHolder.pb_image_me_progress.setVisibility(item.show_loading ? View.VISIBLE : View.GONE);

        viewHolder.iv_image_me_loadingFailed.setVisibility(!item.show_loadingFailed ? View.GONE : View.VISIBLE);

        // Image messages resend as type 2 with the thumbnail in the image slot and empty text and
        // audio slots.
        bindRetryClick(viewHolder.iv_image_me_loadingFailed.getVisibility(), viewHolder.pb_image_me_progress,
                viewHolder.iv_image_me_loadingFailed, "", item.image_thumb, "",
                2, item.id);
    }

    /**
     * Other-side image row: header and the Glide-loaded thumbnail, with no sending state.
     */
    public final void bindHeImage(ChatDetailHeImageViewHolder viewHolder, ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_image_he_time, item.portrait, viewHolder.iv_image_he_portrait, item.uid);
        if (!TextUtils.isEmpty(item.image_thumb)) {
            Glide.with(context).load(VoiceChatHelper.toFullUrl(item.image_thumb))
                    .apply(requestOptions).into(viewHolder.iv_he_image);
            viewHolder.iv_he_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the other side's video preview image and opens the related consultation on tap; the
     * preview loads only when content and video_preview_url are both present.
     */
    public final void bindHeVideoImage(final ChatDetailHeVideoPlaybackImageViewHolder viewHolder, final ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_image_he_time, item.portrait, viewHolder.iv_image_he_portrait, item.uid);
        if (null != item.content && !TextUtils.isEmpty(item.content.video_preview_url)) {
            Glide.with(context).load(VoiceChatHelper.toFullUrl(item.content.video_preview_url))
                    .apply(requestOptions).into(viewHolder.iv_he_image);
            viewHolder.iv_he_image.setVisibility(View.VISIBLE);
        }

        // The click handler checks content at tap time, so a row bound without content stays
        // tappable but does nothing.
        viewHolder.iv_he_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.content != null) {
                    openChatWithId(item.content.consultation_record_id);
                }
            }
        });
    }

    /**
     * Fills an own service card: header, image, description, price, the start marker, an optional
     * first package line and the tap action. It returns right after the header when content is
     * null.
     */
    public final void bindMeService(ChatDetailMeServiceViewHolder viewHolder, final ConversationDetailItem item, final int position) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_service_me_time, item.portrait, viewHolder.iv_service_me_portrait, "");
        if (item.content == null) {
            return;
        }
        // Remote images go through Universal Image Loader with the shared display options; with no
        // image the default icon is set, so a recycled card never keeps the previous item's
        // picture.
        if (!TextUtils.isEmpty(item.content.image)) {
            imageLoader.displayImage(VoiceChatHelper.toFullUrl(item.content.image), viewHolder.iv_service_me_image, Constants.displayOptions);
        } else {
            viewHolder.iv_service_me_image.setImageResource(R.drawable.icon_normal);
        }

        if (!TextUtils.isEmpty(item.content.text)) {
            viewHolder.tv_service_me_content.setText(item.content.text);
        }
        viewHolder.tv_service_me_price.setText(item.content.selledex_price);
        // The start marker is visible only for items flagged is_multiattribute.
        viewHolder.tv_service_me_start.setVisibility(item.content.is_multiattribute ? View.VISIBLE : View.GONE);

        List<Content.BcSkuInfo> bc_sku_infos = item.content.bc_sku_infos;

        // When packages exist, the first one is shown as times次/price元, e.g. times 3 and a price
        // of 999 give 3次/999元, and the description is cut to one line to leave room; without
        // packages the description may use two lines and the package label is hidden.
        if (bc_sku_infos != null && bc_sku_infos.size() > 0) {
            viewHolder.tv_service_me_content.setMaxLines(1);
            viewHolder.textViewBc.setVisibility(View.VISIBLE);
            viewHolder.textViewBc.setText(item.content.bc_sku_infos.get(0).times + "次/" +
                    item.content.bc_sku_infos.get(0).selledex_price + "元");
        } else {
            viewHolder.tv_service_me_content.setMaxLines(2);
            viewHolder.textViewBc.setVisibility(View.GONE);
        }

        // A tap action is attached only when the URL contains the scheme prefix checked here; any
        // other URL, or none, clears the listener so a recycled card does not open an earlier
        // item's page.
        if (!TextUtils.isEmpty(item.content.url) && item.content.url.contains("selledex://")) {
            viewHolder.rl_service_me_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!TextUtils.isEmpty(item.content.url)) {
                            // Appends the fixed cpc_referer pair with ? or & depending on whether
                            // the URL already has a query, e.g. page?id=1 becomes
                            // page?id=1&cpc_referer=61 and page becomes page?cpc_referer=61.
                            String url = item.content.url;
                            //为cpc服务卡片加上referer参数
                            if (url.contains("?")) {
                                url = url + "&cpc_referer=61";
                            } else {
                                url = url + "?cpc_referer=61";
                            }
                            // Tracking starts from the item's exposure fields, drops
                            // absolute_position and relative_position, adds extraParams and then
                            // the adapter position. Later puts win, so extraParams overrides
                            // matching exposure keys and position overrides both.
                            HashMap<String, Object> params = new HashMap<>(ExposureParams.toMap(item.getExposure()));
                            params.remove("absolute_position");
                            params.remove("relative_position");
                            if (extraParams.size() > 0) {
                                params.putAll(extraParams);
                            }
                            params.put("position", position);
                            // The event is sent before the page opens, so it is recorded even if
                            // launching fails.
                            StatisticsSDK.onEvent("on_click_card", params);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent, viewHolder.rl_service_me_content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            viewHolder.rl_service_me_content.setOnClickListener(null);
        }
    }

    /**
     * Other-side service card with the same image, text, price and package rules as the own card.
     * The tap sends the same on_click_card tracking but opens content.url unchanged, with no
     * cpc_referer added.
     */
    public final void bindHeService(ChatDetailHeServiceViewHolder viewHolder, final ConversationDetailItem item, final int position) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_service_he_time, item.portrait, viewHolder.iv_service_he_portrait, item.uid);
        if (item.content == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.content.image)) {
            imageLoader.displayImage(VoiceChatHelper.toFullUrl(item.content.image), viewHolder.iv_service_he_image, Constants.displayOptions);
        } else {
            viewHolder.iv_service_he_image.setImageResource(R.drawable.icon_normal);
        }

        if (!TextUtils.isEmpty(item.content.text)) {
            viewHolder.tv_service_he_content.setText(item.content.text);
        }
        viewHolder.tv_service_he_price.setText(item.content.selledex_price);

        List<Content.BcSkuInfo> bc_sku_infos = item.content.bc_sku_infos;
        if (bc_sku_infos != null && bc_sku_infos.size() > 0) {
            viewHolder.tv_service_he_content.setMaxLines(1);
            viewHolder.textViewBc.setVisibility(View.VISIBLE);
            viewHolder.textViewBc.setText(item.content.bc_sku_infos.get(0).times + "次/" +
                    item.content.bc_sku_infos.get(0).selledex_price + "元");
        } else {
            viewHolder.tv_service_he_content.setMaxLines(2);
            viewHolder.textViewBc.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.content.url) && item.content.url.contains("selledex://")) {
            viewHolder.rl_service_he_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> params = new HashMap<>(ExposureParams.toMap(item.getExposure()));
                    params.remove("absolute_position");
                    params.remove("relative_position");
                    if (extraParams.size() > 0) {
                        params.putAll(extraParams);
                    }
                    params.put("position", position);
                    StatisticsSDK.onEvent("on_click_card", params);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.content.url));
                    startActivity(intent, viewHolder.rl_service_he_content);
                }
            });
        }
    }

    /**
     * Fills an own topic card with title, image and text from content, returning after the header
     * when content is null. Title and text are set only when non-empty, while the image falls back
     * to the default icon.
     */
    public final void bindMeTopic(ChatDetailMeTopicViewHolder viewHolder, final ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_service_topic_me_time, item.portrait, viewHolder.iv_service_topic_me_portrait, "");
        if (item.content == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.content.title)) {
            viewHolder.tv_service_topic_me_title.setText(item.content.title);
        }

        if (!TextUtils.isEmpty(item.content.image)) {
            imageLoader.displayImage(VoiceChatHelper.toFullUrl(item.content.image), viewHolder.iv_service_topic_me_image, Constants.displayOptions);
        } else {
            viewHolder.iv_service_topic_me_image.setImageResource(R.drawable.icon_normal);
        }

        if (!TextUtils.isEmpty(item.content.text)) {
            viewHolder.tv_service_topic_me_content.setText(item.content.text);
        }

        // Tapping opens content.url with ACTION_VIEW only when it contains the scheme prefix;
        // launch exceptions are printed instead of thrown.
        if (!TextUtils.isEmpty(item.content.url) && item.content.url.contains("selledex://")) {
            viewHolder.rl_service_topic_me_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(item.content.url));
                        startActivity(intent, viewHolder.rl_service_topic_me_content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Other-side topic card with the same content rules as the own card.
     */
    public final void bindHeTopic(final ChatDetailHeTopicViewHolder viewHolder,final ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_service_topic_he_time, item.portrait, viewHolder.iv_service_topic_he_portrait, item.uid);
        // Replaces the listener bindSenderHeader may have set with one that checks gm_url at tap
        // time; unlike the header's version it is attached even when gm_url is empty, and then a
        // tap does nothing.
        viewHolder.iv_service_topic_he_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.gm_url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url));
                    startActivity(intent, v);
                }
            }
        });
        if (item.content == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.content.title)) {
            viewHolder.tv_service_topic_he_title.setText(item.content.title);
        }

        if (!TextUtils.isEmpty(item.content.image)) {
            imageLoader.displayImage(VoiceChatHelper.toFullUrl(item.content.image), viewHolder.iv_service_topic_he_image, Constants.displayOptions);
        } else {
            viewHolder.iv_service_topic_he_image.setImageResource(R.drawable.icon_normal);
        }

        if (!TextUtils.isEmpty(item.content.text)) {
            viewHolder.tv_service_topic_he_content.setText(item.content.text);
        }

        // As in the own card, only URLs carrying the scheme prefix get a tap action.
        if (!TextUtils.isEmpty(item.content.url) && item.content.url.contains("selledex://")) {
            viewHolder.rl_service_topic_he_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.content.url));
                    startActivity(intent, viewHolder.rl_service_topic_he_content);
                }
            });
        }
    }

    /**
     * Link rows hand text and url to LinkableTextView together, and only when content has both; a
     * missing part skips the call.
     */
    public final void bindMeLink(ChatDetailMeLinkViewHolder viewHolder, final ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_link_me_time, item.portrait, viewHolder.iv_link_me_portrait, "");
        if (item.content != null && !TextUtils.isEmpty(item.content.text) && !TextUtils.isEmpty(item.content.url)) {
            viewHolder.tv_link_me_content.setContent(item.content.text, item.content.url);
        }
    }

    /**
     * Other-side link row with the same both-or-nothing rule.
     */
    public final void bindHeLink(ChatDetailHeLinkViewHolder viewHolder, final ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_link_he_time, item.portrait, viewHolder.iv_link_he_portrait, item.uid);
        if (item.content != null && !TextUtils.isEmpty(item.content.text) && !TextUtils.isEmpty(item.content.url)) {
            viewHolder.tv_link_he_content.setContent(item.content.text, item.content.url);
        }
    }

    /**
     * Fills an own subject row, which can hold a text title, a single thumbnail, an order line and
     * an image strip from item.subject. In customer mode this row draws every own item.
     */
    public final void bindMeSubject(final ChatDetailMeSubjectViewHolder holder,final ConversationDetailItem item) {
        // All four optional parts are hidden first, so each is shown only when this item supplies
        // it; without this a recycled row would keep parts from the item bound before.
        holder.iv_blueImage.setVisibility(View.GONE);
        holder.tv_me_title.setVisibility(View.GONE);
        holder.tv_me_id.setVisibility(View.GONE);
        holder.iv_me_images.setVisibility(View.GONE);

        bindSenderHeader(item, item.send_time, holder.tv_subject_me_time, item.portrait,
                holder.iv_subject_me_portrait, "");
        // item.text gives a first title; a non-empty subject.text further down replaces it in the
        // same view.
        if (!TextUtils.isEmpty(item.text)) {
            holder.tv_me_title.setText(item.text);
            holder.tv_me_title.setVisibility(View.VISIBLE);
        }
        // The thumbnail shows image_thumb, but a tap opens ShowImageActivity with item.image under
        // the images extra, so the viewer gets the image field rather than the thumbnail.
        if (!TextUtils.isEmpty(item.image_thumb)) {
            imageLoader.displayImage(VoiceChatHelper.toFullUrl(item.image_thumb), holder.iv_blueImage,
                    Constants.displayOptions);
            holder.iv_blueImage.setVisibility(View.VISIBLE);
            holder.iv_blueImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    intent.putExtra("images", item.image);
                    startActivity(intent, holder.iv_blueImage);
                }
            });
        }

        // When a subject is attached, its image strip is made visible regardless of its list, and
        // its order line shows only when order_desc is non-empty.
        MsgFeedbackItemSubject itemSubject = item.subject;
        if (itemSubject != null) {
            if (!TextUtils.isEmpty(itemSubject.text)) {
                holder.tv_me_title.setText(item.subject.text);
                holder.tv_me_title.setVisibility(View.VISIBLE);
            }
            holder.tv_me_id.setText(item.subject.order_desc);
            holder.tv_me_id.setVisibility(TextUtils.isEmpty(item.subject.order_desc)
                    ? View.GONE : View.VISIBLE);
            holder.iv_me_images.setVisibility(View.VISIBLE);
            holder.iv_me_images.setData(item.subject.images, false, true);
            // A strip tap opens ShowImageActivity with the tapped index as position and the images
            // string the strip passes back.
            holder.iv_me_images.setOnImageClickListener(new IImageClickListener() {
                @Override
                public void onImageClick(int position, String images) {
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("images", images);
                    startActivity(intent, holder.iv_me_images);
                }
            });
        }
    }

    /**
     * Other-side subject row with the same parts and rules as bindMeSubject, using iv_whiteImage
     * for the thumbnail and passing the sender uid to the header.
     */
    public final void bindHeSubject(final ChatDetailHeSubjectViewHolder holder,final ConversationDetailItem item) {
        holder.iv_whiteImage.setVisibility(View.GONE);
        holder.tv_he_title.setVisibility(View.GONE);
        holder.tv_he_id.setVisibility(View.GONE);
        holder.iv_he_images.setVisibility(View.GONE);

        bindSenderHeader(item, item.send_time, holder.tv_subject_he_time, item.portrait,
                holder.iv_subject_he_portrait, item.uid);
        // Sets its own portrait listener after the header, replacing the one bindSenderHeader set;
        // gm_url is checked when tapped.
        holder.iv_subject_he_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.gm_url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url));
                    startActivity(intent, v);
                }
            }
        });

        if (!TextUtils.isEmpty(item.text)) {
            holder.tv_he_title.setText(item.text);
            holder.tv_he_title.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.image_thumb)) {
            imageLoader.displayImage(VoiceChatHelper.toFullUrl(item.image_thumb), holder.iv_whiteImage,
                    Constants.displayOptions);
            holder.iv_whiteImage.setVisibility(View.VISIBLE);
            holder.iv_whiteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    intent.putExtra("images", item.image);
                    startActivity(intent, holder.iv_whiteImage);
                }
            });
        }

        MsgFeedbackItemSubject itemSubject = item.subject;
        if (itemSubject != null) {
            if (!TextUtils.isEmpty(itemSubject.text)) {
                holder.tv_he_title.setText(item.subject.text);
                holder.tv_he_title.setVisibility(View.VISIBLE);
            }
            holder.tv_he_id.setText(item.subject.order_desc);
            holder.tv_he_id.setVisibility(TextUtils.isEmpty(item.subject.order_desc)
                    ? View.GONE : View.VISIBLE);
            holder.iv_he_images.setVisibility(View.VISIBLE);
            holder.iv_he_images.setData(item.subject.images, false, true);
            holder.iv_he_images.setOnImageClickListener(new IImageClickListener() {
                @Override
                public void onImageClick(int position, String images) {
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("images", images);
                    startActivity(intent, holder.iv_he_images);
                }
            });
        }
    }

    /**
     * System rows show item.text and nothing else: no header, portrait or click.
     */
    public final void bindSystemMsg(ChatDetailSystemMsgViewHolder viewHolder, ConversationDetailItem item) {
        viewHolder.tvSystemMsg.setText(item.text);
    }

    /**
     * Fills an own diary card from item.extra.diary_info: before and after images with labels,
     * title, first tag and a tap that opens the diary URL. Nothing past the header is set when
     * extra or diary_info is null.
     */
    public final void bindMeDiary(final ChatDetailMeDiaryViewHolder viewHolder,final ConversationDetailItem item) {
        /// 设置头部时间和头像
        bindSenderHeader(item, item.send_time, viewHolder.tv_diary_me_time, item.portrait, viewHolder.iv_diary_me_portrait, "");
        if (item.extra == null) {
            return;
        }

        if (item.extra.diary_info != null) {
            // Image handling depends on the list size. None shows default images on both sides;
            // one fills only the before side and uses fixed Before/After labels; two fill both
            // sides with each image's desc as its label. Sizes above two match no branch.
            if (item.extra.diary_info.images == null || item.extra.diary_info.images.size() == 0) {
                viewHolder.iv_diary_me_before.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
                viewHolder.iv_diary_me_after.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
            } else if (item.extra.diary_info.images.size() == 1) {
                // An entry with an empty image_half gets the default drawable instead of a load;
                // otherwise imageLoader loads it with diaryImageOptions.
                if (TextUtils.isEmpty(item.extra.diary_info.images.get(0).image_half)) {
                    viewHolder.iv_diary_me_before.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
                } else {
                    imageLoader.getInstance().displayImage(item.extra.diary_info.images.get(0).image_half,
                            viewHolder.iv_diary_me_before, diaryImageOptions);
                }
                viewHolder.tv_diary_me_before.setText("Before");
                viewHolder.iv_diary_me_after.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
                viewHolder.tv_diary_me_after.setText("After");
            } else if (item.extra.diary_info.images.size() == 2) {
                if (TextUtils.isEmpty(item.extra.diary_info.images.get(0).image_half)) {
                    viewHolder.iv_diary_me_before.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
                } else {
                    imageLoader.getInstance().displayImage(item.extra.diary_info.images.get(0).image_half,
                            viewHolder.iv_diary_me_before, diaryImageOptions);
                }
                viewHolder.tv_diary_me_before.setText(item.extra.diary_info.images.get(0).desc);
                if (TextUtils.isEmpty(item.extra.diary_info.images.get(1).image_half)) {
                    viewHolder.iv_diary_me_after.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
                } else {
                    imageLoader.getInstance().displayImage(item.extra.diary_info.images.get(1).image_half,
                            viewHolder.iv_diary_me_after, diaryImageOptions);
                }
                viewHolder.tv_diary_me_after.setText(item.extra.diary_info.images.get(1).desc);
            }

            viewHolder.tv_diary_me_title.setText(item.extra.diary_info.title);
            // Only the first tag's name is shown, and a null or empty tag list sets nothing.
            if (item.extra.diary_info.tags_new_era == null || item.extra.diary_info.tags_new_era.size() == 0) {
            } else {
                viewHolder.tv_diary_me_tag.setText(item.extra.diary_info.tags_new_era.get(0).name);
            }

            // The tap parses diary_info.url when clicked; any exception from parsing or launching
            // is printed.
            viewHolder.rl_diary_me_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.extra.diary_info.url));
                        startActivity(intent, viewHolder.rl_diary_me_layout);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Other-side diary card with the same image, label, title and tag rules as bindMeDiary; its
     * tap also records two analytics events before opening the diary URL.
     */
    public final void bindHeDiary(final ChatDetailHeDiaryViewHolder viewHolder, final ConversationDetailItem item) {
        /// 设置头部时间和头像
        bindSenderHeader(item, item.send_time, viewHolder.tv_diary_he_time, item.portrait, viewHolder.iv_diary_he_portrait, item.uid);
        if (item.extra == null) {
            return;
        }

        if (item.extra.diary_info != null) {
            if (item.extra.diary_info.images == null || item.extra.diary_info.images.size() == 0) {
                viewHolder.iv_diary_he_before.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
                viewHolder.iv_diary_he_after.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
            } else if (item.extra.diary_info.images.size() == 1) {
                if (TextUtils.isEmpty(item.extra.diary_info.images.get(0).image_half)) {
                    viewHolder.iv_diary_he_before.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
                } else {
                    imageLoader.getInstance().displayImage(item.extra.diary_info.images.get(0).image_half,
                            viewHolder.iv_diary_he_before, diaryImageOptions);
                }
                viewHolder.tv_diary_he_before.setText("Before");
                viewHolder.iv_diary_he_after.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
                viewHolder.tv_diary_he_after.setText("After");
            } else if (item.extra.diary_info.images.size() == 2) {
                if (TextUtils.isEmpty(item.extra.diary_info.images.get(0).image_half)) {
                    viewHolder.iv_diary_he_before.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
                } else {
                    imageLoader.getInstance().displayImage(item.extra.diary_info.images.get(0).image_half,
                            viewHolder.iv_diary_he_before, diaryImageOptions);
                }
                viewHolder.tv_diary_he_before.setText(item.extra.diary_info.images.get(0).desc);
                if (TextUtils.isEmpty(item.extra.diary_info.images.get(1).image_half)) {
                    viewHolder.iv_diary_he_after.setImageResource(R.drawable.bg_chat_detail_diary_image_default);
                } else {
                    imageLoader.getInstance().displayImage(item.extra.diary_info.images.get(1).image_half,
                            viewHolder.iv_diary_he_after, diaryImageOptions);
                }
                viewHolder.tv_diary_he_after.setText(item.extra.diary_info.images.get(1).desc);
            }

            viewHolder.tv_diary_he_title.setText(item.extra.diary_info.title);
            if (item.extra.diary_info.tags_new_era == null || item.extra.diary_info.tags_new_era.size() == 0) {
            } else {
                viewHolder.tv_diary_he_tag.setText(item.extra.diary_info.tags_new_era.get(0).name);
            }

            viewHolder.rl_diary_he_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // trackCardClick sends on_click_card only when extraParams is set, while the
                    // second event is sent on every tap.
                    trackCardClick(item.id + "", "diary");
                    StatisticsSDK.onEvent("conversation_detail_click_diary_card");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.extra.diary_info.url));
                    startActivity(intent, viewHolder.rl_diary_he_layout);
                }
            });
        }
    }

    /**
     * Fills an own coupon card: header, width, coupon name and the tap that hands the item to
     * couponListener.
     */
    public final void bindMeCoupon(ChatDetailMeCouponViewHolder viewHolder,final ConversationDetailItem item) {
        /// 设置头部时间和头像
        bindSenderHeader(item, item.send_time, viewHolder.tv_coupon_me_time, item.portrait, viewHolder.iv_coupon_me_portrait, "");
        // The card is sized to 65 percent of the screen width, truncated to whole pixels, e.g. a
        // 1080-pixel screen gives 702. The cast requires the card's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_coupon_me_content.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.65);
        viewHolder.rl_coupon_me_content.setLayoutParams(layoutParams);
        // The coupon name is set only when both extra and coupon_info exist.
        if (item.extra != null) {
            if (item.extra.coupon_info != null) {
                viewHolder.tv_coupon_me_title.setText(item.extra.coupon_info.coupon_name);
            }
        }
        viewHolder.rl_coupon_me_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponListener != null) {
                    couponListener.onGetCoupon(item);
                }
            }
        });
    }

    /**
     * Other-side coupon card with the same width and name rules as the own card. Its tap also
     * sends the conversation_detail_click_gift event first, even when no listener is set.
     */
    public final void bindHeCoupon(ChatDetailHeCouponViewHolder viewHolder, final ConversationDetailItem item) {
        /// 设置头部时间和头像
        bindSenderHeader(item, item.send_time, viewHolder.tv_coupon_he_time, item.portrait, viewHolder.iv_coupon_he_portrait, item.uid);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_coupon_he_content.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.65);
        viewHolder.rl_coupon_he_content.setLayoutParams(layoutParams);
        if (item.extra != null) {
            if (item.extra.coupon_info != null) {
                viewHolder.tv_coupon_he_title.setText(item.extra.coupon_info.coupon_name);
            }
        }
        viewHolder.rl_coupon_he_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsSDK.onEvent("conversation_detail_click_gift");
                if (couponListener != null) {
                    couponListener.onGetCoupon(item);
                }
            }
        });
    }

    /**
     * Own video-preview row: preview image, sending state, resend and a tap that opens the
     * consultation.
     */
    public final void bindMeVideoImage(final ChatDetailMeVideoPlaybackImageViewHolder viewHolder, final ConversationDetailItem item) {
        bindSenderHeader(item, item.send_time, viewHolder.tv_image_me_time, item.portrait, viewHolder.iv_image_me_portrait, "");
        if (null != item.content && !TextUtils.isEmpty(item.content.video_preview_url)) {
            Glide.with(context).load(VoiceChatHelper.toFullUrl(item.content.video_preview_url))
                    .apply(requestOptions).into(viewHolder.iv_me_image);
            viewHolder.iv_me_image.setVisibility(View.VISIBLE);
        }

        viewHolder.pb_image_me_progress.setVisibility(item.show_loading ? View.VISIBLE : View.GONE);

        viewHolder.iv_image_me_loadingFailed.setVisibility(!item.show_loadingFailed ? View.GONE : View.VISIBLE);

        // Resends as type 2, the same as an image, with video_preview_url in the image slot or an
        // empty string when content is null.
        bindRetryClick(viewHolder.iv_image_me_loadingFailed.getVisibility(), viewHolder.pb_image_me_progress,
                viewHolder.iv_image_me_loadingFailed, "", null != item.content ? item.content.video_preview_url : "", "",
                2, item.id);

        // Tapping passes content.consultation_record_id to openChatWithId, which forwards it to
        // the host activity; nothing happens without content.
        viewHolder.iv_me_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.content != null) {
                    openChatWithId(item.content.consultation_record_id);
                }
            }
        });
    }

    /**
     * Blank rows come from type 100 and from message types with no case; their layout is shown as
     * inflated, with no data bound.
     */
    public final void bindBlank(ChatDetailBlankViewHolder viewHolder, ConversationDetailItem item) {

    }

    /**
     * Shows the phone authorization row. An is_auth of 1 means already authorized: the button is
     * disabled with its disabled background and the agreement box is ticked and locked. Any other
     * value, or no content, leaves both active and the box unticked.
     */
    public final void bindAuthorize(ChatDetailAuthorizeViewHolder viewHolder, final ConversationDetailItem item) {
        if (item.content != null && item.content.is_auth == 1) {
            viewHolder.btnAuthorize.setEnabled(false);
            viewHolder.cbAgreePrivacy.setChecked(true);
            viewHolder.cbAgreePrivacy.setEnabled(false);

            viewHolder.btnAuthorize.setBackgroundResource(R.drawable.bg_d5d5d5_corner_22);
        } else {
            viewHolder.btnAuthorize.setEnabled(true);
            viewHolder.cbAgreePrivacy.setChecked(false);
            viewHolder.cbAgreePrivacy.setEnabled(true);
            viewHolder.btnAuthorize.setBackgroundResource(R.drawable.bg_fa5d66_corner_22);
        }
        // The listener is set again on every bind, so it always refers to the current holder and
        // item.
        viewHolder.btnAuthorize.setOnClickListener((view) -> authorizePhone(viewHolder, item, view));
        // Sets the box from is_auth once more, so the tick follows the data on every bind.
        viewHolder.cbAgreePrivacy.setChecked(item.content != null && item.content.is_auth == 1);
        // Gift texts come from content, with empty strings when content is null.
        viewHolder.tvLeftDesc.setText(item.content != null ? item.content.msg_gift : "");
        viewHolder.tvRightDesc.setText(item.content != null ? item.content.hos_gift : "");
        // Numbers of 11 or more characters keep the first three and everything from index 7, with
        // four asterisks between, e.g. 12345678901 becomes 123****8901. Shorter numbers are shown
        // unmasked, and with no number the view is cleared.
        if (item.content != null && !TextUtils.isEmpty(item.content.user_phone)) {
            String phone = item.content.user_phone;
            if (phone.length() >= 11) {
                phone = item.content.user_phone.substring(0, 3) + "****" + phone.substring(7);
                viewHolder.tvPhoneNumber.setText(phone);
            } else {
                viewHolder.tvPhoneNumber.setText(phone);
            }
        } else {
            viewHolder.tvPhoneNumber.setText("");
        }
    }

    /**
     * Sends the phone authorization for the tapped row, then updates the item and the row once the
     * server answers.
     */
    private void authorizePhone(ChatDetailAuthorizeViewHolder viewHolder, ConversationDetailItem item, View view) {
        // The agreement box must be ticked first; an unticked tap shows a toast and sends nothing.
        if (viewHolder.cbAgreePrivacy.isChecked()) {
            // Only a MsgChatActivity host sends the request; with any other host context a ticked
            // tap returns silently.
            if (context instanceof MsgChatActivity) {
                // phoneAuth receives targetUid, the item id as text and the gift id from content.
                // It runs on the IO scheduler and its results arrive on the main scheduler, so the
                // handlers below can change views.
                RxServiceHolder.companion.getRxApi().phoneAuth(targetUid, item.id + "",
                        item.content.phoneauth_gift_id)
                        .subscribeOn(IoScheduler.get())
                        .observeOn(MainScheduler.get())
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onSuccess(GMResponse gmResponse) {
                                // Marks the item authorized so every later bind draws the locked
                                // state, then redraws the whole list.
                                item.content.is_auth = 1;
                                ChatDetailAdapter.this.notifyDataSetChanged();
                                // The tapped holder is also locked directly, so its state matches
                                // even before the redraw reaches it.
                                viewHolder.cbAgreePrivacy.setChecked(true);
                                viewHolder.cbAgreePrivacy.setEnabled(false);
                                viewHolder.btnAuthorize.setEnabled(false);
                                viewHolder.btnAuthorize.setBackgroundResource(R.drawable.bg_d5d5d5_corner_22);
                                ToastUtils2.showToast("授权成功");
                            }
                        }, new ErrorObserver() {
                            @Override
                            public void onError(Throwable e) {
                                // A failure shows the error's message in a toast and leaves
                                // is_auth and the row unchanged.
                                ToastUtils2.showToast(e.getMessage());
                            }
                        });
            }
        } else {
            ToastUtils2.showToast("请先同意协议");
        }
    }

    public final void openChatWithId(String consultation_id) {
        // Forwards the consultation id as a string to whichever supported host holds this adapter,
        // since MsgChatActivity and ChatActivity each have their own loading method; any other
        // context ignores the call.
        if (context instanceof MsgChatActivity) {
            ((MsgChatActivity) context).loadConsultationCounselReplayInfo(consultation_id + "");
        } else if (context instanceof ChatActivity) {
            ((ChatActivity) context).requestCounselReplayInfo(consultation_id + "");
        }
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    /**
     * Returns true when the text has a bracketed token of CJK or word characters, or any character
     * containsEmoji accepts. Example: "[ok]" matches the bracket pattern, while "[]" and "[a b]"
     * do not, because the brackets must enclose one or more such characters and nothing else.
     */
    public final boolean isSpecialText(String text) {
        SpannableString sb = new SpannableString(text);
        context.getResources();
        Matcher matcher = Pattern.compile("\\[([\u4E00-\u9FA5\\w])+\\]").matcher(sb);
        boolean result = matcher.find();
        // The non-short-circuit | evaluates containsEmoji even when a bracket token was already
        // found; the result is the same as with ||.
        result = result | containsEmoji(text);
        return result;
    }

    /**
     * 检测是否有emoji表情
     */
    public final boolean containsEmoji(String source) {
        // Surrogate pairs led by D83C or D83D with any low surrogate cover code points U+1F000 to
        // U+1F7FF, and the third range covers U+2600 to U+27FF in the basic plane. One character
        // in any range makes find return true.
        String reg = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(source);
        return m.find();
    }

    /**
     * 复制文本到剪切板
     */
    public final void copyToClipboard(String content) {
        ScreenUtils.copyToClipboard(content);
    }

    /**
     * 长按消息弹出修饰dialog
     */
    public final void showSaveImageDialog(final TextView view) {
        // With no view there is no text to copy, so no dialog is built.
        if (view == null)
            return;
        // The dialog offers two items; index 0 copies the view's current text to the clipboard,
        // and either choice closes the dialog.
        final WMDialog dialog = new WMDialog(context, R.string.message_item_dialog_title, R.string.message_item_chat_dialog_message);
        dialog.setItemStrings(new int[]{R.string.message_item_savepic_dialog_yes, R.string.message_item_savepic_dialog_no});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                if (which == 0) {
                    copyToClipboard(view.getText().toString());
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * Shared by most rows to draw the send time and portrait and, for the other side, to link the
     * portrait to item.gm_url. Passing an empty uid, as own rows do, skips the listener step
     * entirely.
     */
    public final void bindSenderHeader(final ConversationDetailItem item, String send_time, TextView tv_time, String portrait, ImageView iv_portrait, String uid) {
        // DateUtils2 formats send_time to minute precision; an empty result hides the time label
        // instead of leaving a blank line.
        String sendtimeStr = DateUtils2.formatToMinute(send_time);
        tv_time.setText(sendtimeStr);
        if (TextUtils.isEmpty(sendtimeStr)) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
        }
        // The portrait loads with the rounded display options, and an empty portrait skips the
        // load.
        if (!TextUtils.isEmpty(portrait)) {
            imageLoader.displayImage(VoiceChatHelper.toFullUrl(portrait), iv_portrait, Constants.roundedDisplayOptions);
        }
        if (!TextUtils.isEmpty(uid)) {
            // With a uid, the listener is set when gm_url is present and cleared when it is not,
            // so a recycled portrait never opens another sender's link.
            if (!TextUtils.isEmpty(item.gm_url)) {
                iv_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at tap time, since the handler reads the same item object
                        // when clicked.
                        if (!TextUtils.isEmpty(item.gm_url)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url));
                            startActivity(intent, v);
                        }
                    }
                });
            } else {
                iv_portrait.setOnClickListener(null);
            }
        }
    }

    /**
     * The conversation partner's key, set once the screen knows it.
     */
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void addItem(ConversationDetailItem item) {
        // Appends at the end; this and every edit method below call notifyDataSetChanged, so all
        // rows are redrawn.
        data.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int index, ConversationDetailItem item) {
        // The index is clamped to 0 through size, e.g. -3 inserts at the front and 10 on a list of
        // 4 appends at position 4.
        data.add(Math.min(Math.max(index, 0), data.size()), item);
        notifyDataSetChanged();
    }

    public void insertItems(int index, List<ConversationDetailItem> items) {
        // A null or empty batch returns before touching the list or redrawing.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Same clamping as insertItem, and the batch keeps its own order.
        data.addAll(Math.min(Math.max(index, 0), data.size()), items);
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        // Out-of-range indices are ignored without a redraw.
        if (index >= 0 && index < data.size()) {
            data.remove(index);
            notifyDataSetChanged();
        }
    }

    public void updateItem(int index, ConversationDetailItem item) {
        // Replaces in place when the index is valid; otherwise nothing changes and nothing is
        // redrawn.
        if (index >= 0 && index < data.size()) {
            data.set(index, item);
            notifyDataSetChanged();
        }
    }

    public void setCustomerMode(boolean customerMode) {
        // Takes effect at the next bind, because no redraw is requested here; rows already on
        // screen keep their old type until notified.
        this.customerMode = customerMode;
    }

    public void setOnGetCouponListener(OnGetCouponListener listener) {
        couponListener = listener;
    }

    /**
     * Attaches a resend click listener to the failed icon only when retry equals View.VISIBLE. The
     * listener carries the spinner, the icon, the three payload strings, the message type and the
     * id.
     */
    public final void bindRetryClick(int retry, ProgressBar pb, ImageView retryView, final String text, final String image_thumb,
                                final String audio_thumb, final int msg_type, final int msg_id) {
        if (retry == View.VISIBLE) {
            // A new listener is built for every such bind and receives this adapter along with the
            // views and message data.
            ChatDetailAdapter$SendAgainClickListener sendAgainClickListener = new ChatDetailAdapter$SendAgainClickListener(this, pb, retryView, text, image_thumb, audio_thumb,
                    msg_type, msg_id);
            retryView.setOnClickListener(sendAgainClickListener);
        }
    }

    /**
     * Opens a page from a tapped part of a message, with that view for the transition.
     */
    public void startActivity(Intent intent, View view) {
        ActivityLauncher.startActivity(context, intent, view);
    }

    /**
     * For the resend listener, which lives in its own file.
     */
    public static Context getContextForHeTopic(ChatDetailAdapter adapter) {
        return adapter.context;
    }

    /**
     * Static counterpart of getContextForHeTopic for the send-again listener; returns null until
     * setOnSendAgainListener has run.
     */
    public static OnSendAgainListener getSendAgainListener(ChatDetailAdapter adapter) {
        return adapter.sendAgainListener;
    }

    public void setOnSendAgainListener(OnSendAgainListener listener) {
        sendAgainListener = listener;
    }

    public void setExtraParams(HashMap<String, Object> extraParams) {
        // Clears and refills the existing map instead of keeping the caller's, so later changes to
        // the caller's map do not reach tracking.
        this.extraParams.clear();
        this.extraParams.putAll(extraParams);
    }

    public void trackCardClick(String cardId, String content_type) {
        // With no extra params the card click is not tracked at all.
        if (extraParams.size() == 0) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("card_id", cardId);
        map.put("card_type", "card");
        map.put("transaction_type", "-1");
        map.put("card_content_type", content_type);
        // extraParams go in last, so a key such as card_type in them overrides the fixed value.
        map.putAll(extraParams);
        StatisticsSDK.onEvent("on_click_card", map);
    }

    public class ChatDetailAuthorizeViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.btn_authorize)
        public TextView btnAuthorize;
        @BindView(6362)
        public CheckBox cbAgreePrivacy;
        @BindView(11006)
        public TextView tvLeftDesc;
        @BindView(11007)
        public TextView tvLeftTitle;
        @BindView(11092)
        public TextView tvPhoneNumber;
        @BindView(11187)
        public TextView tvRightDesc;
        @BindView(11188)
        public TextView tvRightTitle;

        public ChatDetailAuthorizeViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Views of the blank row; bindBlank sets none of them.
     */
    public class ChatDetailBlankViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(9441)
        public RelativeLayout rlContent;
        @BindView(10436)
        public TextView title;

        public ChatDetailBlankViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Other-side appointment holder. It shares the title, name, city, phone and extra ids with the
     * own holder, so both layouts must declare those views under the same ids.
     */
    public class ChatDetailHeAppointmentCardViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6402)
        public ImageView iv_image_he_portrait;
        @BindView(10860)
        public TextView tv_city;
        @BindView(10923)
        public TextView tv_extra;
        @BindView(6493)
        public TextView tv_image_he_time;
        @BindView(11034)
        public TextView tv_name;
        @BindView(11090)
        public TextView tv_phone;
        @BindView(11273)
        public TextView tv_title;

        public ChatDetailHeAppointmentCardViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Own appointment holder; its spinner, failed icon, portrait and time use the same ids as the
     * own image holder.
     */
    public class ChatDetailMeAppointmentCardViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6403)
        public ImageView iv_image_me_loadingFailed;
        @BindView(6404)
        public ImageView iv_image_me_portrait;
        @BindView(6436)
        public ProgressBar pb_image_me_progress;
        @BindView(10860)
        public TextView tv_city;
        @BindView(10923)
        public TextView tv_extra;
        @BindView(6494)
        public TextView tv_image_me_time;
        @BindView(11034)
        public TextView tv_name;
        @BindView(11090)
        public TextView tv_phone;
        @BindView(11273)
        public TextView tv_title;

        public ChatDetailMeAppointmentCardViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Binds the same three ids as ChatDetailHeImageViewHolder, so the other side's video and image
     * layouts must keep matching ids.
     */
    public class ChatDetailHeVideoPlaybackImageViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6398)
        public ImageView iv_he_image;
        @BindView(6402)
        public ImageView iv_image_he_portrait;
        @BindView(6493)
        public TextView tv_image_he_time;

        public ChatDetailHeVideoPlaybackImageViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Binds the same five ids as ChatDetailMeImageViewHolder, which is what lets the video row
     * reuse the image row's sending and resend handling.
     */
    public class ChatDetailMeVideoPlaybackImageViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6403)
        public ImageView iv_image_me_loadingFailed;
        @BindView(6404)
        public ImageView iv_image_me_portrait;
        @BindView(6413)
        public ImageView iv_me_image;
        @BindView(6436)
        public ProgressBar pb_image_me_progress;
        @BindView(6494)
        public TextView tv_image_me_time;

        public ChatDetailMeVideoPlaybackImageViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * rl_coupon_he_content must sit inside a RelativeLayout, since bindHeCoupon casts its layout
     * params to RelativeLayout.LayoutParams.
     */
    public class ChatDetailHeCouponViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6394)
        public ImageView iv_coupon_he_portrait;
        @BindView(6443)
        public RelativeLayout rl_coupon_he_content;
        @BindView(6479)
        public TextView tv_coupon_he_time;
        @BindView(6483)
        public TextView tv_coupon_he_title;

        public ChatDetailHeCouponViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * rl_coupon_me_content is under the same RelativeLayout requirement, for the cast in
     * bindMeCoupon.
     */
    public class ChatDetailMeCouponViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6409)
        public ImageView iv_coupon_me_portrait;
        @BindView(6445)
        public RelativeLayout rl_coupon_me_content;
        @BindView(6480)
        public TextView tv_coupon_me_time;
        @BindView(6502)
        public TextView tv_coupon_me_title;

        public ChatDetailMeCouponViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Holds the before and after image and label pairs, plus title, tag and the tappable layout
     * used by bindHeDiary.
     */
    public class ChatDetailHeDiaryViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6395)
        public ImageView iv_diary_he_after;
        @BindView(6396)
        public ImageView iv_diary_he_before;
        @BindView(6397)
        public ImageView iv_diary_he_portrait;
        @BindView(6448)
        public RelativeLayout rl_diary_he_layout;
        @BindView(6484)
        public TextView tv_diary_he_after;
        @BindView(6485)
        public TextView tv_diary_he_before;
        @BindView(6486)
        public TextView tv_diary_he_tag;
        @BindView(6481)
        public TextView tv_diary_he_time;
        @BindView(6487)
        public TextView tv_diary_he_title;

        public ChatDetailHeDiaryViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Own diary holder with the same parts as the other side's, bound under their own ids.
     */
    public class ChatDetailMeDiaryViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6410)
        public ImageView iv_diary_me_after;
        @BindView(6411)
        public ImageView iv_diary_me_before;
        @BindView(6412)
        public ImageView iv_diary_me_portrait;
        @BindView(6451)
        public RelativeLayout rl_diary_me_layout;
        @BindView(6503)
        public TextView tv_diary_me_after;
        @BindView(6504)
        public TextView tv_diary_me_before;
        @BindView(6505)
        public TextView tv_diary_me_tag;
        @BindView(6482)
        public TextView tv_diary_me_time;
        @BindView(6506)
        public TextView tv_diary_me_title;

        public ChatDetailMeDiaryViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Both service holders bind textViewBc to the same id, the line that shows the first package.
     */
    public class ChatDetailHeServiceViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6399)
        public RoundedImageView iv_service_he_image;
        @BindView(6400)
        public ImageView iv_service_he_portrait;
        @BindView(6460)
        public RelativeLayout rl_service_he_content;
        @BindView(11223)
        public TextView textViewBc;
        @BindView(6488)
        public TextView tv_service_he_content;
        @BindView(6489)
        public TextView tv_service_he_price;
        @BindView(6491)
        public TextView tv_service_he_start;
        @BindView(6514)
        public TextView tv_service_he_time;

        public ChatDetailHeServiceViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Own service holder; tv_service_me_start is the marker toggled by is_multiattribute.
     */
    public class ChatDetailMeServiceViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6414)
        public RoundedImageView iv_service_me_image;
        @BindView(6415)
        public ImageView iv_service_me_portrait;
        @BindView(6462)
        public RelativeLayout rl_service_me_content;
        @BindView(11223)
        public TextView textViewBc;
        @BindView(6507)
        public TextView tv_service_me_content;
        @BindView(6508)
        public TextView tv_service_me_price;
        @BindView(6510)
        public TextView tv_service_me_start;
        @BindView(6515)
        public TextView tv_service_me_time;

        public ChatDetailMeServiceViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    public class ChatDetailSystemMsgViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6522)
        public TextView tvSystemMsg;

        public ChatDetailSystemMsgViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    public class ChatDetailHeTopicViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6424)
        public RoundedImageView iv_service_topic_he_image;
        @BindView(6401)
        public ImageView iv_service_topic_he_portrait;
        @BindView(6464)
        public RelativeLayout rl_service_topic_he_content;
        @BindView(6425)
        public TextView tv_service_topic_he_content;
        @BindView(6516)
        public TextView tv_service_topic_he_time;
        @BindView(6426)
        public TextView tv_service_topic_he_title;

        public ChatDetailHeTopicViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    public class ChatDetailMeTopicViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6428)
        public RoundedImageView iv_service_topic_me_image;
        @BindView(6416)
        public ImageView iv_service_topic_me_portrait;
        @BindView(6466)
        public RelativeLayout rl_service_topic_me_content;
        @BindView(6429)
        public TextView tv_service_topic_me_content;
        @BindView(6517)
        public TextView tv_service_topic_me_time;
        @BindView(6430)
        public TextView tv_service_topic_me_title;

        public ChatDetailMeTopicViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * iv_he_images is a TopicStyleImages strip, which provides the setData and image click
     * callback that bindHeSubject uses.
     */
    public class ChatDetailHeSubjectViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6475)
        public TopicStyleImages iv_he_images;
        @BindView(6417)
        public ImageView iv_subject_he_portrait;
        @BindView(6422)
        public ImageView iv_whiteImage;
        @BindView(6512)
        public TextView tv_he_id;
        @BindView(6520)
        public TextView tv_he_title;
        @BindView(6518)
        public TextView tv_subject_he_time;

        public ChatDetailHeSubjectViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Own subject holder; iv_blueImage is the single thumbnail and iv_me_images the strip filled
     * from item.subject.
     */
    public class ChatDetailMeSubjectViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6391)
        public ImageView iv_blueImage;
        @BindView(6476)
        public TopicStyleImages iv_me_images;
        @BindView(6418)
        public ImageView iv_subject_me_portrait;
        @BindView(6513)
        public TextView tv_me_id;
        @BindView(6521)
        public TextView tv_me_title;
        @BindView(6519)
        public TextView tv_subject_me_time;

        public ChatDetailMeSubjectViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    public class ChatDetailHeImageViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6398)
        public ImageView iv_he_image;
        @BindView(6402)
        public ImageView iv_image_he_portrait;
        @BindView(6493)
        public TextView tv_image_he_time;

        public ChatDetailHeImageViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    public class ChatDetailMeImageViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6403)
        public ImageView iv_image_me_loadingFailed;
        @BindView(6404)
        public ImageView iv_image_me_portrait;
        @BindView(6413)
        public ImageView iv_me_image;
        @BindView(6436)
        public ProgressBar pb_image_me_progress;
        @BindView(6494)
        public TextView tv_image_me_time;

        public ChatDetailMeImageViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    public class ChatDetailHeAudioViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6388)
        public ImageView iv_audio_he_portrait;
        @BindView(6392)
        public ImageView iv_he_audio;
        @BindView(6492)
        public TextView tv_audio_duration;
        @BindView(6477)
        public TextView tv_audio_he_time;

        public ChatDetailHeAudioViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    public class ChatDetailMeAudioViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6389)
        public ImageView iv_audio_me_loadingFailed;
        @BindView(6390)
        public ImageView iv_audio_me_portrait;
        @BindView(6407)
        public ImageView iv_me_audio;
        @BindView(6434)
        public ProgressBar pb_audio_me_progress;
        @BindView(6511)
        public TextView tv_audio_duration;
        @BindView(6478)
        public TextView tv_audio_me_time;

        public ChatDetailMeAudioViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * tv_link_he_content must be a LinkableTextView for the setContent call in bindHeLink.
     */
    public class ChatDetailHeLinkViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6405)
        public ImageView iv_link_he_portrait;
        @BindView(6495)
        public LinkableTextView tv_link_he_content;
        @BindView(6496)
        public TextView tv_link_he_time;

        public ChatDetailHeLinkViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * tv_link_me_content is likewise a LinkableTextView, used by bindMeLink.
     */
    public class ChatDetailMeLinkViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6406)
        public ImageView iv_link_me_portrait;
        @BindView(6497)
        public LinkableTextView tv_link_me_content;
        @BindView(6498)
        public TextView tv_link_me_time;

        public ChatDetailMeLinkViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Holds both views bindHeText switches between: tv_text_he_content for emoji-parsed text and
     * textViewHe, a JustifyTextView, for the rest.
     */
    public class ChatDetailHeTextViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6419)
        public ImageView iv_text_he_portrait;
        @BindView(6501)
        public JustifyTextView textViewHe;
        @BindView(6523)
        public TextView tv_text_he_content;
        @BindView(6524)
        public TextView tv_text_he_isread;
        @BindView(6525)
        public TextView tv_text_he_time;

        public ChatDetailHeTextViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Holds both views bindMeText switches between: tv_text_me_content for emoji-parsed text and
     * textViewCustomer, a JustifyTextView, for the rest, plus the spinner and failed icon.
     */
    public class ChatDetailMeTextViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(6420)
        public ImageView iv_text_me_loadingFailed;
        @BindView(6421)
        public ImageView iv_text_me_portrait;
        @BindView(6438)
        public ProgressBar pb_text_me_progress;
        @BindView(6500)
        public JustifyTextView textViewCustomer;
        @BindView(6499)
        public TextView tv_text_me_content;
        @BindView(6526)
        public TextView tv_text_me_isread;
        @BindView(6527)
        public TextView tv_text_me_time;

        public ChatDetailMeTextViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Parameters follow bindRetryClick's order: text, image thumb, audio, type and id. In this
     * class the type is 0 for text, 1 for voice and 2 for an image or video preview.
     */
    public interface OnSendAgainListener {
        void onSendAgain(String text, String imageThumb, String audio, int msgType, int msgId);
    }

    /**
     * Called by both coupon rows with the tapped item, whose extra.coupon_info holds the coupon
     * that was shown.
     */
    public interface OnGetCouponListener {
        void onGetCoupon(ConversationDetailItem item);
    }
}
