/*
 * Shows a question-and-answer chat in a RecyclerView with four row kinds: the user's messages, a
 * loading placeholder, image replies and text replies with optional recommendation cards.
 * getItemViewType maps each MsgQa to a code from 0 to 3. onCreateViewHolder inflates a layout by
 * that code, and onBindViewHolder casts the holder back by the same code, so the three switches
 * must stay aligned. The shared avatarUrl is refreshed from any bound message with an icon and
 * reused for every reply avatar.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.module.msg.bean.MsgAnswer;
import com.torlelia.zhensuo.module.msg.bean.MsgQa;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GlideRequests;
import com.bumptech.glide.request.RequestOptions;
import unnamed.RoundedCornersTransformation2;
import unnamed.StatisticsEventsKt;

public class MsgQaAdapter extends GMRecyclerAdapter<MsgQa> {
    /**
     * Optional callback for the resend icon; when it is null, tapping the icon does nothing.
     */
    public ResendMsg resendMsg;
    /**
     * Page context for card-click analytics; when it is null, cards still open their link but no
     * event is reported.
     */
    public PageInfo pageInfo;

    /**
     * Lets the owner of the list retry a failed message; it receives the same MsgQa object that
     * was bound to the row.
     */
    public interface ResendMsg {
        void resend(MsgQa msgQa);
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setResendMsg(ResendMsg resendMsg) {
        this.resendMsg = resendMsg;
    }

    /**
     * Last non-empty icon seen while binding, so a reply without its own icon shows whichever icon
     * was bound before it; it stays null until some message carries one.
     */
    public String avatarUrl;

    @Override
    public int getItemViewType(int position) {
        MsgQa msg = mBeans.get(position);//消息内容
        // Checks run in order, so ownership wins. A message with is_mine 1 is type 1 even if it is
        // loading or has an image. A non-mine loading message with image_url is type 2.
        if (msg.is_mine == 1) {
            return 1;//我方消息
        } else if (msg.isLoadingMsg) {//加载中的消息
            return 2;
        } else if (!TextUtils.isEmpty(msg.image_url)) {
            return 3;
        }
        return 0;//智能小美消息
    }

    public MsgQaAdapter(@NonNull Context context, List<MsgQa> beans) {
        super(context, beans);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MsgQa msg = mBeans.get(position);
        if (!TextUtils.isEmpty(msg.icon)) {
            avatarUrl = msg.icon;
        }
        switch (getItemViewType(position)) {
            case 1://我方消息
                MyMsgQaViewHolder myHolder = (MyMsgQaViewHolder) holder;
                myHolder.tvMsg.setText(msg.content);
                // Both branches set visibility because holders are recycled, and a row reused from
                // a failed message would otherwise keep the icon.
                if (msg.isSendFail) {
                    myHolder.ivSendMsgAgain.setVisibility(View.VISIBLE);
                } else {
                    myHolder.ivSendMsgAgain.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind so that it captures this position's msg
                // rather than the one a recycled holder last showed.
                myHolder.ivSendMsgAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != resendMsg) {
                            resendMsg.resend(msg);
                        }
                    }
                });
                break;
            case 2://加载中的消息
                LoadingMsgQaViewHolder loadingHolder = (LoadingMsgQaViewHolder) holder;
                // The background is set again before being read back and cast to
                // AnimationDrawable, so this resource has to be an animation drawable.
                loadingHolder.ivLoadingView.setBackgroundResource(R.drawable.anim_loading_ai_msg);
                GlideRequests.with(mContext).load(avatarUrl + "-w").circleCrop().into(loadingHolder.ivHeader);

                AnimationDrawable animationDrawable = (AnimationDrawable) loadingHolder.ivLoadingView.getBackground();
                animationDrawable.start();
                break;
            case 3:
                AiImageMsgQaViewHolder holderAiImg = (AiImageMsgQaViewHolder) holder;
                GlideRequests.with(mContext).load(avatarUrl + "-w").circleCrop().into(holderAiImg.ivHeader);
                RoundedCornersTransformation2 roundedCornersTransformation = new RoundedCornersTransformation2(mContext, 8);
                RequestOptions options = ((RequestOptions) new RequestOptions().centerCrop()).transform(roundedCornersTransformation);
                // Only this row type loads msg.image_url, which getItemViewType has already
                // ensured is non-empty.
                GlideRequests.with(mContext).load(msg.image_url + "-w").apply(options).into(holderAiImg.ivMsgImg);
                break;
            default:
                AiMsgQaViewHolder aiHolder = (AiMsgQaViewHolder) holder;
                aiHolder.tvMsg.setText(msg.content);
                GlideRequests.with(mContext).load(avatarUrl + "-w").circleCrop().into(aiHolder.ivHeader);
                // Cards appear only for type 4 with at least one answer. For example, a type 4
                // message with an empty answers list hides the container and shows plain text.
                if (msg.type == 4 && msg.answers != null && msg.answers.size() > 0) {
                    aiHolder.llRecommendCard.setVisibility(View.VISIBLE);
                    // Old cards are removed first so that a recycled holder does not stack the
                    // previous message's cards under this one's.
                    aiHolder.llRecommendCard.removeAllViews();
                    for (int i = 0; i < msg.answers.size(); i++) {
                        final MsgAnswer answer = msg.answers.get(i);
                        // The copied index lets the click listener report the card's position, for
                        // example 0 for the first answer.
                        final int finalI = i;
                        View cardLayout = LayoutInflater.from(mContext).inflate(R.layout.list_item_recommend_msg_qa, null);
                        final RelativeLayout rlRecommend = cardLayout.findViewById(R.id.rl_recommend);
                        TextView tvTitle = cardLayout.findViewById(com.selledex.album.R.id.tv_title);
                        TextView tvContent = cardLayout.findViewById(R.id.tv_content);
                        tvTitle.setText(answer.title);
                        tvContent.setText(answer.content);
                        // Only answers with a non-empty gm_url get a click action; the others have
                        // their listener cleared, so tapping does nothing.
                        if (!TextUtils.isEmpty(answer.gm_url)) {
                            rlRecommend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The analytics event is skipped without pageInfo, but the
                                    // navigation below still happens. transaction_type and
                                    // card_content_type are sent as explicit null entries.
                                    if (null != pageInfo) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("card_id", answer.id);
                                        map.put("card_type", "card");
                                        map.put("card_name", answer.title);
                                        map.put("transaction_type", null);
                                        map.put("card_content_type", null);
                                        StatisticsEventsKt.reportCardClick(pageInfo.pageName, pageInfo.businessId, pageInfo.referrer, pageInfo.referrerID, finalI, null, map);
                                    }
                                    // gm_url is parsed into a Uri and wrapped in an ACTION_VIEW
                                    // intent, which is passed with the tapped card to the base
                                    // adapter's startActivity.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(answer.gm_url)), rlRecommend);
                                }
                            });
                        } else {
                            rlRecommend.setOnClickListener(null);
                        }
                        aiHolder.llRecommendCard.addView(cardLayout);
                    }
                } else {
                    aiHolder.llRecommendCard.setVisibility(View.GONE);
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes must match getItemViewType: 1 is an own message, 2 is loading and 3 is an image
        // reply. Code 0, and any other value, falls to the text-reply layout.
        switch (viewType) {
            case 1:
                return new MyMsgQaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_my_msg_qa, parent, false));
            case 2:
                return new LoadingMsgQaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_loading_msg_qa, parent, false));
            case 3:
                return new AiImageMsgQaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_ai_img_msg_qa, parent, false));
            default:
                return new AiMsgQaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_ai_msg_qa, parent, false));

        }
    }

    /**
     * The annotated fields are assigned by the matching ViewBinding class, which looks each ID up
     * in the row view.
     */
    public class AiMsgQaViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.iv_header)
        public ImageView ivHeader;
        @BindView(R.id.tv_msg_time)
        public TextView tvMsgTime;
        @BindView(R.id.tv_msg)
        public TextView tvMsg;
        @BindView(R.id.ll_recommend_card)
        public LinearLayout llRecommendCard;

        public AiMsgQaViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class AiImageMsgQaViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.iv_header)
        public ImageView ivHeader;
        @BindView(R.id.tv_msg_time)
        public TextView tvMsgTime;
        @BindView(R.id.iv_img_msg)
        public ImageView ivMsgImg;

        public AiImageMsgQaViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MyMsgQaViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.tv_msg_time)
        public TextView tvMsgTime;
        @BindView(R.id.iv_send_msg_again)
        public ImageView ivSendMsgAgain;
        @BindView(R.id.tv_msg)
        public TextView tvMsg;

        public MyMsgQaViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ivLoadingView gets its animated background on each bind rather than when the holder is
     * created.
     */
    public class LoadingMsgQaViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.iv_header)
        public ImageView ivHeader;
        @BindView(R.id.iv_loading_msg)
        public ImageView ivLoadingView;

        public LoadingMsgQaViewHolder(View itemView) {
            super(itemView);
        }
    }
}
