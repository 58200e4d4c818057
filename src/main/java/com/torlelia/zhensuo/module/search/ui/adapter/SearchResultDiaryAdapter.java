/*
 * Lists diary search results in a RecyclerView, where each row is either a diary card or a banner,
 * chosen by the bean's type. onCreateViewHolder inflates one layout that holds both areas.
 * onBindViewHolder shows one area and fills it through bindDiaryItem or bindBannerArea. The diary
 * path sets author, city, first tag, counters, images and a like button whose taps go through
 * toggleVote, which sends a vote or cancel request and updates the bean and the row on success.
 * pendingVotes is shared by all rows and blocks a second request for a bean already waiting;
 * screenWidth is read once and reused for image layout.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.common.view.ImagesStyleView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.AnimUtil;
import unnamed.CardAdapterBase;
import unnamed.DensityUtils;
import unnamed.PrefKeys;
import unnamed.ScreenUtils;

public class SearchResultDiaryAdapter extends CardAdapterBase<DiaryCardBean> {

    /**
     * Zero means the width has not been read yet. bindImages fills it for the first diary that has
     * images and reuses it after that.
     */
    private int screenWidth;

    /**
     * Diaries whose vote request has been sent and not yet answered.
     */
    private final Set<DiaryCardBean> pendingVotes = new HashSet<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_width and layout_height from the
        // XML are not applied to the row.
        return new SearchResultDiaryAdapterViewHolder(View.inflate(mContext, R.layout.item_search_result_diary, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        final SearchResultDiaryAdapterViewHolder myPublishHolder = (SearchResultDiaryAdapterViewHolder) holder;

        // These margins and spacing are set on every bind, before the type check, so banner rows
        // get them too even though their images view sits in the hidden diary area.
        myPublishHolder.images.setMaginLR(DensityUtils.dip2px(53), DensityUtils.dip2px(20));
        myPublishHolder.images.setSpaceY(DensityUtils.dip2px(10));
        // Type 0 is a diary and any other value is a banner. Both areas are switched on every bind
        // because a recycled holder may last have shown the other kind.
        if (mBeans.get(position).type == 0) {

            myPublishHolder.ll_area_banner.setVisibility(View.GONE);
            myPublishHolder.ll_area_diary.setVisibility(View.VISIBLE);

            bindDiaryItem(position,myPublishHolder, mBeans.get(position));

        } else {

            myPublishHolder.ll_area_banner.setVisibility(View.VISIBLE);
            myPublishHolder.ll_area_diary.setVisibility(View.GONE);

            bindBannerArea(myPublishHolder,mBeans.get(position));

        }
    }

    private void bindDiaryItem(int position,SearchResultDiaryAdapterViewHolder myPublishHolder, final DiaryCardBean itemData) {


        // Background, padding, divider, options and header are reset on each bind, so a recycled
        // holder never keeps styling from an earlier row.
        myPublishHolder.ll_content.setBackgroundResource(R.drawable.sel_common_item_bg);
        myPublishHolder.ll_content.setPadding(0, 0, 0, 0);
        myPublishHolder.divider.setVisibility(View.GONE);
        myPublishHolder.ll_myPublish_options.setVisibility(View.GONE);
        myPublishHolder.rl_header.setVisibility(View.VISIBLE);
        //把原来的header中的分割线隐藏掉
        myPublishHolder.contentTopView.setVisibility(View.GONE);

        //头像昵称，进入作者个人主页的逻辑
        bindAvatar(myPublishHolder.iv_autherAvatar,itemData);
        myPublishHolder.ulv_userlevel.setUserLevel(itemData.user_level);
        // String concatenation turns a null nickname into the text "null" instead of failing.
        myPublishHolder.tv_autherName.setText(""+itemData.user_nickname);

        //城市
        if (!TextUtils.isEmpty(itemData.city_name)) {
            // The icon is hidden and the text cleared for an empty city, so a recycled row does
            // not keep the last city. The text view itself stays visible.
            myPublishHolder.ivCity.setVisibility(View.VISIBLE);
            myPublishHolder.tvCityName.setText(itemData.city_name);
        } else {
            myPublishHolder.ivCity.setVisibility(View.GONE);
            myPublishHolder.tvCityName.setText("");
        }

        //标签
        List<CommonTag> tags = itemData.tags;
        if (null != tags && tags.size() != 0) {
            // Only the first tag is shown. The listener is cleared first, so when the tag lacks a
            // name or id, no listener from an earlier row survives; the "# " prefix is still shown
            // in that case.
            final CommonTag tag = tags.get(0);
            myPublishHolder.tvTag.setText("# " + tag.name);
            myPublishHolder.tvTag.setOnClickListener(null);
            if (!TextUtils.isEmpty(tag.name) && !TextUtils.isEmpty(tag.tag_id)) {
                myPublishHolder.tvTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ZoneDetailNewActivity.class);
                        intent.putExtra("tag_id", tag.tag_id);
                        intent.putExtra("name", tag.name);
                        // The tab type is passed as the string "0", not as an int.
                        intent.putExtra("tab_type", "0");
                        startActivity(intent, myPublishHolder.tvTag);
                    }
                });
            }
        } else {
            myPublishHolder.tvTag.setText("");
            myPublishHolder.tvTag.setOnClickListener(null);
        }

        //浏览量
        if(itemData.view_num!=0){
            // A view count of zero shows empty text rather than "0".
            myPublishHolder.tv_view.setText(""+itemData.view_num);
        } else {
            myPublishHolder.tv_view.setText("");
        }

        //点赞
        if(itemData.vote_num != 0){
            // bindLikeButton below sets tv_like's text in every case, so the value written here is
            // replaced.
            myPublishHolder.tv_like.setText(""+itemData.vote_num);
        }
        bindLikeButton(myPublishHolder.tv_like,myPublishHolder.ivLike,myPublishHolder.llLike,itemData);

        //评论
        if (itemData.reply_num != 0) {
            myPublishHolder.tv_comment.setText("" + itemData.reply_num);
        } else {
            myPublishHolder.tv_comment.setText("");
        }

        //照片
        bindImages(myPublishHolder.images,myPublishHolder.iv_label,itemData,position);

        //如果是最后一条数据
        if ((getItemCount()-1) == position) {
            // Only the final position gets the last-row split. For example, with 10 items,
            // position 9 shows view_split_last and positions 0 to 8 show view_split.
            myPublishHolder.view_split_last.setVisibility(View.VISIBLE);
            myPublishHolder.view_split.setVisibility(View.GONE);
        } else {
            myPublishHolder.view_split_last.setVisibility(View.GONE);
            myPublishHolder.view_split.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点赞按钮
     */
    private void bindLikeButton(final TextView like_num, final ImageView like_num_icon,
                                final LinearLayout like_bt, final DiaryCardBean itemData){
        // The icon and color follow is_voted. The text is the count when it is above zero,
        // otherwise the like_ string. A new listener is set on each bind, bound to this bean and
        // these views.
        like_num_icon.setImageResource(itemData.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        like_num.setTextColor(ContextCompat.getColor(getContext(), itemData.is_voted ? R.color.enhancement : R.color.f_assist));
        like_num.setText(itemData.vote_num > 0 ? String.valueOf(itemData.vote_num) : getContext().getString(R.string.like_));
        like_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleVote(itemData,like_num,like_num_icon);
            }
        });
    }

    /**
     * 切换点赞状态
     */
    private void toggleVote(final DiaryCardBean item,final TextView like_num,final ImageView like_num_icon) {
        // The animation starts at once, before the request, and only when switching to voted. The
        // cast requires getContext() to be an Activity. A second tap while the request is out does
        // nothing.
        if (pendingVotes.contains(item)) return;
        if (!item.is_voted) {
            AnimUtil.playLikeAnimation((Activity) getContext(), like_num_icon);
        }
        if (item == null) return;
        // vote is the state the request asks for. is_voted is left unchanged until the server
        // answers, so the row only changes on success.
        final boolean vote = !item.is_voted;
        // Added before enqueue, so taps arriving while the request is out are dropped by the
        // contains check above.
        pendingVotes.add(item);
        (item.is_voted ? ApiService.getInstance().voteDiary("cancel_vote", item.diary_id) : ApiService.getInstance().voteDiary("vote", item.diary_id)).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                // Removed first, so the next tap on this bean can send a new request.
                pendingVotes.remove(item);
                // The count moves only when the stored state differs from the requested one. For
                // example, is_voted false and vote_num 4 with vote true gives is_voted true and
                // vote_num 5. A bean already at that state keeps its count.
                if (item.is_voted != vote) {
                    item.is_voted = vote;
                    item.vote_num += vote ? 1 : -1;
                }
                // Redraws the views captured at tap time using the same rules as bindLikeButton.
                int like_num_icon_res = item.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                like_num_icon.setImageResource(like_num_icon_res);
                like_num.setTextColor(ContextCompat.getColor(SearchResultDiaryAdapter.this.getContext(), item.is_voted ? R.color.enhancement : R.color.f_assist));
                like_num.setText(item.vote_num > 0 ? String.valueOf(item.vote_num) : SearchResultDiaryAdapter.this.getContext().getString(R.string.like_));
            }

            @Override
            public void onError(int code, int status_code, String error_msg) {
                // On error only the pending mark is cleared; the bean keeps its earlier vote state
                // and count.
                pendingVotes.remove(item);
            }
        });
    }


    private void bindBannerArea(SearchResultDiaryAdapterViewHolder myPublishHolder,DiaryCardBean itemBean){

        //banner图片
        if(null != itemBean.images && itemBean.images.size() > 0){

            myPublishHolder.img_banner.setVisibility(View.VISIBLE);

            // The banner height is two fifths of the screen width less 30 dp, with integer
            // division. For example, a 1080-pixel screen where dip2px(30) gives 90 gives (1080 -
            // 90) * 2 / 5 = 396.
            int width = (ScreenUtils.getScreenWidth()- DensityUtils.dip2px(30)) * 2 / 5;
            // The height is changed on the view's existing layout params; the width stays as the
            // layout defines it.
            myPublishHolder.img_banner.getLayoutParams().height = width;

            // Only the first image is loaded, through the shared ImageLoader with the default
            // image options.
            ImageLoader.getInstance().displayImage(itemBean.images.get(0).image, myPublishHolder.img_banner, PrefKeys.DEFAULT_IMAGE_OPTIONS);

        }else{

            myPublishHolder.img_banner.setVisibility(View.GONE);
        }

        //如果有文本
        if(TextUtils.isEmpty(itemBean.content)){
            // With empty content the text view is hidden; otherwise it is shown with the content,
            // so no text from a recycled row remains.
            myPublishHolder.tv_banner.setVisibility(View.GONE);
        }else{
            myPublishHolder.tv_banner.setVisibility(View.VISIBLE);
            myPublishHolder.tv_banner.setText(itemBean.content);
        }
    }


    /**
     * 进入作者个人主页的逻辑
     */
    private void bindAvatar(PortraitImageView iv_autherAvatar, final DiaryCardBean itemData){
        iv_autherAvatar.setPortrait(itemData.user_portrait);
        iv_autherAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this bean, so a tap opens the home page of the author
                // bound at that moment and passes user_id under "uid".
                Intent intent = new Intent(mContext, OtherHomePageActivity.class);
                intent.putExtra("uid", itemData.user_id);
                startActivity(intent, iv_autherAvatar);
            }
        });
    }

    /**
     * 日记图片
     */
    private void bindImages(ImagesStyleView images,ImageView iv_label,final DiaryCardBean db, int position) {
        // With null or empty images, the images view and iv_label are both hidden; otherwise both
        // are shown.
        if (db.images != null && db.images.size() > 0) {
            if(screenWidth == 0){
                screenWidth = ScreenUtils.getScreenWidth();
            }
            // The screen width is set before the images, so the view lays them out for the cached
            // width.
            images.setScreenWidth(screenWidth).setTopicImages(db.images);

            images.setVisibility(View.VISIBLE);
            iv_label.setVisibility(View.VISIBLE);
        } else {
            images.setVisibility(View.GONE);
            iv_label.setVisibility(View.GONE);
        }
    }



    protected SearchResultDiaryAdapter() {
        super(null, null);
    }

    public class SearchResultDiaryAdapterViewHolder extends BaseViewHolder {

        @Bind(R.id.search_diary_Item_ll_area_diary)
        public LinearLayout ll_area_diary; //普通日记子项
        @Bind(R.id.search_diary_Item_ll_content)
        public LinearLayout ll_content;
        /**
         * 日记主体内容
         */
        @Bind(R.id.search_diary_Item_rl_header)
        public RelativeLayout rl_header;         ///文章顶部的信息布局
        @Bind(R.id.search_diary_Item_iv_avatar)
        public PortraitImageView iv_autherAvatar;  //头像
        @Bind(R.id.search_diary_Item_iv_label)
        public ImageView iv_label;        //标签图标
        @Bind(R.id.search_diary_Item_tv_nickame)
        public TextView tv_autherName;     //作者昵称

        @Bind(R.id.search_diary_tv_city)
        public TextView tvCityName;        //日记来自的城市的文字描述

        @Bind(R.id.icon_search_diary_iv_city)
        public ImageView ivCity;           //日记来自的城市的图标
        @Bind(R.id.search_diary_Item_images)
        public ImagesStyleView images;     //日记图片列表
        @Bind(R.id.search_diary_item_tv_tag)
        public TextView tvTag;           //标签TextView

        /**
         * 日记底部评论点赞
         */
        @Bind(R.id.search_diary_Item_ll_comment)
        public LinearLayout ll_comment;
        @Bind(R.id.search_diary_Item_tv_view)
        public TextView tv_view;         //浏览数量
        @Bind(R.id.search_diary_Item_tv_like)
        public TextView tv_like;         //点赞数量
        @Bind(R.id.search_diary_Item_iv_like)
        public ImageView ivLike;           //点赞图标
        @Bind(R.id.search_diary_Item_ll_like)
        public LinearLayout llLike;      //点赞圈圈
        @Bind(R.id.search_diary_Item_tv_comment)
        public TextView tv_comment;      //评论数量

        /**
         * 日记的header
         */
        @Bind(R.id.search_diary_Item_contentTop)
        public View contentTopView;



        @Bind(R.id.search_diary_Item_ll_area_banner)
        public LinearLayout ll_area_banner;    //Banner部分
        @Bind(R.id.search_diary_Item_img_banner)
        public ImageView img_banner;           //Banner引导图
        @Bind(R.id.search_diary_Item_tv_banner_text)
        public TextView tv_banner;           //Banner说明文字



        @Bind(R.id.search_diary_Item_bottomView)
        public View divider;                                      //底部分割线
        @Bind(R.id.dsearch_diary_Item_ll_myPublish_options)
        public LinearLayout ll_myPublish_options;  //父容器布局


        /**
         * Each diary bind shows exactly one of view_split_last and view_split, chosen by whether
         * the row is the last one.
         */
        @Bind(R.id.search_diary_Item_view_split_last)
        public View view_split_last;    //最后一个分割线
        @Bind(R.id.search_diary_Item_view_split)
        public View view_split;//正常情况下的分割线

        @Bind(R.id.search_diary_item_ulv_userlevel)
        public UserLevelView ulv_userlevel;

        public SearchResultDiaryAdapterViewHolder(View view) {
            super(view);
        }
    }
}
