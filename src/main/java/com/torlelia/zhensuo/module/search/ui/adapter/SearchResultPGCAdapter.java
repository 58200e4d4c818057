package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.ArticleResult;
import com.torlelia.zhensuo.module.search.bean.PGCResult;
import com.torlelia.zhensuo.module.search.bean.QuestionAnswerResult;
import com.torlelia.zhensuo.module.search.bean.SearchPGCBean;
import com.torlelia.zhensuo.module.search.bean.WikiResult;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;

import java.util.List;

import unnamed.ImageLoadUtils;

/**
 * The cards of the "more information" list, one kind a card: articles and editors' articles
 * (picture and title), questions (the question, its answer or a "to answer" line), posts and wiki
 * entries. A tap hands the card's entry to the listener.
 */
public class SearchResultPGCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String[] TYPES = {"article", "pgc", "question", "topic", "wiki"};
    private static final int[] LAYOUTS = {R.layout.listitem_search_result_pgc, R.layout.listitem_search_result_pgc,
            R.layout.listitem_search_result_questions_answers, R.layout.listitem_search_result_topic,
            R.layout.listitem_search_result_wiki};

    private final Context context;
    private final List<SearchPGCBean> list;
    private onClickItemListener listener;

    public SearchResultPGCAdapter(Context context, List<SearchPGCBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickItemListener(onClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** The index of the card's type in TYPES; an unknown type shows as an editors' article. */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(list.get(position).type)) {
                return i;
            }
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(View.inflate(context, LAYOUTS[viewType], null)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchPGCBean bean = list.get(position);
        View row = holder.itemView;
        switch (getItemViewType(position)) {
            case 0:
                final ArticleResult article = bean.article;
                bindPicture(row, article.image, article.title);
                row.setOnClickListener(v -> { if (listener != null) listener.clickItemArticle(article, position); });
                break;
            case 2:
                final QuestionAnswerResult qa = bean.question;
                ((TextView) row.findViewById(R.id.search_result_questions_answers_tv_question)).setText(qa.title);
                TextView answer = (TextView) row.findViewById(R.id.search_result_questions_answers_tv_answers);
                boolean answered = !TextUtils.isEmpty(qa.answer_id);
                answer.setText(answered ? qa.content : context.getString(R.string.to_answer));
                ((TextView) row.findViewById(R.id.search_result_questions_answers_tv_like)).setText(String.valueOf(qa.vote_num));
                ((TextView) row.findViewById(R.id.search_result_questions_answers_tv_comment)).setText(String.valueOf(qa.comment_num));
                row.findViewById(R.id.search_result_questions_answers_tv_question).setOnClickListener(v -> {
                    if (listener != null) listener.clickItemQAQuestion(qa, position);
                });
                answer.setOnClickListener(v -> {
                    if (listener == null) {
                        return;
                    }
                    if (answered) {
                        listener.clickItemQAAnswer(qa, position);
                    } else {
                        listener.clickItemQAToAddAnswer(qa, position);
                    }
                });
                break;
            case 3:
                final TopicItem topic = bean.topic;
                ((TextView) row.findViewById(R.id.search_result_topic_tv_content)).setText(topic.content);
                row.setOnClickListener(v -> { if (listener != null) listener.clickItemTopic(topic, position); });
                break;
            case 4:
                final WikiResult wiki = bean.wiki;
                ((TextView) row.findViewById(R.id.search_result_wiki_tv_extra_info)).setText(wiki.name);
                row.setOnClickListener(v -> { if (listener != null) listener.clickItemWiki(wiki, position); });
                break;
            default:
                final PGCResult pgc = bean.pgc;
                bindPicture(row, pgc.image, pgc.title);
                row.setOnClickListener(v -> { if (listener != null) listener.clickItemPGC(pgc, position); });
        }
    }

    private void bindPicture(View row, String image, String title) {
        ImageLoadUtils.load(context, image, (ImageView) row.findViewById(R.id.search_pgc_iv_image));
        ((TextView) row.findViewById(R.id.search_pgc_tv_title)).setText(title);
    }

    public interface onClickItemListener {
        void clickItemArticle(ArticleResult data, int position);

        void clickItemPGC(PGCResult data, int position);

        void clickItemQAAnswer(QuestionAnswerResult data, int position);

        void clickItemQAQuestion(QuestionAnswerResult data, int position);

        void clickItemQAToAddAnswer(QuestionAnswerResult data, int position);

        void clickItemTopic(TopicItem data, int position);

        void clickItemWiki(WikiResult data, int position);
    }
}
