/*
 * Binds the user's collected items in the message list to cards and opens them by URL.
 * onCreateViewHolder inflates the collection item layout, and onBindViewHolder passes each
 * CollectionItem to bindItem. bindItem sets the portrait, nickname, relative collect time, a fixed
 * action label, a type label and the formatted content. A card tap logs a click event with its
 * position, then opens item.url with an ACTION_VIEW intent. A portrait tap opens the poster's
 * gm_url the same way.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.msg.bean.CollectionItem;

import java.util.HashMap;

import unnamed.BaseCardAdapter;
import unnamed.TimeUtils;

/**
 * des 消息收藏 列表 Card
 */
public class CollectionProvider extends BaseCardAdapter<CollectionItem, CollectionProvider.CollectionViewHolder> {

    //页面元素点击事件埋点
    public final void trackItemClick(int position) {
        // The page and tab names are constants, so only the position changes from one event to the
        // next.
        HashMap<String, Object> data = new HashMap<>();
        data.put("page_name", "votecollect");
        data.put("tab_name", "collect");
        data.put("position", position);
        StatisticsSDK.onEvent("message_home_favor_click_item", data);
    }

    @Override
    public void onCardItemClick(View o, CollectionItem item, int position) {
        trackItemClick(position);
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(item.url)), o);
    }

    /**
     * favor_time is multiplied by 1000 because it is treated as seconds, while the relative
     * formatter takes milliseconds. The long literal makes the product a long multiplication, so
     * it cannot overflow int.
     */
    public final void bindItem(final CollectionItem item, final CollectionViewHolder holder) {
        /*头部信息*/
        ImageLoader.getInstance().displayImage(item.portrait, holder.iv_portrait, Constants.portraitDisplayOptions);

        // A new listener is set on every bind and replaces the one left by the holder's previous
        // item, so a tap opens the user of the item shown now.
        holder.iv_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setAction(Intent.ACTION_VIEW).
                        setData(Uri.parse(item.user.getGm_url())), holder.iv_portrait);
            }
        });
        //收藏时间
        holder.tv_time.setText(TimeUtils.formatRelative(getAdapter().getContext(), item.favor_time * 1000L));
        //昵称
        String hosName = "";
        // A null nickname and an empty nickname both become an empty string.
        if (TextUtils.isEmpty(item.nickname)) {
            hosName = "";
        } else {
            hosName = item.nickname;
        }
        // An empty nickname sets tv_nickName to an empty string.
        if (!TextUtils.isEmpty(hosName)) {
            holder.tv_nickName.setText(hosName);
        } else {
            holder.tv_nickName.setText("");
        }

        //我的收藏
        String content = getAdapter().getContext().getString(R.string.msg_vote_my_collection);

        String type = "";
        if (!TextUtils.isEmpty(item.type)) {
            // Type codes "0", "1" and "2" map to three labels. Any other code, or no code, leaves
            // type empty, which also clears text left over from a reused holder.
            switch (item.type) {
                case "0":
                    type = getAdapter().getContext().getString(R.string.msg_type_my_dairy_post);
                    break;
                case "1":
                    type = getAdapter().getContext().getString(R.string.msg_type_my_dairy);
                    break;
                case "2":
                    type = getAdapter().getContext().getString(R.string.msg_type_my_post);
                    break;
            }
        }
        holder.tv_action.setText(content);
        holder.tv_type.setText(type);
        //文章内容
        if (!TextUtils.isEmpty(item.content)) {
            // The content is inserted into the msg_vote_my_topic_content format string, and empty
            // content clears the view.
            holder.tv_content.setText(String.format(getAdapter().getContext().getString(R.string.msg_vote_my_topic_content), item.content));
        } else {
            holder.tv_content.setText("");
        }
    }


    @Override
    public void onBindViewHolder(@NonNull CollectionViewHolder viewHolder, @NonNull CollectionItem item, int position) {
        bindItem(item, viewHolder);
    }

    @NonNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return new CollectionViewHolder(inflater.inflate(R.layout.listitem_msg_collection, viewGroup, false));
    }

    /**
     * The ButterKnife annotations here and the ViewBinding class must agree on which ids fill
     * which fields.
     */
    public static class CollectionViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R2.id.voteItem_iv_portrait)
        public ImageView iv_portrait;

        @BindView(R2.id.voteItem_tv_name)
        public TextView tv_nickName;

        @BindView(R2.id.voteItem_tv_time)
        public TextView tv_time;

        @BindView(R2.id.voteItem_tv_action)
        public TextView tv_action;

        @BindView(R2.id.voteItem_tv_type)
        public TextView tv_type;

        @BindView(R2.id.voteItem_tv_content)
        public TextView tv_content;

        public CollectionViewHolder(View view) {
            super(view);
        }
    }
}
