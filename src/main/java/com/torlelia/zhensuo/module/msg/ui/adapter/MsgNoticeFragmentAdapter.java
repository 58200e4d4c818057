/*
 * Feeds the message screen's notification list and picks one of three row layouts from each
 * NoticeItem's type: 0 is the about-you row, 2 to 6 share the comment/vote/answer row, and any
 * other value falls back to the push row. getItemViewType and onBindViewHolder apply the same
 * grouping, so a holder created for a position is always cast to the matching class when it is
 * bound. Each bind method fills its row from mBeans and installs click listeners that log
 * statistics, clear unread markers on the bean and open the target screen or deep link. The three
 * holder classes declare annotated view fields that the matching _ViewBinding classes fill and
 * clear.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.RoundRectLayout;
import com.torlelia.zhensuo.module.msg.bean.NoticeItem;
import com.torlelia.zhensuo.module.msg.ui.MsgAnswerListActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgCommentActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgNoticeAboutMeActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgVoteActivity;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgNoticeFragment;

import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.RouteNavigator;
import unnamed.ScreenUtils;

/**
 * Rows come from mBeans, the list held by GMRecyclerAdapter; every listener below reads it again
 * at click time instead of keeping a reference to the bean.
 */
public class MsgNoticeFragmentAdapter extends GMRecyclerAdapter<NoticeItem> {

    /**
     * Page name passed as the source to StatisticsUtils.trackClickItem when the about-you title
     * bar is tapped; no other handler reads it.
     */
    public String sourcePage;
    /**
     * Sent as referrer_link with both about-you click events; push and comment/vote/answer clicks
     * do not include it.
     */
    public String referrerLink;

    public MsgNoticeFragmentAdapter(@NonNull Context context, List<NoticeItem> nData, String sourcePage, String referrerLink) {
        super(context, nData);
        this.sourcePage = sourcePage;
        this.referrerLink = referrerLink;
    }

    /**
     * Tells the server that notification id has been read. The request is queued asynchronously
     * and both callbacks do nothing, so callers must update local state themselves. bindPushItem
     * does this before calling here, and a failed request still leaves the bean marked read
     * locally.
     */
    public final void markNoticeRead(int id) {
        ApiClient2.getApi().postNotificationRead(id).enqueue(new ResponseCallback<String>(1) {
            @Override
            public void onSuccess(int httpCode, String data, GMResponse<String> rsp) {
                //成功
            }

            @Override
            public void onError(int httpCode, int apiCode, String message) {
                //失败
            }

        });
    }

    /**
     * Logs taps on vote and answer rows under one shared event name; the fun value tells them
     * apart, with "votecollect" for votes and "reply" for answers.
     */
    public final void trackClickEvent(String fun) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("tab_name", "notification");
        parameters.put("fun", fun);
        StatisticsSDK.onEvent(
                "message_home_click_votecollect",
                parameters);
    }

    /**
     * Turns bean types into view types: 0 and 2 to 6 pass through unchanged and everything else
     * becomes 1. For example, a type of 7 or -1 gets the push layout. This keeps every view type
     * within the 0 to 6 range that onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        switch (mBeans.get(position).type) {
            case 0:
                return 0;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            default:
                return 1;

        }
    }

    /**
     * Dispatches on the raw bean type with the same grouping as getItemViewType, so the cast
     * always matches the holder created for that position; unknown types go to the push binder,
     * just like type 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (mBeans.get(position).type) {
            case 0:
                bindAboutYouItem((AboutYouViewHolder) viewHolder, position);
                break;
            case 1:
                bindPushItem((PushViewHolder) viewHolder, position);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                bindCommentVoteAnswerItem((CommentVoteAnswerViewHolder) viewHolder, position);
                break;
            default:
                bindPushItem((PushViewHolder) viewHolder, position);
                break;
        }
    }

    /**
     * Fills the about-you row and sets up two click targets: the title bar opens the about-you
     * list, and the content text follows the item's deep link. Both clear the unread badge on the
     * bean and on the view before leaving the screen.
     */
    public final void bindAboutYouItem(AboutYouViewHolder viewHolder, int position) {
        viewHolder.tv_title_all.setText(mBeans.get(position).top_title + "");
        // When title is empty, tv_title keeps whatever text it already had.
        if (!TextUtils.isEmpty(mBeans.get(position).title)) {
            viewHolder.tv_title.setText(mBeans.get(position).title + "");
        }
        viewHolder.tv_time.setText(mBeans.get(position).create_time + "");
        viewHolder.tv_content.setText(mBeans.get(position).content + "");
        //未读
        if (mBeans.get(position).unread_count > 0) {
            viewHolder.tv_aboutme_number.setVisibility(View.VISIBLE);
            viewHolder.tv_aboutme_number.setText(mBeans.get(position).unread_count + "");
        } else {
            viewHolder.tv_aboutme_number.setVisibility(View.GONE);
        }
        viewHolder.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, not the holder's current
                // adapter position.
                if (position == -1) return;
                if (mBeans == null || mBeans.size() == 0) return;

                // Statistics failures are caught so they never block navigation.
                try {
                    HashMap<String, Object> parameters = new HashMap<>();
                    parameters.put("msg_title", "about_me");
                    parameters.put("url", mBeans.get(position).url);
                    parameters.put("referrer_link", referrerLink);
                    StatisticsUtils.trackClickItem(sourcePage, "about_me", parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cleared before navigating, so the badge stays hidden when the row is bound again
                // on return.
                mBeans.get(position).unread_count = 0;
                viewHolder.tv_aboutme_number.setVisibility(View.GONE);
                //关于你
                startActivity(
                        new Intent(mContext, MsgNoticeAboutMeActivity.class),
                        viewHolder.rl_title
                );
            }
        });

        viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == -1) return;
                if (mBeans == null || mBeans.size() == 0) return;

                try {
                    HashMap<String, Object> parameters = new HashMap<>();
                    parameters.put("msg_title", "about_me");
                    parameters.put("url", mBeans.get(position).url);
                    parameters.put("referrer_link", referrerLink);
                    StatisticsSDK.onEvent(
                            "message_home_notification_click_item",
                            parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String url = mBeans.get(position).url;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (!url.startsWith("selledex://")) {
                    //不是本应用的schema
                    return;
                }
                mBeans.get(position).unread_count = 0;
                viewHolder.tv_aboutme_number.setVisibility(View.GONE);
                try {
                    Uri uri = Uri.parse(url);
                    // Links the in-app router accepts are routed inside the current activity; all
                    // others are handed to the system as ACTION_VIEW. Any failure while parsing,
                    // routing or starting is caught and printed.
                    if (RouteNavigator.canRoute(uri) && view.getContext() instanceof BaseActivity) {
                        RouteNavigator.getInstance().route((BaseActivity) mContext, url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                        uri),
                                viewHolder.tv_content
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills a comment, vote or answer summary row. The last row of the list swaps its divider line
     * for a bottom rectangle: with 5 beans, position 4 shows the rectangle and positions 0 to 3
     * show the line.
     */
    public final void bindCommentVoteAnswerItem(CommentVoteAnswerViewHolder viewHolder, int position) {
        if (position == mBeans.size() - 1) {
            viewHolder.view_bottomrectange.setVisibility(View.VISIBLE);
            viewHolder.view_bottomline.setVisibility(View.GONE);
        } else {
            viewHolder.view_bottomrectange.setVisibility(View.GONE);
            viewHolder.view_bottomline.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_title_all.setText(mBeans.get(position).title);
        // Only an exact zero hides the count; any other value is shown as text.
        if (mBeans.get(position).unread_count == 0) {
            viewHolder.tv_number.setVisibility(View.GONE);
        } else {
            viewHolder.tv_number.setVisibility(View.VISIBLE);
            viewHolder.tv_number.setText(mBeans.get(position).unread_count + "");
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == -1) return;
                if (mBeans == null || mBeans.size() == 0) return;
                // Set before the login check, so the notice fragment is flagged for refresh even
                // when the tap leads to the login screen.
                MsgNoticeFragment.needRefresh = true;

                // Logged-in users go to the list for the row's type; everyone else is sent to
                // login, which requires mContext to be a BaseActivity.
                if (BaseActivity.isLogin()) {
                    // Types 3 and 5 share the vote screen, and types 4 and 6 share the answer
                    // list; type 2 opens comments without logging a statistics event.
                    switch (mBeans.get(position).type) {
                        case 2:
                            //被评论
                            startActivity(
                                    new Intent(mContext, MsgCommentActivity.class),
                                    viewHolder.tv_number
                            );
                            break;
                        case 3:
                        case 5:
                            //被投票
                            trackClickEvent("votecollect");

                            startActivity(
                                    new Intent(mContext, MsgVoteActivity.class),
                                    viewHolder.tv_number
                            );
                            break;
                        case 4:
                        case 6:
                            trackClickEvent("reply");

                            //被回答
                            startActivity(
                                    new Intent(mContext, MsgAnswerListActivity.class),
                                    viewHolder.tv_number
                            );
                            break;
                    }
                } else {
                    ((BaseActivity) mContext).startLogin();
                }
            }
        });
    }

    /**
     * Fills a push notification row with a title, an optional body, an optional banner image and a
     * red unread dot driven by is_view. It then makes the whole row open the item's deep link.
     */
    public final void bindPushItem(PushViewHolder viewHolder, int position) {
        viewHolder.tv_time.setText(mBeans.get(position).create_time + "");
        // When both first_title and content are present, the row shows a bold title over normal
        // body text. Otherwise the body is hidden and the bold title shows first_title, or content
        // when first_title is empty.
        if (mBeans.get(position).first_title != null && !TextUtils.isEmpty(mBeans.get(position).first_title)
                && mBeans.get(position).content != null && !TextUtils.isEmpty(mBeans.get(position).content)) {
            viewHolder.tv_title_all.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            // Typefaces are set on every bind because holders are reused for different rows.
            viewHolder.tv_title_all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            viewHolder.tv_title_all.setText(mBeans.get(position).first_title);
            viewHolder.tv_content.setText(mBeans.get(position).content);

        } else {
            viewHolder.tv_title_all.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setVisibility(View.GONE);
            viewHolder.tv_title_all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            String title = (mBeans.get(position).first_title != null && !TextUtils.isEmpty(mBeans.get(position).first_title)) ? mBeans.get(position).first_title : mBeans.get(position).content;
            viewHolder.tv_title_all.setText(title);
        }
        if (!TextUtils.isEmpty(mBeans.get(position).image)) {
            viewHolder.gif_pic.setVisibility(View.VISIBLE);
            // The banner spans the screen width minus 15dp on each side, with a 2:1 ratio. On a
            // 1080px screen where 15dp is 45px, the width is 1080 - 90 = 990 and the height is
            // 495.
            viewHolder.gif_pic.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(15.0F) * 2;
            viewHolder.gif_pic.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(15.0F) * 2) * 0.5);
            Glide.with(mContext).load(mBeans.get(position).image).into(viewHolder.gif_pic);
        } else {
            viewHolder.gif_pic.setVisibility(View.GONE);
        }
        // The dot shows until this notification is opened from the row.
        if (!mBeans.get(position).is_view) {
            viewHolder.iv_redpoint.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_redpoint.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == -1) return;
                if (mBeans == null || mBeans.size() == 0) return;

                try {
                    HashMap<String, Object> parameters = new HashMap<>();
                    parameters.put("msg_title", mBeans.get(position).top_title);
                    parameters.put("url", mBeans.get(position).url);
                    StatisticsSDK.onEvent(
                            "message_home_notification_click_item",
                            parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String url = mBeans.get(position).url;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Same scheme rule as the about-you content link; a rejected url leaves the dot
                // and the read state unchanged.
                if (!url.startsWith("selledex://")) {
                    //不是本应用的schema
                    return;
                }
                try {
                    Uri uri = Uri.parse(url);
                    startActivity(new Intent(Intent.ACTION_VIEW,
                                    uri),
                            viewHolder.tv_content
                    );
                    // Read state is recorded only after startActivity returns without throwing, so
                    // a failed launch keeps the dot and skips the server call.
                    if (!mBeans.get(position).is_view) {
                        mBeans.get(position).is_view = true;
                        viewHolder.iv_redpoint.setVisibility(View.GONE);
                        markNoticeRead(mBeans.get(position).id);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates the layout for a view type produced by getItemViewType; each layout's ids match the
     * binding of the holder built here. A type outside 0 to 6 would return null, but
     * getItemViewType never produces one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GMRecyclerAdapter.BaseViewHolder recyclerViewHolder = null;
        switch (viewType) {
            case 0:
                recyclerViewHolder = new AboutYouViewHolder(View.inflate(mContext, R.layout.listitem_notice, null));
                break;
            case 1:
                recyclerViewHolder = new PushViewHolder(View.inflate(mContext, R.layout.listitem_notice_fragmentuse_other, null));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                recyclerViewHolder = new CommentVoteAnswerViewHolder(View.inflate(mContext, R.layout.listitem_notice_comment_vote_answer, null));
                break;
        }
        return recyclerViewHolder;
    }

    /**
     * Holder for type 0; its fields are set by the matching _ViewBinding class and cleared by that
     * class's unbind.
     */
    public class AboutYouViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.noticeItem_rl_title)
        public RelativeLayout rl_title;
        @BindView(R.id.noticeItem_tv_title_all)
        public TextView tv_title_all;
        @BindView(R.id.noticeItem_tv_aboutmenumber)
        public TextView tv_aboutme_number;
        @BindView(R.id.noticeItem_tv_title)
        public TextView tv_title;
        @BindView(R.id.noticeItem_tv_time)
        public TextView tv_time;
        @BindView(R.id.noticeItem_tv_content)
        public TextView tv_content;

        public AboutYouViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder shared by types 2 to 6; the two plain View fields only switch between the divider
     * line and the bottom rectangle.
     */
    public class CommentVoteAnswerViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.comment_vote_tv_title_all)
        public TextView tv_title_all;
        @BindView(R.id.comment_vote_tv_aboutmenumber)
        public TextView tv_number;
        @BindView(R.id.comment_vote_iv_title)
        public ImageView iv_title;
        @BindView(R.id.comment_vote_line)
        public View view_bottomline;
        @BindView(R.id.comment_vote_bottomrectange)
        public View view_bottomrectange;

        public CommentVoteAnswerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for type 1 and for every unknown type.
     */
    public class PushViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        public PushViewHolder(View view) {
            super(view);
            // rl_pic must already be bound when super returns, because it is dereferenced here to
            // set the banner container's round mode.
            rl_pic.setRoundMode(1);
        }

        @BindView(R.id.noticeItem_tv_title_all)
        public TextView tv_title_all;
        @BindView(R.id.noticeItem_tv_time)
        public TextView tv_time;
        @BindView(R.id.noticeItem_tv_content)
        public TextView tv_content;
        @BindView(R.id.noticeItem_gif_pic)
        public ImageView gif_pic;
        @BindView(R.id.notice_iv_redpoint)
        public ImageView iv_redpoint;
        @BindView(R.id.noticeItem_rl_gif_pic)
        public RoundRectLayout rl_pic;

    }

}
