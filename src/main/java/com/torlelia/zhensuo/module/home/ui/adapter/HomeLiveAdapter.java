/*
 * Turns a list of HomeLiveBean into rows for the home live list. createViewHolder inflates a row
 * into a HomeLiveViewHolder. bindViewHolder then fills in the avatar, level, name, audience count,
 * status badge, square cover, title and tags, and sets click listeners that carry the row's bean.
 * Those listeners reach this adapter's listener, context and click reporting through the static
 * accessors. The badge drawable is a field shared by all rows.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.module.home.bean.HomeLiveBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.HashMap;
import java.util.List;

import unnamed.AvatarClickListener;
import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.ImageOptions;
import unnamed.LiveCoverClickListener;
import unnamed.PageNameResolver;
import unnamed.ScreenUtils;
import unnamed.TagAdapter;
import unnamed.TagItemClickListener;

public class HomeLiveAdapter extends BaseListAdapter<HomeLiveBean> {

    private OnLiveItemClickListener listener;
    /**
     * Holds the last badge chosen by bindLiveStatus; it is kept between calls and never reset.
     */
    private Drawable badgeDrawable;
    /**
     * Side length in pixels of the square live cover, fixed at construction.
     */
    private int imageSize;

    // accessors used by the click listeners
    public static OnLiveItemClickListener getListener(HomeLiveAdapter adapter) {
        return adapter.listener;
    }

    public static void reportClickEvent(HomeLiveAdapter adapter, String event, View view) {
        adapter.reportClick(event, view);
    }

    public static Context getContext(HomeLiveAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getAdapterContext(HomeLiveAdapter adapter) {
        return adapter.mContext;
    }

    public HomeLiveAdapter(@NonNull Context context, @NonNull List<HomeLiveBean> datas, OnLiveItemClickListener listener) {
        super(context, datas);
        this.listener = listener;
        // Screen width minus 15dp of margin on each side; if dp2px(15) gives 45 pixels, a
        // 1080-pixel screen yields 990.
        this.imageSize = ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(15.0F);
    }

    public HomeLiveAdapter(@NonNull Context context, List<HomeLiveBean> datas, String from, OnLiveItemClickListener listener) {
        // Same as the other constructor, but also passes the from value to the base adapter.
        super(context, datas, from);
        this.listener = listener;
        this.imageSize = ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(15.0F);
    }

    @Override
    protected BaseViewHolder createViewHolder(int itemType, int position, View convertView, ViewGroup parent) {
        // Inflated with a null root, so the layout's root attributes are not turned into layout
        // parameters against a parent.
        return new HomeLiveViewHolder(View.inflate(mContext, R.layout.listitem_home_live, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, HomeLiveBean dataBean, int itemType) {
        // The cast holds because createViewHolder only creates HomeLiveViewHolder instances.
        bindItem(position, dataBean, (HomeLiveViewHolder) holder);
    }

    private void bindItem(int position, HomeLiveBean dataBean, HomeLiveViewHolder viewHolder) {
        loadAvatar(viewHolder.iv_avatar, dataBean);
        viewHolder.ulv_userlevel.setUserLevel(dataBean.user_level);
        // Appending "" turns the name into a String, so a null name shows as the text "null".
        viewHolder.tv_nickname.setText(dataBean.uname + "");
        // Status "1" (live) and "0" (playback) each use their own audience-count format string.
        // Any other status clears this text.
        if (TextUtils.equals("1", dataBean.status)) {
            viewHolder.tv_audience_num.setText(String.format(mContext.getString(R.string.live_list_audience_num),
                    dataBean.audience_num));
        } else if (TextUtils.equals("0", dataBean.status)) {
            viewHolder.tv_audience_num.setText(String.format(mContext.getString(R.string.live_list_in_playback_audience_num),
                    dataBean.audience_num));
        } else {
            // Cleared so the view does not keep a count set by an earlier bind.
            viewHolder.tv_audience_num.setText("");
        }

        bindLiveStatus(viewHolder.tv_live_status, dataBean.status);

        ViewGroup.LayoutParams params = viewHolder.live_cover.getLayoutParams();
        // Width and height both get imageSize, which makes the cover square and as wide as the
        // screen inside its margins.
        params.height = imageSize;
        params.width = imageSize;
        ImageLoader.getInstance().displayImage(dataBean.cover_url,
                viewHolder.live_cover, ImageOptions.DEFAULT);
        viewHolder.live_cover.setLayoutParams(params);

        viewHolder.tv_title.setText(dataBean.title);
        bindTags(viewHolder.ll_tags, viewHolder.fl_tags, dataBean.tags);

        // The bottom view is hidden only on the last row; with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == getCount() - 1) {
            viewHolder.bottomView.setVisibility(View.GONE);
        } else {
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        }

        // A new listener is created on each bind and carries this row's bean, so a tap reports the
        // item currently shown.
        viewHolder.rl_live_cover.setOnClickListener(new LiveCoverClickListener(this, dataBean));
    }

    private void loadAvatar(PortraitImageView iv, HomeLiveBean dataBean) {
        iv.setLevel(dataBean.membership_level);
        iv.setPortrait(dataBean.user_portrait);
        iv.setOnClickListener(new AvatarClickListener(this, dataBean, iv));
    }

    private void bindTags(LinearLayout tagFrame, FlowLayout tagLayout, List<CommonTag> tags) {
        // A null or empty tag list hides the whole tag frame and skips building an adapter.
        if (tags == null || tags.size() == 0) {
            tagFrame.setVisibility(View.GONE);
            return;
        }
        tagFrame.setVisibility(View.VISIBLE);
        TagAdapter mTagAdapter = new TagAdapter(mContext, tags, "is_from_home_live");
        tagLayout.setAdapter(mTagAdapter);
        tagLayout.setOnItemClickListener(new TagItemClickListener(this, tags, tagLayout));
    }

    private void bindLiveStatus(TextView tv, String status) {
        // "2" and "1" share the red badge with different texts, and "0" uses the gray badge. Any
        // other status sets no text and reapplies whatever badgeDrawable holds from an earlier
        // call, or draws nothing while it is still null.
        if ("2".equals(status)) {
            badgeDrawable = ContextCompat.getDrawable(mContext, R.drawable.common_red_badge);
            tv.setText(R.string.live_prepare);
        } else if ("1".equals(status)) {
            badgeDrawable = ContextCompat.getDrawable(mContext, R.drawable.common_red_badge);
            tv.setText(R.string.live_in_live);
        } else if ("0".equals(status)) {
            badgeDrawable = ContextCompat.getDrawable(mContext, R.drawable.common_gray_badge);
            tv.setText(R.string.live_in_playback);
        }
        if (badgeDrawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds it
            // would have zero size and not appear; here the bounds come from its minimum size.
            badgeDrawable.setBounds(0, 0, badgeDrawable.getMinimumWidth(), badgeDrawable.getMinimumHeight());
            tv.setCompoundDrawablePadding(DensityUtils.dp2px(3.0F));
            tv.setCompoundDrawables(badgeDrawable, null, null, null);
        }
    }

    private void reportClick(String event, View view) {
        HashMap<String, Object> maps = new HashMap<>();
        // The page name is resolved from the tapped view and sent as the event's only parameter.
        maps.put("page_name", PageNameResolver.getPageName(view));
        StatisticsSDK.onEvent(event, maps);
    }

    public interface OnLiveItemClickListener {
        /**
         * Receives the row's bean and the tapped view. The adapter keeps it only to hand it out
         * through getListener.
         */
        void onLiveItemClick(HomeLiveBean dataBean, View view);
    }

    /**
     * Non-static, so each holder refers to its adapter; the generated binder fills and clears
     * these annotated fields.
     */
    public class HomeLiveViewHolder extends BaseViewHolder {

        @Bind(R.id.zoneItem_rl_header)
        public RelativeLayout rl_header;
        @Bind(R.id.zoneItem_iv_avatar)
        public PortraitImageView iv_avatar;
        @Bind(R.id.zoneItem_tv_nickname)
        public TextView tv_nickname;
        @Bind(R.id.zoneItem_tv_audience_num)
        public TextView tv_audience_num; // 观看人数
        @Bind(R.id.zoneItem_tv_live_status)
        public TextView tv_live_status; // 直播状态
        @Bind(R.id.zoneItem_iv_live_cover)
        public RoundedImageView live_cover;
        @Bind(R.id.zoneItem_ll_tags)
        public LinearLayout ll_tags;
        @Bind(R.id.zoneItem_fl_tags)
        public FlowLayout fl_tags; // 标注的标签
        @Bind(R.id.zoneItem_tv_live_title)
        public TextView tv_title; // 直播标题
        @Bind(R.id.zoneItem_bottomView)
        public View bottomView;
        @Bind(R.id.zoneItem_rl_live_cover)
        public RelativeLayout rl_live_cover;
        @Bind(R.id.zoneItem_ulv_userlevel)
        public UserLevelView ulv_userlevel;

        public HomeLiveViewHolder(View view) {
            super(view);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
