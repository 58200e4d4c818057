/*
 * Binds diary cards in a list: it inflates the card layout, fills each DiaryCardViewHolder from a
 * DiaryCardBean, and wires clicks that report statistics and open other screens. onBindViewHolder
 * sets image spacing and passes to bindItem, which picks a full or a compact layout by isFullMode
 * and hands parts of the card to the avatar, tag, like, comment, image, banner and "my publish"
 * helpers. Public flags and chainable setters configure the provider, and bindItem reads them on
 * each bind, so a change shows on the next rebind. Likes change the bean only after the vote
 * request succeeds.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.ImagesStyleView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.TaskGuideView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.home.bean.HomeDiaryServiceBean;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnimUtil;
import unnamed.ApiClient2;
import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.TagAdapter;

/**
 * 功能：话题笔记
 */
public class DiaryCardProviderOld extends BaseCardAdapter<DiaryCardBean, DiaryCardProviderOld.DiaryCardViewHolder> {
    /**
     * When true, full-mode cards show the edit/add row, and bindMyPublishOptions wires its
     * buttons.
     */
    public boolean isMyPublish;
    public boolean hideHeader;
    /**
     * Banner height in pixels, computed once by initCoverHeight from the screen width at
     * construction.
     */
    public int coverHeight;
    /**
     * Holds the first bean that reached bindImages with images; later binds never replace it.
     */
    public DiaryCardBean currentBean;
    public String tabName;
    public boolean fromComment;
    public boolean beautyTrack;
    public boolean firstItemPadding; // 为 true 时首项顶部不留间距
    /**
     * Must be set before the user picks an entry in the edit dialog, because the dialog calls it
     * without a null check.
     */
    public OnChangeCoverListener coverListener;
    /**
     * Only read by dismissGuide; it is hidden there when a picture card is clicked while it is
     * visible.
     */
    public TaskGuideView guideView;
    /**
     * The event name also picks the payload shape in reportCardClick: this default value sends the
     * detailed card fields, any other value sends only position and card id.
     */
    public String eventName = "on_click_topic_card";
    public String statSource;
    public String serviceItemId;
    public String serviceId;
    /**
     * When false, bindTags hides the tag row even when the bean has tags.
     */
    public boolean showTags = true;
    public String searchQuery;
    public boolean detailOnTagClick = false;//点击tag是否跳转到详情页

    public boolean isFullMode = true; //日记卡片ui的模式
    /**
     * When true, the last card keeps its split line visible instead of making it invisible.
     */
    public boolean showBottomSplit;

    public DiaryCardProviderOld() {
        // Each constructor calls initCoverHeight so bindBanner always has a height to apply.
        initCoverHeight();
    }

    public DiaryCardProviderOld(boolean hideHeader, boolean isMyPublish) {
        this.hideHeader = hideHeader;
        this.isMyPublish = isMyPublish;
        initCoverHeight();
    }

    public DiaryCardProviderOld(String tabName) {
        this.tabName = tabName;
        initCoverHeight();
    }

    public DiaryCardProviderOld(String tabName, String eventName) {
        this.tabName = tabName;
        this.eventName = eventName;
        initCoverHeight();
    }

    @Override
    @NonNull
    public DiaryCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so the list itself adds the card to its parent.
        return new DiaryCardViewHolder(inflater.inflate(R.layout.listitem_topic_diary_old, parent, false));
    }

    /**
     * 数据bind到item视图上
     */
    @Override
    public void onBindViewHolder(@NonNull final DiaryCardViewHolder holder, @NonNull final DiaryCardBean bean, final int position) {
        // Image margins and vertical spacing are reset on each bind, before bindItem draws the
        // images.
        holder.images.setMaginLR(DensityUtils.dp2px(20.0F));
        holder.images.setSpaceY(DensityUtils.dp2px(9.0F));

        bindItem(holder, bean, position);
    }


    public final void bindItem(@NonNull final DiaryCardViewHolder holder, @NonNull final DiaryCardBean bean, final int position) {
        // Full mode shows header, tags, footer, service row and owner options. Compact mode shows
        // the author, text and media, then hides footer, options, service row, tags and split
        // line. Holders are reused, so each branch sets visibility in both directions instead of
        // relying on the layout's defaults.
        if (isFullMode) {
            // 头像、用户名、发表动作
            bindAvatar(holder.iv_autherAvatar, bean);
            holder.tv_autherName.setText("" + bean.user_nickname);
            holder.url_userLevel.setUserLevel(bean.user_level);
            // The ad label is hidden here, and the image loader is still given its URL.
            holder.imgAd.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(bean.ad_label, holder.imgAd, Constants.displayOptions);

            // 描述文字
            if (TextUtils.isEmpty(bean.describe)) {
                holder.tv_describe.setVisibility(View.GONE);
            } else {
                holder.tv_describe.setVisibility(View.VISIBLE);
                holder.tv_describe.setText(bean.describe);
            }

            // 标签
            bindTags(bean, holder, position);

            // 点赞
            holder.tv_view.setText(bean.view_num == 0 ? getAdapter().getContext().getString(R.string.watch_counts_) : "" + bean.view_num);
            bindLikeButton(holder.tv_like, holder.iv_like, holder.rl_like, bean);
            if (AppConfig.isPostAndComment()) {
                holder.tv_comment.setVisibility(View.VISIBLE);
                bindCommentButton(holder.tv_comment, bean);
            } else {
                holder.tv_comment.setVisibility(View.GONE);
            }
            //小票角标
            if (bean.dairy_mark_tag == 1) {
                holder.receiptTag.setVisibility(View.VISIBLE);
                holder.receiptTag.setImageResource(R.drawable.icon_selledex_receipt);
            } else if (bean.dairy_mark_tag == 2) {
                holder.receiptTag.setVisibility(View.VISIBLE);
                holder.receiptTag.setImageResource(R.drawable.icon_upload_receipt);
            } else {
                holder.receiptTag.setVisibility(View.GONE);
            }

            // Type 0 is drawn as a picture card with an image grid and text; any other type is
            // drawn as a single banner image with a title.
            if (bean.type == 0) {
                // 图片
                holder.imgBanner.setVisibility(View.GONE);
                holder.images.setVisibility(View.VISIBLE);
                holder.footerRlRoot.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.content)) {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    // The regex deletes anything shaped like <...> and each newline before
                    // trimming, e.g. "<b>Hi</b>\nthere " becomes "Hithere".
                    holder.tv_content.setText(bean.content.replaceAll("\\<.*?>|\\n", "").trim());
                } else {
                    holder.tv_content.setVisibility(View.GONE);
                }
                holder.tv_banner_title.setVisibility(View.GONE);
                bindImages(holder, bean);
            } else {
                // 横幅
                holder.imgBanner.setVisibility(View.VISIBLE);
                holder.images.setVisibility(View.GONE);
                // Banner cards show the footer only when the bean asks for it.
                holder.footerRlRoot.setVisibility((bean.show_footer) ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(bean.content)) {
                    holder.tv_banner_title.setVisibility(View.VISIBLE);
                    holder.tv_banner_title.setText(bean.content.replaceAll("\\<.*?>|\\n", "").trim());
                } else {
                    holder.tv_banner_title.setVisibility(View.GONE);
                }
                holder.tv_content.setVisibility(View.GONE);
                bindBanner(holder, bean);
            }
            // “我的”——底部操作
            if (isMyPublish) {
                holder.ll_myPublish_options.setVisibility(View.VISIBLE);
                bindMyPublishOptions(holder, bean);
            } else {
                holder.ll_myPublish_options.setVisibility(View.GONE);
            }
            // 藏头
            if (hideHeader) {
                holder.rl_header.setVisibility(View.GONE);
            } else {
                holder.rl_header.setVisibility(View.VISIBLE);
            }

            // service
            HomeDiaryServiceBean service = bean.service;
            // The service row needs both a service object and a non-empty service id; otherwise it
            // is hidden.
            if (service != null && !TextUtils.isEmpty(bean.service.id)) {
                holder.tvWelfareTag.setText(bean.service.tag);
                holder.getTvWelfareCity.setText("·" + bean.service.city_name);
                holder.tvPrice.setText(bean.service.price + getAdapter().getContext().getResources().getString(R.string.price_unit_yuan));
                holder.llToWelfare.setVisibility(View.VISIBLE);
            } else {
                holder.llToWelfare.setVisibility(View.GONE);
            }

            // The listener is attached even when the row is hidden; it reads bean.service when
            // tapped. A non-empty gm_url opens through ACTION_VIEW, with failures printed and
            // swallowed; otherwise the native welfare detail screen gets the service id.
            holder.llToWelfare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //曝光打点
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("page_name", ActivityLauncher.getPageInfo(holder.llToWelfare).pageName);
                    params.put("diary_id", bean.diary_id);
                    params.put("service_id", bean.service.id);
                    params.put("position", position);
                    params.put("tab_name", tabName);
                    StatisticsSDK.onEvent("on_click_exposure_service", params);

                    String url = bean.service.gm_url;
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)), holder.llToWelfare);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        startActivity(new Intent(getAdapter().getContext(), WelfareDetailActivityNative.class)
                                .putExtra("service_id", bean.service.id), holder.llToWelfare);
                    }
                }
            });

            // Left and right padding are 20 dp. Top padding is 12 dp, except 0 for position 0 when
            // firstItemPadding is set.
            holder.rlRootLayout.setPadding(DensityUtils.dp2px(20.0F), this.firstItemPadding && position == 0 ? 0 : DensityUtils.dp2px(12.0F), DensityUtils.dp2px(20.0F), 0);
            // Example: with 5 beans, position 4 is the last card, so its split line turns
            // INVISIBLE (space kept) unless showBottomSplit is true.
            if (position == adapter.mBeans.size() - 1 && !showBottomSplit) {
                holder.viewSplit.setVisibility(View.INVISIBLE);
            } else {
                holder.viewSplit.setVisibility(View.VISIBLE);
            }
        } else {
            // In compact mode bindAvatar only sets the portrait, because its click listener is
            // attached only in full mode.
            bindAvatar(holder.iv_autherAvatar, bean);
            holder.tv_autherName.setText("" + bean.user_nickname);
            holder.imgAd.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(bean.ad_label, holder.imgAd, Constants.displayOptions);

            // 描述文字
            if (TextUtils.isEmpty(bean.describe)) {
                holder.tv_describe.setVisibility(View.GONE);
            } else {
                holder.tv_describe.setVisibility(View.VISIBLE);
                holder.tv_describe.setText(bean.describe);
            }
            if (bean.dairy_mark_tag == 1) {
                holder.receiptTag.setVisibility(View.VISIBLE);
                holder.receiptTag.setImageResource(R.drawable.icon_selledex_receipt);
            } else if (bean.dairy_mark_tag == 2) {
                holder.receiptTag.setVisibility(View.VISIBLE);
                holder.receiptTag.setImageResource(R.drawable.icon_upload_receipt);
            } else {
                holder.receiptTag.setVisibility(View.GONE);
            }

            if (bean.type == 0) {
                // 图片
                holder.imgBanner.setVisibility(View.GONE);
                holder.images.setVisibility(View.VISIBLE);
                holder.footerRlRoot.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.content)) {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.tv_content.setText(bean.content.replaceAll("\\<.*?>|\\n", "").trim());
                } else {
                    holder.tv_content.setVisibility(View.GONE);
                }
                holder.tv_banner_title.setVisibility(View.GONE);
                bindImages(holder, bean);
            } else {
                // 横幅
                holder.imgBanner.setVisibility(View.VISIBLE);
                holder.images.setVisibility(View.GONE);
                holder.footerRlRoot.setVisibility((bean.show_footer) ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(bean.content)) {
                    holder.tv_banner_title.setVisibility(View.VISIBLE);
                    holder.tv_banner_title.setText(bean.content.replaceAll("\\<.*?>|\\n", "").trim());
                }
                holder.tv_content.setVisibility(View.GONE);
                bindBanner(holder, bean);
            }
            // These hides run after the type branch, so they override the footer visibility that
            // the branch set just above.
            holder.url_userLevel.setUserLevel(bean.user_level);
            holder.footerRlRoot.setVisibility(View.GONE);
            holder.ll_myPublish_options.setVisibility(View.GONE);
            holder.llToWelfare.setVisibility(View.GONE);
            holder.fl_tags.setVisibility(View.GONE);
            holder.viewSplit.setVisibility(View.INVISIBLE);

            // Only the first compact card shows the welfare split line.
            if (position == 0) {
                holder.diaryItem_split_welfare.setVisibility(View.VISIBLE);
            } else {
                holder.diaryItem_split_welfare.setVisibility(View.GONE);
            }
        }
    }

    public final void bindAvatar(final PortraitImageView avatar, final DiaryCardBean item) {
        // Assumes this call attaches no listener outside full mode, so whatever click handler the
        // reused view already has stays in place.
        avatar.setPortrait(item.user_portrait);
        if (isFullMode) {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击头像埋点
                    reportAvatarClick(item, item.diary_id, avatar);
                    startActivity(
                            new Intent(getAdapter().getContext(), OtherHomePageActivity.class)
                                    .putExtra("uid", item.user_id),
                            avatar
                    );
                }
            });
        }
    }

    public final void bindImages(final DiaryCardViewHolder holder, final DiaryCardBean bean) {
        // Returns early without touching the view when the holder is null. A null or empty image
        // list hides the grid instead.
        if (null == holder) {
            return;
        }
        if (null == bean.images || bean.images.size() == 0) {
            holder.images.setVisibility(View.GONE);
            return;
        }
        if (currentBean == null) {
            currentBean = bean;
        }
        holder.images.setVisibility(View.VISIBLE);
        holder.images.setClick(true, getAdapter().getContext());
        holder.images.setFromCategory(true);
        if (isFullMode) {
            // A non-empty video_url makes the grid open the video player; otherwise the listener
            // is cleared so a reused holder does not replay an earlier card's video.
            if (!TextUtils.isEmpty(bean.video_url)) {
                holder.images.setOnVideoClickListener(new ImagesStyleView.OnVideoClickListener() {
                    @Override
                    public void onVideoClick() {

                        HashMap<String, String> statistics_params = new HashMap<>();
                        statistics_params.put("play_from", ActivityLauncher.getPageInfo(holder.images).pageName);
                        // tab_name is first set to "" and then overwritten with tabName when that
                        // is non-empty.
                        statistics_params.put("tab_name", "");
                        if (TextUtils.isEmpty(tabName)) {
                            statistics_params.put("tab_name", "");
                        } else {
                            statistics_params.put("tab_name", tabName);
                        }
                        statistics_params.put("tag_id", "");
                        statistics_params.put("card_type", "diary");
                        statistics_params.put("business_id", bean.diary_id);
                        startActivity(
                                new Intent((holder.itemView.getContext()), VideoPlayerActivity.class)
                                        .putExtra("videoPath", bean.video_url)
                                        .putExtra("statistics_params", statistics_params)
                                        .putExtra("topic_id", bean.latest_topic_id)
                                        .putExtra("play_from", ActivityLauncher.getPageInfo(holder.images).pageName),
                                holder.images
                        );
                    }
                });
            } else {
                holder.images.setOnVideoClickListener(null);
            }
        }
        // The screen width is passed in before the images so the grid can size itself.
        holder.images.setScreenWidth(ScreenUtils.getScreenWidth()).setTopicImages(bean.images);
    }

    public final void bindBanner(DiaryCardViewHolder holder, DiaryCardBean bean) {
        // Only the first image's image_half is shown, at coverHeight pixels tall; no images hides
        // the banner.
        if (null == bean.images || bean.images.size() == 0) {
            holder.imgBanner.setVisibility(View.GONE);
        } else {
            holder.imgBanner.setVisibility(View.VISIBLE);
            holder.imgBanner.getLayoutParams().height = this.coverHeight;
            ImageLoader.getInstance().displayImage(bean.images.get(0).image_half, holder.imgBanner, Constants.displayOptions);
        }
    }

    public final void bindTags(final DiaryCardBean bean, final DiaryCardViewHolder holder, int position) {
        final List<CommonTag> tags = bean.tags;
        final FlowLayout flowLayout = holder.fl_tags;
        if (null == tags || tags.size() == 0 || !showTags) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            // Tags are limited to one line.
            flowLayout.setLines(1);
            flowLayout.setAdapter(new TagAdapter(getAdapter().getContext(), tags));
            // Copied because the click callback's own position parameter is the tag index and
            // shadows the card position.
            final int cardPosition = position;
            flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object bean1) {
                    // With detailOnTagClick set, a tag tap behaves like a card tap. Otherwise it
                    // opens the tag's zone screen, and tags without a name or id do nothing.
                    if (detailOnTagClick) {
                        // 卡片点击事件
                        onDiaryClick(holder.itemView, bean, cardPosition);
                    } else {
                        CommonTag tag = tags.get(position);
                        if (TextUtils.isEmpty(tag.name) || TextUtils.isEmpty(tag.tag_id)) {
                            return;
                        }
                        reportTagClick(bean, tag, flowLayout);
                        Intent intent = new Intent(getAdapter().getContext(), ZoneDetailNewActivity.class);
                        intent.putExtra("tag_id", tag.tag_id);
                        intent.putExtra("name", tag.name);
                        intent.putExtra("tab_type", "0");
                        startActivity(intent, flowLayout);
                    }
                }
            });
        }
    }

    /**
     * The like animation plays only when liking, not when cancelling. The request is chosen from
     * the current is_voted: "cancel_vote" if already voted, otherwise "vote".
     */
    public final void toggleVote(final DiaryCardBean item, final TextView tv_like, final ImageView iv_like) {
        if (!item.is_voted) {
            // The context is cast to Activity, so the adapter must sit in an Activity context.
            AnimUtil.showLikeAnim((Activity) getAdapter().getContext(), iv_like);
        }

        (item.is_voted ?
                ApiClient2.getApi().voteDiary("cancel_vote", item.diary_id) :
                ApiClient2.getApi().voteDiary("vote", item.diary_id))
                .enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int path, Object data, GMResponse response) {
                // 更新"模型"
                if (item.is_voted) {
                    item.is_voted = false;
                    item.vote_num--;
                } else {
                    item.is_voted = true;
                    item.vote_num++;
                }

                // "视图"更新
                int like_img_res = item.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                iv_like.setImageResource(like_img_res);
                // Counts of zero or less fall back to the like label.
                if (item.vote_num > 0) {
                    tv_like.setText("" + item.vote_num);
                } else {
                    tv_like.setText(R.string.like_);
                }
            }

            @Override
            public void onError(int path, int httpCode, String errorMsg) {
            }
        });
    }

    public final void bindLikeButton(final TextView tv_like, final ImageView iv_like, RelativeLayout rl_like, final DiaryCardBean item) {
        // Draws the stored vote state; a count of exactly 0 shows the like label instead of "0".
        int likeImgRes = item.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
        iv_like.setImageResource(likeImgRes);
        if (item.vote_num == 0) {
            tv_like.setText(R.string.like_);
        } else {
            tv_like.setText("" + item.vote_num);
        }
        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The vote is reported before the request is sent, whether or not it later
                // succeeds.
                reportVoteClick(item, item.diary_id, tv_like);
                toggleVote(item, tv_like, iv_like);
            }
        });
    }

    public final void bindCommentButton(final TextView tv_comment, final DiaryCardBean item) {
        // A reply count of 0 shows the comment label; any other count is shown as a number.
        if (item.reply_num == 0) {
            tv_comment.setText(R.string.comment_);
        } else {
            tv_comment.setText("" + item.reply_num);
        }
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportCommentClick(item, item.diary_id, tv_comment);
                openDiaryDetail(item, tv_comment);
            }
        });
    }

    public final void openDiaryDetail(DiaryCardBean bean, View view) {
        // 跳转笔记详情
        if (bean != null && !TextUtils.isEmpty(bean.diary_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", bean.diary_id);
            startActivity(new Intent(getAdapter().getContext(), DiaryDetailActivity.class).putExtras(bundle), view);
        }
    }


    // 个人中心底部操作按钮
    public final void bindMyPublishOptions(final DiaryCardViewHolder holder, final DiaryCardBean item) {
        holder.rl_myPublish_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("diary_id", item.diary_id);
                StatisticsSDK.onEvent("my_diary_book_click_edit", params);
                List<String> options = new ArrayList<>();
                options.add(getAdapter().getContext().getString(R.string.create_add_info_add_diary_info));
                options.add(getAdapter().getContext().getString(R.string.diary_item_mypublish_edit_image_before));
                options.add(getAdapter().getContext().getString(R.string.diary_item_mypublish_edit_image_after));
                // The dialog's index follows the order options were added: 0 add info, 1 edit
                // "before" images, 2 edit "after" images. The same option list is passed on to the
                // listener.
                new DialogForItems(getAdapter().getContext()).setStyle(8).setItems(options).setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int index) {
                        switch (index) {
                            case 0:
                                coverListener.goToAddDiaryInfo(item.diary_id, options);
                                break;

                            case 1:
                                coverListener.goToImageGalleryBefore(item.diary_id, options);
                                break;

                            case 2:
                                coverListener.goToImageGalleryAfter(item.diary_id, options);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
            }
        });

        holder.rl_myPublish_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens the diary creation screen with this diary's id.
                startActivity(
                        new Intent(getAdapter().getContext(), CreateDiaryActivity.class)
                                .putExtra("diary_id", item.diary_id),
                        holder.rl_myPublish_add
                );
            }
        });
    }


    @Override
    public void onCardItemClick(View view, DiaryCardBean item, int position) {
        // Full mode routes to onDiaryClick. Compact mode reports a welfare comment click and opens
        // the diary detail with from_comment "1".
        if (isFullMode) {
            onDiaryClick(view, item, position);
        } else {
            reportWelfareCommentClick(item.diary_id, position, view);
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", item.diary_id);
            bundle.putString("from_comment", "1");
            startActivity(new Intent(getAdapter().getContext(), DiaryDetailActivity.class).putExtras(bundle), view);
        }

    }

    public final void onDiaryClick(View v, DiaryCardBean item, int position) {
        // Picture cards close the guide, report the click and open the detail with optional
        // from_comment and beauty_track flags. Other cards report a banner click and open the
        // bean's url through ACTION_VIEW.
        if (item.type == 0) {
            dismissGuide();
            // sell_type is 1 when the bean has a sell point and 0 otherwise.
            reportCardClick(item.diary_id, position, v, TextUtils.isEmpty(item.sell_point) ?
                    0 : 1, item.business_type, item.ordering);
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", item.diary_id);
            if (fromComment) {
                bundle.putString("from_comment", "1");
            }
            if (beautyTrack) {
                bundle.putString("beauty_track", "1");
            }
            startActivity(new Intent(getAdapter().getContext(), DiaryDetailActivity.class).putExtras(bundle), v);
        } else {
            reportBannerClick(item.banner_id, position, v);
            try {
                // Any failure to parse or launch the url is printed and swallowed, so the tap does
                // nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)), v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void reportCardClick(String diary_id, int position, View v, int sell_type, String transaction_type, String position_xd) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        if (this.eventName.equals("on_click_topic_card")) {
            map.put("diary_id", diary_id);
            map.put("position", position);
            map.put("tab_name", tabName);
            map.put("transaction_type", transaction_type);
            map.put("position_xd", position_xd);
            // The search query is added only when one was set.
            if (!TextUtils.isEmpty(searchQuery)) {
                map.put("query", searchQuery);
            }
            map.put("type", "card");
            map.put("sell_type", sell_type);
            // from falls back to "" when the page info has no referrer.
            if (!TextUtils.isEmpty(ActivityLauncher.getPageInfo(v).referrer)) {
                map.put("from", ActivityLauncher.getPageInfo(v).referrer);
            } else {
                map.put("from", "");
            }
        } else {
            map.put("position", position);
            map.put("card_id", diary_id);
            map.put("card_content_type", "diary");
        }
        StatisticsSDK.onEvent(this.eventName, map);
    }

    public final void reportBannerClick(String banner_id, int position, View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        map.put("banner_id", banner_id);
        map.put("position", position);
        map.put("type", "card");
        StatisticsSDK.onEvent("diary_card_click_banner", map);
    }

    public final void reportVoteClick(DiaryCardBean bean, String diary_id, View v) {
        // Vote, tag, comment and avatar reports are sent only for picture cards (type 0); banners
        // skip them.
        if (bean.type != 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        map.put("diary_id", diary_id);
        StatisticsSDK.onEvent("diary_card_click_vote", map);
    }

    public final void reportTagClick(DiaryCardBean bean, CommonTag tag, View v) {
        if (bean.type != 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        map.put("tag_id", tag.tag_id);
        map.put("tag_name", tag.name);
        StatisticsSDK.onEvent("diary_card_click_tag", map);
    }

    public final void reportCommentClick(DiaryCardBean bean, String diary_id, View v) {
        if (bean.type != 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        map.put("diary_id", diary_id);
        StatisticsSDK.onEvent("diary_card_click_comment", map);
    }

    public final void reportAvatarClick(DiaryCardBean bean, String diary_id, View v) {
        if (bean.type != 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        map.put("diary_id", diary_id);
        map.put("tab_name", tabName);
        StatisticsSDK.onEvent("diary_card_click_avatar", map);
    }

    public final void dismissGuide() {
        // Stores a true flag under a fixed cache key before hiding the guide; nothing happens when
        // no guide is set or it is already hidden.
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            CacheManager.getCache(Constants.cacheGuideOld)
                    .put("home_diary_guide_7630", true)
                    .apply();
            guideView.setVisibility(View.GONE);
        }
    }

    public final void reportWelfareCommentClick(String diary_id, int position, View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        map.put("diary_id", diary_id);
        map.put("position", position);
        // tab_name is always the fixed comment tab label here, not the provider's tabName.
        map.put("tab_name", "评论");
        map.put("type", "card");
        map.put("from", ActivityLauncher.getPageInfo(v).referrer);
        map.put("business_id", ActivityLauncher.getPageInfo(v).businessId);
        map.put("referrer_id", ActivityLauncher.getPageInfo(v).referrerId);
        // Both service ids are sent only when non-empty; they come from setServiceItemId and
        // setServiceId.
        if (!TextUtils.isEmpty(serviceItemId)) {
            map.put("service_item_id", serviceItemId);
        }
        if (!TextUtils.isEmpty(serviceId)) {
            map.put("service_id", serviceId);
        }
        StatisticsSDK.onEvent("welfare_detail_comment_click_diary_card", map);
    }

    /**
     * Implemented by the owner of "my publish" lists; each method receives the diary id and the
     * dialog's option labels.
     */
    public interface OnChangeCoverListener {
        void goToAddDiaryInfo(String diary_id, List<String> options);

        void goToImageGalleryBefore(String diary_id, List<String> options);

        void goToImageGalleryAfter(String diary_id, List<String> options);
    }

    /**
     * Setters return this so they can be chained after a constructor; they only change flags read
     * on the next bind.
     */
    public DiaryCardProviderOld setFullMode(boolean fullMode) {
        isFullMode = fullMode;
        return this;
    }

    public final void initCoverHeight() {
        // Two columns across the screen width minus 40 dp of margins: on a 1080 px screen where 40
        // dp is 120 px, the height is (1080 - 120) / 2 = 480 px.
        this.coverHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F)) / 2;
    }

    public DiaryCardProviderOld setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
        return this;
    }

    /** Cards without the author's header (false) or with it. */
    public DiaryCardProviderOld setShowAuthor(boolean showAuthor) {
        // Inverted into hideHeader, so setShowAuthor(false) hides the header row in full mode.
        this.hideHeader = !showAuthor;
        return this;
    }

    public DiaryCardProviderOld setShowTags(boolean showTags) {
        this.showTags = showTags;
        return this;
    }

    /** The service whose detail shows the cards, sent with their clicks. */
    public DiaryCardProviderOld setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public DiaryCardProviderOld setStatSource(String statSource) {
        this.statSource = statSource;
        return this;
    }

    public DiaryCardProviderOld setShowBottomSplit(boolean showBottomSplit) {
        this.showBottomSplit = showBottomSplit;
        return this;
    }

    /**
     * The view fields are filled by the holder's _ViewBinding class from the card layout and are
     * read directly by the provider's bind methods.
     */
    public static class DiaryCardViewHolder extends GMRecyclerAdapter.ViewHolder {
        @BindView(6304)
        public RelativeLayout rl_header;
        @BindView(6303)
        public PortraitImageView iv_autherAvatar;
        @BindView(6305)
        public TextView tv_autherName;
        @BindView(7007)
        public ImagesStyleView images;
        @BindView(7021)
        public TextView tv_banner_title;
        @BindView(7004)
        public FlowLayout fl_tags;
        @BindView(6293)
        public RelativeLayout rl_like;
        @BindView(6299)
        public TextView tv_view;
        @BindView(6294)
        public LinearLayout footerRlRoot;
        @BindView(7050)
        public RelativeLayout llToWelfare;
        @BindView(7012)
        public LinearLayout ll_myPublish_options;
        @BindView(7016)
        public RelativeLayout rl_myPublish_edit;
        @BindView(7015)
        public RelativeLayout rl_myPublish_add;
        @BindView(7065)
        public TextView getTvWelfareCity;
        @BindView(6296)
        public TextView tv_comment;
        @BindView(7013)
        public RelativeLayout rlRootLayout;
        @BindView(6301)
        public TextView tv_describe;
        @BindView(7006)
        public TaskGuideView guideView;
        @BindView(7069)
        public TextView tvWelfareTag;
        @BindView(6297)
        public TextView tv_like;
        @BindView(6290)
        public ImageView iv_like;
        @BindView(6306)
        public UserLevelView url_userLevel;
        @BindView(7008)
        public RoundedImageView imgBanner;
        @BindView(7022)
        public TextView tv_content;
        @BindView(6300)
        public ImageView imgAd;
        @BindView(7019)
        public View viewSplit;
        @BindView(7020)
        public View diaryItem_split_welfare;
        @BindView(7068)
        public TextView tvPrice;
        @BindView(7958)
        public ImageView receiptTag;

        public DiaryCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
