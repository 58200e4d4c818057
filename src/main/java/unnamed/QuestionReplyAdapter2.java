/*
 * Binds a list of question replies: each row shows a header (asker portraits or the reply author),
 * like and comment controls, up to three image thumbnails and a nested list of sub-comments. The
 * nested list first shows at most two comments with a footer. Footer clicks and scrolling to the
 * end of the nested list fetch further pages through requestReplies into whichever nested adapter
 * the last footer click selected. Paging state (loadedCount, cursor, questionId, replyId,
 * replyType, subAdapter) lives on this outer adapter, so only one row is paged at a time, and a
 * footer click on another row restarts paging. The referrer, source and type setters should run
 * before rows bind, because convert copies their values into each nested adapter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.zone.bean.AlienCommentsBean;
import com.torlelia.zhensuo.module.zone.bean.CommentsBean;
import com.torlelia.zhensuo.module.zone.bean.QuestionReplyBean;
import com.torlelia.zhensuo.module.zone.ui.view.QuestionReplyFootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class QuestionReplyAdapter2 extends BaseQuickAdapter<QuestionReplyBean.ReplyDataBean, BaseViewHolder> {
    /**
     * Offset sent with each sub-reply request. It is also the flag read on success: 0 means the
     * page replaces the nested list, anything else appends to it.
     */
    public int loadedCount;
    public int questionId;
    public int replyId;
    public String sourceId;
    /**
     * Nested adapter that paged results are written into, chosen by the last footer click. The
     * footer compares it by identity to decide whether paging must restart.
     */
    public QuestionSubReplyAdapter subAdapter;
    /**
     * Paging token used only by type "5" requests. It is replaced by the offset returned with each
     * type "5" page, and cleared for other types and whenever paging restarts.
     */
    public String cursor = "";
    /**
     * Request type for loadReplies: "1" for rows of type "0" and "5" for other rows, as set by the
     * last footer click.
     */
    private String replyType = "1";
    public String businessId;
    public String referrer;
    public String referrerId;
    public String questionType;

    /**
     * Starts with null data; rows arrive later through the base adapter's data methods.
     */
    public QuestionReplyAdapter2() {
        super(R.layout.listitem_question_reply, null);
    }

    /**
     * Rebuilds every part of a recycled row from the item. Each visibility, margin and listener is
     * set on both branches so nothing carries over from the row the view showed before. It also
     * creates a fresh nested adapter per bind and wires its footer to the shared paging state.
     */
    @Override
    public void convert(final BaseViewHolder helper, final QuestionReplyBean.ReplyDataBean item) {
        final TextView username = (TextView) helper.getView(R.id.tv_user_name);
        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
        final ImageView iv_question_heart = (ImageView) helper.getView(R.id.iv_question_heart);
        final TextView tv_question_heart = (TextView) helper.getView(R.id.tv_question_heart);
        ImageView iv_question_comment = (ImageView) helper.getView(R.id.iv_question_comment);
        TextView tv_question_comment = (TextView) helper.getView(R.id.tv_question_comment);
        // Comment and like controls both depend on the same AppConfig.isPostAndComment() switch;
        // when it is false they are GONE rather than INVISIBLE.
        if (AppConfig.isPostAndComment()) {
            iv_question_comment.setVisibility(View.VISIBLE);
            tv_question_comment.setVisibility(View.VISIBLE);
        } else {
            iv_question_comment.setVisibility(View.GONE);
            tv_question_comment.setVisibility(View.GONE);
        }

        LinearLayout ll_comment_img = (LinearLayout) helper.getView(R.id.ll_img_comment);
        ImageView iv_first_comment_img = (ImageView) helper.getView(R.id.iv_first_comment_img);
        ImageView iv_second_comment_img = (ImageView) helper.getView(R.id.iv_second_comment_img);
        ImageView iv_third_comment_img = (ImageView) helper.getView(R.id.iv_third_comment_img);
        // A null or empty image list hides the whole thumbnail row; bindImages is only reached
        // with at least one image, which its switch relies on.
        if (item.images == null || item.images.size() == 0) {
            ll_comment_img.setVisibility(View.GONE);
        } else {
            bindImages(item, ll_comment_img, iv_first_comment_img, iv_second_comment_img, iv_third_comment_img);
        }
        ConstraintLayout rl = (ConstraintLayout) helper.getView(R.id.cl_adapter_background);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rl.getLayoutParams();
        // Only the first row gets a top margin. The else branch resets it, because a recycled view
        // that once showed row 0 would otherwise keep the margin.
        if (helper.getAdapterPosition() == 0) {
            params.setMargins(0, DensityUtils.dpToPx(10), 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        rl.setLayoutParams(params);
        final RecyclerView recycle_second = (RecyclerView) helper.getView(R.id.recycle_second);

        // A new layout manager is created on every bind and captured by the scroll listener below,
        // so the listener always measures this row's nested list.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);

        recycle_second.setLayoutManager(layoutManager);
        // When the nested list comes to rest on its last row and comments are expanded, the next
        // page is requested. loadReplies uses the target and type stored by the last footer
        // click.
        recycle_second.clearOnScrollListeners();
        recycle_second.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //识别到当前滑到最后位置，开始请求列表
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 && item.isCommentOpen) {
                    // Passes the outer loadedCount field, not a per-row value, so the request
                    // continues whatever row the last footer click selected.
                    loadReplies(loadedCount);
                }
            }
        });
        // item.type must be non-null here. Type "1" rows also need a non-null ask_info with a
        // non-null user_portraits list.
        if (item.type.equals("1")) {
            recycle_second.setBackgroundResource(com.selledex.cindy.R.color.white);
            recycle_second.setPadding(DensityUtils.dpToPx(0), DensityUtils.dpToPx(2), DensityUtils.dpToPx(10), DensityUtils.dpToPx(4));
            // Zero portraits hide all avatar views; more than four show the first four.
            switch (item.ask_info.user_portraits.size()) {
                case 0:
                    helper.getView(com.selledex.common.R.id.iv_avatar).setVisibility(View.GONE);
                    helper.getView(R.id.iv_answer_avatar_second).setVisibility(View.GONE);
                    helper.getView(R.id.iv_answer_avatar_third).setVisibility(View.GONE);
                    helper.getView(R.id.iv_answer_avatar_four).setVisibility(View.GONE);
                    break;
                case 1:
                    helper.getView(com.selledex.common.R.id.iv_avatar).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_answer_avatar_second).setVisibility(View.GONE);
                    helper.getView(R.id.iv_answer_avatar_third).setVisibility(View.GONE);
                    helper.getView(R.id.iv_answer_avatar_four).setVisibility(View.GONE);

                    Glide.with(mContext)
                            .load(item.ask_info.user_portraits.get(0))
                            .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                            .into((ImageView) helper.getView(com.selledex.common.R.id.iv_avatar));
                    break;
                case 2:
                    helper.getView(com.selledex.common.R.id.iv_avatar).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_answer_avatar_second).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_answer_avatar_third).setVisibility(View.GONE);
                    helper.getView(R.id.iv_answer_avatar_four).setVisibility(View.GONE);
                    Glide.with(mContext)
                            .load(item.ask_info.user_portraits.get(0))
                            .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                            .into((ImageView) helper.getView(com.selledex.common.R.id.iv_avatar));
                    Glide.with(mContext)
                            .load(item.ask_info.user_portraits.get(1))
                            .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                            .into((ImageView) helper.getView(R.id.iv_answer_avatar_second));
                    break;
                case 3:
                    helper.getView(com.selledex.common.R.id.iv_avatar).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_answer_avatar_second).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_answer_avatar_third).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_answer_avatar_four).setVisibility(View.GONE);

                    Glide.with(mContext)
                            .load(item.ask_info.user_portraits.get(0))
                            .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                            .into((ImageView) helper.getView(com.selledex.common.R.id.iv_avatar));
                    Glide.with(mContext)
                            .load(item.ask_info.user_portraits.get(1))
                            .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                            .into((ImageView) helper.getView(R.id.iv_answer_avatar_second));
                    Glide.with(mContext)
                            .load(item.ask_info.user_portraits.get(2))
                            .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                            .into((ImageView) helper.getView(R.id.iv_answer_avatar_third));

                    break;
                // Case 4 and default share one branch; with four or more portraits, indices 0 to 3
                // all exist, so get(3) is in range.
                case 4:
                default:
                    helper.getView(com.selledex.common.R.id.iv_avatar).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_answer_avatar_second).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_answer_avatar_third).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_answer_avatar_four).setVisibility(View.VISIBLE);

                    Glide.with(mContext)
                            .load(item.ask_info.user_portraits.get(0))
                            .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                            .into((ImageView) helper.getView(com.selledex.common.R.id.iv_avatar));
                    Glide.with(mContext)
                            .load(item.ask_info.user_portraits.get(1))
                            .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                            .into((ImageView) helper.getView(R.id.iv_answer_avatar_second));
                    Glide.with(mContext)
                            .load(item.ask_info.user_portraits.get(2))
                            .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                            .into((ImageView) helper.getView(R.id.iv_answer_avatar_third));
                    Glide.with(mContext)
                            .load(item.ask_info.user_portraits.get(3))
                            .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                            .into((ImageView) helper.getView(R.id.iv_answer_avatar_four));
                    break;

            }
            // Fills the such_person_answer format string with the asker's username and ask_cnt, in
            // that order.
            username.setText(String.format(mContext.getString(R.string.such_person_answer), item.ask_info.username, item.ask_info.ask_cnt));

            // A count of zero shows the fixed label instead of the digit 0; any other value shows
            // the number.
            int vote_cnt = item.vote_cnt;
            if(vote_cnt == 0){
                tv_question_heart.setText("点赞");
            }else{
                tv_question_heart.setText(String.valueOf(vote_cnt));
            }
        } else {
            // Every type other than "1" shows a single portrait from the reply itself and hides
            // the other three avatar slots. The nested list gets a rounded grey background and a
            // 10 dp left inset instead of white with none, and the count comes from favor_amount
            // instead of vote_cnt.
            username.setText(item.user_nickname);
            helper.getView(com.selledex.common.R.id.iv_avatar).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_answer_avatar_second).setVisibility(View.GONE);
            helper.getView(R.id.iv_answer_avatar_third).setVisibility(View.GONE);
            helper.getView(R.id.iv_answer_avatar_four).setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(item.user_portrait)
                    .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                    .into((ImageView) helper.getView(com.selledex.common.R.id.iv_avatar));
            recycle_second.setBackgroundResource(com.selledex.common.R.drawable.bg_f7f6fa_corner_4);
            recycle_second.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(2), DensityUtils.dpToPx(10), DensityUtils.dpToPx(4));

            int favor_amount = item.favor_amount;
            if(favor_amount == 0){
                tv_question_heart.setText("点赞");
            }else{
                tv_question_heart.setText(String.valueOf(favor_amount));
            }
        }
        // These ids are routed to the base adapter's item-child click listener, so taps on avatar,
        // name, heart, comment icon and content are handled by whoever registers that listener.
        helper.addOnClickListener(com.selledex.common.R.id.iv_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.iv_question_heart);
        helper.addOnClickListener(R.id.iv_question_comment);
        helper.addOnClickListener(R.id.tv_content);
        tv_content.setText(item.content);

        iv_question_heart.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        tv_question_heart.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);

        // The heart image depends only on is_voted, for both row types; the count beside it was
        // chosen above.
        if (item.is_voted) {//已点赞
            iv_question_heart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.heart_question_full));
        } else {//未点赞
            iv_question_heart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.heart_question_empty));
        }

        // A new nested adapter per bind means a rebound row never equals the stored subAdapter.
        // The next footer click on it therefore restarts paging from 0.
        final QuestionSubReplyAdapter subReplyAdapter = new QuestionSubReplyAdapter();

        recycle_second.setAdapter(subReplyAdapter);
        List<CommentsBean> comments = item.comments;
        // A null or empty comment list hides the nested list, although the footer logic below
        // still runs.
        if (comments != null) {
            recycle_second.setVisibility(comments.size() == 0 ? View.GONE : View.VISIBLE);
        } else {
            recycle_second.setVisibility(View.GONE);
        }
        final List visibleComments = new ArrayList();
        final QuestionReplyFootView footView = new QuestionReplyFootView(mContext);
        // Above two replies the collapsed view holds at most the first two comments plus a footer.
        // For example, reply_count 7 with three comments loaded keeps comments 0 and 1; with one
        // comment loaded it keeps just that one. isCommentOpen shows the full list instead.
        if (item.reply_count > 2) {
            visibleComments.clear();
            for (int i = 0; i < 2; i++) {
                // Guards against a null list or fewer than two comments being present.
                if (comments != null && comments.size() > i) {
                    visibleComments.add(comments.get(i));
                }
            }
            if (item.isCommentOpen) {
                subReplyAdapter.setNewData(comments);
            } else {
                subReplyAdapter.setNewData(visibleComments);
            }
            subReplyAdapter.addFooterView(footView);
            // The footer gets the total reply_count and how many comments are currently in the
            // collapsed list.
            footView.setFootviewNum(item.reply_count, visibleComments.size());
        } else {
            // With two or fewer replies the list is shown whole, with no footer, so no footer
            // click can start paging from this row.
            subReplyAdapter.setNewData(comments);
        }
        // The divider shows only on type "1" rows whose nested list has data.
        helper.getView(R.id.view_line).setVisibility(subReplyAdapter.getData().size() > 0 && item.type.equals("1") ? View.VISIBLE : View.GONE);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a button click with the referrer fields as they stand at click time, not at
                // bind time.
                HashMap<String, Object> map = new HashMap<>();
                map.put("page_name", "question_answer_comment_list");
                map.put("referrer_id", referrerId);
                map.put("referrer", referrer);
                map.put("business_id", businessId);
                map.put("button_name", "comment_num");
                StatisticsSDK.onEvent("on_click_button", map);
                // Switching to another row's nested adapter restarts paging from offset 0 with an
                // empty cursor.
                if (subAdapter != subReplyAdapter) {
                    loadedCount = 0;
                    cursor = "";
                }
                // Example with reply_count 25 on one row: successful clicks request offsets 0, 10
                // and 20, and loadedCount reaches 30. The next click takes the else branch and
                // collapses. With reply_count 5, one click expands and the next collapses.
                if (item.reply_count > loadedCount) {
                    footView.setCurrentNum(item.reply_count, loadedCount, true);
                    subAdapter = subReplyAdapter;
                    if (item.type.equals("0")) {
                        questionId = item.id;
                        replyId = item.reply_id;
                        replyType = "1";
                    } else {
                        // quality_question_id must hold a decimal integer, or Integer.parseInt
                        // throws NumberFormatException inside the click handler.
                        questionId = Integer.parseInt(item.quality_question_id);
                        replyId = item.id;
                        replyType = "5";
                    }
                    loadReplies(loadedCount);
                } else {
                    // Collapse: paging resets, and the nested list goes back to the first-two list
                    // built at bind time.
                    loadedCount = 0;
                    cursor = "";
                    footView.setCurrentNum(item.reply_count, loadedCount, false);
                    subReplyAdapter.setNewData(visibleComments);
                }
            }
        });
        // setId and setSourceId both receive sourceId. The item position is the adapter position
        // at bind time and is not refreshed if rows move later.
        subReplyAdapter.setId(sourceId);
        subReplyAdapter.setReferrer(referrer);
        subReplyAdapter.setReferrerId(referrerId);
        subReplyAdapter.setSourceId(sourceId);
        subReplyAdapter.setQuestionType(questionType);
        subReplyAdapter.setItemPosition(String.valueOf(helper.getAdapterPosition()));
    }

    /**
     * Type "5" calls the getAlienQuestionSubReply endpoint with the stored cursor and gets back an
     * AlienCommentsBean. Other types clear the cursor, call getQuestionSubReply and get back a
     * plain list. The loadedCount parameter is only the request offset; the success handler reads
     * and advances the field instead.
     */
    public final void requestReplies(int loadedCount, int questionId, int replyId, final QuestionSubReplyAdapter adapter, final String type) {
        Call call;
        if (type.equals("5")) {
            call = ApiClient2.getApi().getAlienQuestionSubReply(loadedCount, questionId, replyId, type, cursor);
        } else {
            // Clearing here keeps a cursor left over from a type "5" row out of the other
            // endpoint's request.
            cursor = "";
            call = ApiClient2.getApi().getQuestionSubReply(loadedCount, questionId, replyId, type, cursor);
        }
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                List comments;
                if (type.equals("5")) {
                    AlienCommentsBean alienCommentsBean = (AlienCommentsBean) data;
                    comments = alienCommentsBean.replies;
                    // The returned offset becomes the cursor for the next type "5" page, even when
                    // the page is empty.
                    cursor = alienCommentsBean.offset;
                } else {
                    comments = (List) data;
                }
                // A null or empty page changes nothing and does not advance loadedCount, so the
                // next scroll or click requests the same offset again.
                if (comments != null && comments.size() > 0) {
                    // Tests the field, so the first page after a reset replaces the collapsed
                    // comments instead of appending after them.
                    if (QuestionReplyAdapter2.this.loadedCount == 0) {
                        adapter.setNewData(comments);
                    } else {
                        if (adapter != null) {
                            adapter.addData(comments);
                        }
                    }
                    // Advances by a fixed 10 per non-empty page, whatever the number of comments
                    // returned.
                    QuestionReplyAdapter2.this.loadedCount = QuestionReplyAdapter2.this.loadedCount + 10;
                }
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
            }

            // Failures only show the server message as a toast; loadedCount and the nested list
            // stay as they were.
            @Override
            public void onError(int code, int error_code, String message) {
                //请求出错
                ToastUtils2.showToast(message);
            }
        });

    }

    /**
     * Binds one to three thumbnails. Unused slots are set INVISIBLE rather than GONE, so they keep
     * their space and the shown images stay at one third of the width. More than three images
     * show the first three, but all of them still go to the viewer.
     */
    public final void bindImages(final QuestionReplyBean.ReplyDataBean item, LinearLayout ll_comment_img, ImageView iv_first_comment_img, ImageView iv_second_comment_img, ImageView iv_third_comment_img) {
        // Set VISIBLE explicitly, because a recycled view may have had the row hidden by the
        // empty-image branch in convert.
        ll_comment_img.setVisibility(View.VISIBLE);
        switch (item.images.size()) {
            case 1:
                iv_first_comment_img.setVisibility(View.VISIBLE);
                iv_second_comment_img.setVisibility(View.INVISIBLE);
                iv_third_comment_img.setVisibility(View.INVISIBLE);
                ImageLoader2.getInstance().displayRoundImage(mContext, item.images.get(0).url, iv_first_comment_img, 4);
                break;
            case 2:
                iv_first_comment_img.setVisibility(View.VISIBLE);
                iv_second_comment_img.setVisibility(View.VISIBLE);
                iv_third_comment_img.setVisibility(View.INVISIBLE);
                ImageLoader2.getInstance().displayRoundImage(mContext, item.images.get(0).url, iv_first_comment_img, 4);
                ImageLoader2.getInstance().displayRoundImage(mContext, item.images.get(1).url, iv_second_comment_img, 4);
                break;
            case 3:
            default:
                iv_first_comment_img.setVisibility(View.VISIBLE);
                iv_second_comment_img.setVisibility(View.VISIBLE);
                iv_third_comment_img.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayRoundImage(mContext, item.images.get(0).url, iv_first_comment_img, 4);
                ImageLoader2.getInstance().displayRoundImage(mContext, item.images.get(1).url, iv_second_comment_img, 4);
                ImageLoader2.getInstance().displayRoundImage(mContext, item.images.get(2).url, iv_third_comment_img, 4);
                break;
        }
        //拼接所有图片，用于大图显示
        final StringBuffer joined = new StringBuffer();
        // Thumbnails load each image's url, but the viewer gets image_half values, joined with a
        // trailing comma. For example, two images give "a,b,".
        for (int i = 0; i < item.images.size(); i++) {
            joined.append(item.images.get(i).image_half).append(",");
        }
        //三张图等分屏幕宽度减去81dp后的空间
        float mHeight = (ScreenUtil.getScreenWidth() - DensityUtils.dpToPxExact(81)) / 3f;
        // Example: with getScreenWidth() 1080 and dpToPxExact(81) returning 243, the height is
        // (1080 - 243) / 3 = 279 px. The cast to int drops any fraction.
        iv_first_comment_img.getLayoutParams().height = (int) mHeight;
        iv_second_comment_img.getLayoutParams().height = (int) mHeight;
        iv_third_comment_img.getLayoutParams().height = (int) mHeight;

        // Each thumbnail opens the viewer at its own index into the joined list, so index 0 to 2
        // always matches the first three images.
        iv_first_comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageActivity(joined, 0);
            }
        });
        iv_second_comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageActivity(joined, 1);
            }
        });
        iv_third_comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageActivity(joined, 2);
            }
        });

    }


    /**
     * Passes the comma-joined images as a CharSequence extra named "images" with the start index
     * as "position", then starts ShowImageActivity from the adapter's context.
     */
    public final void openImageActivity(CharSequence imageUrls, int position) {
        //点击图片，打开大图
        Intent intent = new Intent(mContext, ShowImageActivity.class);
        intent.putExtra("images", imageUrls);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    /**
     * 根据id和reply_id加载当前页评论
     */
    public final void loadReplies(int loadedCount) {
        // Uses questionId, replyId, subAdapter and type as last set by a footer click.
        requestReplies(loadedCount, questionId, replyId, subAdapter, replyType);
    }

    /**
     * Each of these setters only stores a value. convert reads sourceId, referrer, referrerId and
     * questionType when a row binds, so they need to be set before rows bind to reach the nested
     * adapters.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * businessId is read only when a footer is clicked, so changing it later still affects the
     * next click event.
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setQuestionType(String type) {
        this.questionType = type;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }
}
