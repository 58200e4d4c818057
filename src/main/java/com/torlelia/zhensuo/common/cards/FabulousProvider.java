/*
 * Card adapter for vote notifications. Each VoteItem becomes a row with the voter's portrait,
 * nickname, relative vote time, a fixed action text, a label for the kind of content voted on, and
 * a content snippet. onBindViewHolder delegates to bindVoteItem. Tapping the portrait opens the
 * voter's link, and tapping the card logs message_home_favor_click_item and opens the item's url
 * with ACTION_VIEW.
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
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.msg.bean.VoteItem;

import java.util.HashMap;

import unnamed.BaseCardAdapter;
import unnamed.TimeUtils;

public class FabulousProvider extends BaseCardAdapter<VoteItem, FabulousProvider.CollectionViewHolder> {

    @Override
    public void onCardItemClick(final View view, final VoteItem item, final int position) {
        // Logs before opening; item.url is parsed as given, so it must be a URI that some activity
        // can handle.
        trackFavorClick(position);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)), view);
    }

    /**
     * Page and tab names are fixed; only the position changes from one event to the next.
     */
    public final void trackFavorClick(int position) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("page_name", "votecollect");
        args.put("tab_name", "vote");
        args.put("position", position);
        StatisticsSDK.onEvent("message_home_favor_click_item", args);
    }

    public final void bindVoteItem(final VoteItem item, final CollectionViewHolder holder) {
        // The image loads asynchronously into the portrait, using the rounded display options from
        // Constants.
        ImageLoader.getInstance().displayImage(item.portrait, holder.iv_portrait, Constants.roundedDisplayOptions);
        // The listener is replaced on each bind, so a recycled holder opens the current item's
        // user link; item.user must be non-null when tapped.
        holder.iv_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setAction("android.intent.action.VIEW").setData(Uri.parse(item.user.getGm_url())), holder.iv_portrait);
            }
        });
        // vote_time must match the minute-precision pattern yyyy-MM-dd HH:mm; the parsed date goes
        // to TimeUtils.formatRelative with the adapter's context.
        String timeText = TimeUtils.formatRelative(getAdapter().getContext(), TimeUtils.parseDate(item.vote_time, "yyyy-MM-dd HH:mm"));
        holder.tv_time.setText(timeText);

        // A null or empty nickname shows as empty text rather than the word null.
        String nickName = TextUtils.isEmpty(item.nickname) ? "" : item.nickname;
        holder.tv_nickName.setText(nickName);
        String action = getAdapter().getContext().getString(R.string.msg_vote_my_topic);
        holder.tv_action.setText(action);

        // Maps the type code to a label: 0 diary post, 1 diary, 2 question, 5 post, and 3, 4, 6, 7
        // or 8 all answer. For example, "7" takes msg_type_my_answer. An empty or unlisted code
        // leaves the label empty.
        String type = "";
        if (!TextUtils.isEmpty(item.type)) {
            switch (item.type) {
                case "0":
                    type = getAdapter().getContext().getString(R.string.msg_type_my_dairy_post);
                    break;
                case "1":
                    type = getAdapter().getContext().getString(R.string.msg_type_my_dairy);
                    break;
                case "2":
                    type = getAdapter().getContext().getString(R.string.msg_type_my_question);
                    break;
                case "3":
                case "4":
                case "6":
                case "7":
                case "8":
                    type = getAdapter().getContext().getString(R.string.msg_type_my_answer);
                    break;
                case "5":
                    type = getAdapter().getContext().getString(R.string.msg_type_my_post);
                    break;
            }
        }
        holder.tv_type.setText(type);

        // The content is inserted into the msg_vote_my_topic_content format; empty content clears
        // the view so a recycled row shows no old text.
        if (!TextUtils.isEmpty(item.content)) {
            String content = String.format(getAdapter().getContext().getString(R.string.msg_vote_my_topic_content), item.content);
            holder.tv_content.setText(content);
        } else {
            holder.tv_content.setText("");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionViewHolder holder, @NonNull VoteItem data, int position) {
        bindVoteItem(data, holder);
    }

    @NonNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so the recycler attaches the row itself.
        return new CollectionViewHolder(inflater.inflate(R.layout.listitem_msg_collection, parent, false));
    }

    /**
     * The public fields are filled by FabulousProvider$CollectionViewHolder_ViewBinding;
     * bindVoteItem reads them directly.
     */
    public static class CollectionViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.voteItem_iv_portrait)
        public ImageView iv_portrait;
        @BindView(R.id.voteItem_tv_name)
        public TextView tv_nickName;
        @BindView(R.id.voteItem_tv_time)
        public TextView tv_time;
        @BindView(R.id.voteItem_tv_action)
        public TextView tv_action;
        @BindView(R.id.voteItem_tv_type)
        public TextView tv_type;
        @BindView(R.id.voteItem_tv_content)
        public TextView tv_content;

        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
