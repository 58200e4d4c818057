/*
 * Shows a list of vote notifications. Each row has a portrait, a vote time and a coloured line
 * made of the voter's nickname, a fixed phrase and the kind of item that was voted on.
 * createViewHolder inflates the row and wraps it in VoteViewHolder, whose annotated fields the
 * generated ViewBinder fills. bindViewHolder hands each item to bindVoteItem, which loads the
 * portrait, makes it open the voter's home page and composes the name line through
 * buildNickNameSpan.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.VoteItem;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ImageOptions;

public class VoteAdapter extends BaseListAdapter<VoteItem> {

    public VoteAdapter(Context context, List<VoteItem> list) {
        super(context, list);
    }


    @Override
    protected BaseListAdapter.ViewHolder createViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // A new row is inflated with no parent on every call; convertView is not used here.
        return new VoteViewHolder(View.inflate(mContext, R.layout.listitem_msg_vote, null));
    }

    @Override
    protected void bindViewHolder(BaseListAdapter.ViewHolder holder, int position, VoteItem item, int index) {
        // The cast holds because createViewHolder only ever returns a VoteViewHolder.
        bindVoteItem(item, (VoteViewHolder) holder);
    }


    private void bindVoteItem(final VoteItem item, final VoteViewHolder holder) {
        ImageLoader.getInstance().displayImage(item.portrait, holder.iv_portrait, ImageOptions.portrait);
        // The listener is set again on every bind and captures this item, so a reused row opens
        // the home page of the user it currently shows.
        holder.iv_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The voter id goes to the home page as a String extra under "uid", and the
                // portrait view is passed along with the intent.
                startActivity(new Intent(mContext, OtherHomePageActivity.class).putExtra("uid", String.valueOf(item.user_id)), holder.iv_portrait);
            }
        });
        holder.tv_time.setText(item.vote_time);

        // A null nickname becomes an empty string, so the concatenation below never contains the
        // text "null".
        String nickName = TextUtils.isEmpty(item.nickname) ? "" : item.nickname;
        String myTopic = mContext.getString(R.string.msg_vote_my_topic);
        String content ="";
        // The type codes "0" to "3" pick the kind of item that was voted on; an empty or unknown
        // code leaves content empty, and the name line is then cleared.
        if (!TextUtils.isEmpty(item.type)) {
            switch (item.type){
                case "0":
                    content = mContext.getString(R.string.msg_vote_my_topic_topic);
                    break;
                case "1":
                    content = mContext.getString(R.string.msg_vote_my_topic_dairy);
                    break;
                case "2":
                    content = mContext.getString(R.string.msg_vote_my_topic_question);
                    break;
                case "3":
                    content = mContext.getString(R.string.msg_vote_my_topic_answer);
                    break;
            }
        }
        // For example, "Ann" followed by a five-character phrase and a five-character kind gives a
        // 13-character line.
        String content2 = nickName+myTopic+content;
        // The name line is filled only when both nickname and item kind are present; otherwise it is cleared.
        if(!TextUtils.isEmpty(nickName)&&!TextUtils.isEmpty(content)){
            holder.tv_nickName.setText(buildNickNameSpan(content2,nickName,myTopic,content)!=null?buildNickNameSpan(content2,nickName,myTopic,content):"");
        } else {
            holder.tv_nickName.setText("");
        }


    }

    private SpannableString buildNickNameSpan(String content2,String nickName,String myTopic,String content) {
        // Each part of the line gets its own colour: the title colour for the nickname, the assist
        // colour for the fixed phrase and the enhancement colour for the item kind.
        ForegroundColorSpan titleSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.f_title));//0 - nickName
        ForegroundColorSpan assistSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.f_assist));
        ForegroundColorSpan enhancementSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.enhancement));

        SpannableString msp = new SpannableString(content2);
        // With the 13-character example, these ranges cover 0–3, then 3–8, then 8–13; the last
        // range is counted back from the end, so it always matches the content suffix.
        msp.setSpan(titleSpan, 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(assistSpan, nickName.length(), nickName.length()+myTopic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(enhancementSpan, content2.length()-content.length(), content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return msp;
    }


    public class VoteViewHolder extends BaseListAdapter.ViewHolder{
        @Bind(R.id.voteItem_iv_portrait)
        public ImageView iv_portrait;
        @Bind(R.id.voteItem_tv_name)
        public TextView tv_nickName;
        @Bind(R.id.voteItem_tv_time)
        public TextView tv_time;

        public VoteViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }

    }


}
