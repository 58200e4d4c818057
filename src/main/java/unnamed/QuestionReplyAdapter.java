/*
 * Binds each reply row in a question's reply list: user name, round-cropped avatar, content, like
 * count and heart icon, plus a nested RecyclerView of sub-comments driven by its own
 * CommentAdapter2. When a reply has more than two sub-comments, only the first two show, with a
 * footer; tapping the footer logs a statistics event and fetches pages of sub-comments through
 * loadSubReplies. Scrolling an expanded nested list to its end loads the next page through
 * loadPage. The adapter-wide fields questionId, replyId, replyAdapter and loadedCount record which
 * reply is being expanded and how far paging has reached, so one expansion is tracked at a time
 * across all rows.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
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
import com.torlelia.zhensuo.common.http.Api;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.zone.bean.CommentsBean;
import com.torlelia.zhensuo.module.zone.bean.QuestionReplyBean;
import com.torlelia.zhensuo.module.zone.ui.view.QuestionReplyFootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class QuestionReplyAdapter extends BaseQuickAdapter<QuestionReplyBean.ReplyDataBean,BaseViewHolder > {
    public String referrer;
    public String referrerId;
    public int questionId;
    public int replyId;
    /**
     * Offset sent as the page argument of the next sub-reply request. It is reset to 0 when a
     * different reply's footer is tapped or when the list collapses, and grows by 10 after each
     * successful non-null response, e.g. 0, then 10, then 20.
     */
    public int loadedCount;
    /**
     * Nested adapter of the reply currently being expanded; the footer click compares it by
     * identity to detect a switch to another reply.
     */
    public CommentAdapter2 replyAdapter;
    public String topicId;
    public String sourceType;
    public String businessId;

    public QuestionReplyAdapter() {
        super(R.layout.listitem_diary_topic_reply, null);
    }

    @Override
    public void convert(BaseViewHolder helper, final QuestionReplyBean.ReplyDataBean item) {
        TextView tvUserName = (TextView) helper.getView(R.id.tv_user_name);
        TextView tvQuestionContent = (TextView) helper.getView(R.id.tv_content);
        ImageView ivQuestionHeart = (ImageView) helper.getView(R.id.iv_question_heart);
        TextView tvQuestionHeart = (TextView) helper.getView(R.id.tv_question_heart);
        ImageView ivQuestionComment = (ImageView) helper.getView(R.id.iv_question_comment);
        TextView tvQuestionComment = (TextView) helper.getView(R.id.tv_question_comment);

        // The comment icon and count are shown or hidden together, following
        // AppConfig.isPostAndComment().
        if(AppConfig.isPostAndComment()){
            ivQuestionComment.setVisibility(View.VISIBLE);
            tvQuestionComment.setVisibility(View.VISIBLE);
        }else {
            ivQuestionComment.setVisibility(View.GONE);
            tvQuestionComment.setVisibility(View.GONE);
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) helper.getView(R.id.cl_adapter_background);
        RecyclerView.LayoutParams params_alert = (RecyclerView.LayoutParams) constraintLayout.getLayoutParams();
        // Only the first row gets a 10dp top margin; the else branch resets it because a recycled
        // row may still carry the margin from position 0.
        if (helper.getAdapterPosition()== 0) {
            params_alert.setMargins(0, DensityUtils.dpToPx(10.0F), 0, 0);
        } else {
            params_alert.setMargins(0, 0, 0, 0);
        }
        constraintLayout.setLayoutParams(params_alert);

        RecyclerView replyCommentRecyclerView = (RecyclerView) helper.getView(R.id.recycle_second);
        LinearLayoutManager replyCommentLinearLayoutManager = new LinearLayoutManager(
            mContext, LinearLayoutManager.VERTICAL, false);
        replyCommentRecyclerView.setLayoutManager(replyCommentLinearLayoutManager);
        // The view holder is reused across items, so earlier scroll listeners are removed first;
        // otherwise each rebind would add another listener and trigger repeated loads.
        replyCommentRecyclerView.clearOnScrollListeners();
        replyCommentRecyclerView
            .addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int lastVisibleItem = replyCommentLinearLayoutManager.findLastVisibleItemPosition();
                        // When scrolling settles with the last nested item visible and this reply
                        // expanded, the next page loads. loadPage uses the shared questionId,
                        // replyId and replyAdapter, which belong to the reply whose footer was
                        // tapped last.
                        if (lastVisibleItem >= replyCommentLinearLayoutManager.getItemCount() - 1 && item.isCommentOpen) {
                            loadPage(loadedCount);
                        }
                    }
                }
            });

        tvUserName.setText(item.user.user_nickname);
        CircleCropTransform transform=new CircleCropTransform();
        Glide.with(mContext)
            .load(item.user.user_portrait)
            .apply(GlideOptions.bitmapTransform(transform))
            .into((ImageView) helper.getView(com.selledex.common.R.id.iv_avatar));
            helper.addOnClickListener(com.selledex.common.R.id.iv_avatar);
            helper.addOnClickListener(R.id.tv_user_name);
            helper.addOnClickListener(R.id.iv_question_heart);
            helper.addOnClickListener(R.id.iv_question_comment);

            helper.addOnClickListener(R.id.tv_content);
        tvQuestionContent.setText(item.content);
            ivQuestionHeart.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
            tvQuestionHeart.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        // Zero likes shows a fixed text label instead of the number.
        if (item.favor_amount == 0){
            tvQuestionHeart.setText("点赞");
        }else {
            tvQuestionHeart.setText(String.valueOf(item.favor_amount));
        }
        if (item.is_voted){
            ivQuestionHeart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.heart_question_full));
        }else {
            ivQuestionHeart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.heart_question_empty));
        }
        // A fresh nested adapter is built on every bind, so the nested list is rebuilt from
        // item.comments each time.
        CommentAdapter2 Adapter = new CommentAdapter2();
        replyCommentRecyclerView.setAdapter(Adapter);

        List<CommentsBean> dataLists = item.comments;
        if (dataLists != null) {
            replyCommentRecyclerView.setVisibility(dataLists.size() == 0 ? View.GONE : View.VISIBLE);
        } else {
            replyCommentRecyclerView.setVisibility(View.GONE);
        }
        List<CommentsBean> thumbnailList = new ArrayList<>();
        final QuestionReplyFootView footview = new QuestionReplyFootView(mContext);
        // With more than two replies, up to the first two loaded comments form the collapsed
        // preview, e.g. reply_count 5 with three comments loaded gives a two-item preview. The
        // footer is attached only in this branch.
        if (item.reply_count > 2) {
            thumbnailList.clear();
            for (int i = 0; i < 2; i++) {
                if (dataLists != null && dataLists.size() > i) {
                    thumbnailList.add(dataLists.get(i));
                }
            }
            // An expanded reply shows every loaded comment instead of the preview.
            if (item.isCommentOpen) {
                Adapter.setNewData(dataLists);
            } else {
                Adapter.setNewData(thumbnailList);
            }
            Adapter.addFooterView(footview);
            footview.setFootview(item.reply_count);
        }else {
            Adapter.setNewData(dataLists);
        }

        //展开当前Reply下面所有的评论
        footview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("page_name", "question_answer_comment_list");
                map.put("referrer_id", referrerId);
                map.put("referrer", referrer);
                map.put("business_id", businessId);
                map.put("button_name", "comment_num");
                StatisticsSDK.onEvent("on_click_button", map);
                // Tapping a different reply's footer restarts paging from offset 0 for that reply.
                if (replyAdapter != Adapter) {
                    loadedCount = 0;
                }
                // While more replies remain, this reply becomes the active one and the page at
                // loadedCount is fetched. Once all are loaded the list collapses back to the
                // preview, e.g. with reply_count 25, after three loads loadedCount is 30, so the
                // next tap collapses.
                if (item.reply_count > loadedCount) {
                    footview.setCurrentNum(item.reply_count, loadedCount, true);
                    questionId = item.id;
                    replyId = item.reply_id;
                    replyAdapter = Adapter;
                    loadSubReplies(loadedCount,item.id,item.reply_id,Adapter);
                } else {
                    loadedCount = 0;
                    footview.setCurrentNum(item.reply_count, loadedCount, false);
                    Adapter.setNewData(thumbnailList);
                }
            }
        });



        // Hands the adapter's tracking strings and this row's position to the nested adapter.
        Adapter.setNickname(topicId);
        Adapter.setNickname(topicId);
        Adapter.setContent(referrer);
        Adapter.setReplyText(referrerId);
        Adapter.setAtUserUrl(topicId);
        Adapter.setAtNickname(sourceType);
        Adapter.setCommentUserUrl(String.valueOf(helper.getAdapterPosition()));
    }

    /**
     * Fetches a page for the reply recorded as active by the last footer tap.
     */
    public final void loadPage(int pageNum) {
        loadSubReplies(pageNum, questionId, replyId,replyAdapter);
    }

    //拿二级评论
        public final void loadSubReplies(int page, int questionId, int replyId,CommentAdapter2 adapter) {
        Api apiService = ApiClient2.getApi();
        Call<GMResponse<List<CommentsBean>>> call = apiService.
            getQuestionSubReply(page, questionId, replyId, "4", "");
        call.enqueue(new ResponseCallback<List<CommentsBean>>(0){
            @Override
            public void onSuccess(int code, List<CommentsBean> data, GMResponse<List<CommentsBean>> response) {
                List<CommentsBean> listBeans = data;
                if(listBeans!=null){
                    // At offset 0 the response replaces the nested list; otherwise it is appended.
                    // The offset advances by 10 after any non-null response, whatever its size.
                    if(loadedCount==0){
                        adapter.setNewData(listBeans);
                    }else if(adapter != null){
                        adapter.addData(listBeans);
                    }
                    loadedCount = loadedCount+10;
                }
            }

            @Override
            public void onError(int code, int err, String message) {
                // On error only a toast is shown; loadedCount stays unchanged, so the same page is
                // requested again next time.
                ToastUtils2.showToast(message);
            }

            @Override
            public void onComplete(int code, Call<GMResponse<List<CommentsBean>>> call) {
                super.onComplete(code, call);
            }
        });
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }

    public void setTopicId(String s) {
        this.topicId = s;
    }
}
