package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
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
        switch (viewType) {
            case 2:
                return new QuestionHolder(context);
            case 3:
                return new TopicHolder(context);
            case 4:
                return new WikiHolder(context);
            default:
                return new PictureHolder(context);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchPGCBean bean = list.get(position);
        switch (getItemViewType(position)) {
            case 0:
                final ArticleResult article = bean.article;
                ((PictureHolder) holder).bind(context, article.image, article.title);
                holder.itemView.setOnClickListener(v -> { if (listener != null) listener.clickItemArticle(article, position); });
                break;
            case 2:
                final QuestionAnswerResult qa = bean.question;
                QuestionHolder q = (QuestionHolder) holder;
                final boolean answered = !TextUtils.isEmpty(qa.answer_id);
                q.question.setText(qa.title);
                q.answer.setText(answered ? qa.content : context.getString(R.string.to_answer));
                q.like.setText(String.valueOf(qa.vote_num));
                q.comment.setText(String.valueOf(qa.comment_num));
                q.question.setOnClickListener(v -> { if (listener != null) listener.clickItemQAQuestion(qa, position); });
                q.answer.setOnClickListener(v -> {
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
                ((TopicHolder) holder).content.setText(topic.content);
                holder.itemView.setOnClickListener(v -> { if (listener != null) listener.clickItemTopic(topic, position); });
                break;
            case 4:
                final WikiResult wiki = bean.wiki;
                ((WikiHolder) holder).name.setText(wiki.name);
                holder.itemView.setOnClickListener(v -> { if (listener != null) listener.clickItemWiki(wiki, position); });
                break;
            default:
                final PGCResult pgc = bean.pgc;
                ((PictureHolder) holder).bind(context, pgc.image, pgc.title);
                holder.itemView.setOnClickListener(v -> { if (listener != null) listener.clickItemPGC(pgc, position); });
        }
    }

    /** An article's or editors' article's card: picture and title. */
    static class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        PictureHolder(Context context) {
            super(View.inflate(context, R.layout.listitem_search_result_pgc, null));
            image = (ImageView) itemView.findViewById(R.id.search_pgc_iv_image);
            title = (TextView) itemView.findViewById(R.id.search_pgc_tv_title);
        }

        void bind(Context context, String picture, String text) {
            ImageLoadUtils.load(context, picture, image);
            title.setText(text);
        }
    }

    /** A question's card: the question, its answer (or "to answer") and the answer's vote and comment counts. */
    static class QuestionHolder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView answer;
        final TextView like;
        final TextView comment;

        QuestionHolder(Context context) {
            super(View.inflate(context, R.layout.listitem_search_result_questions_answers, null));
            question = (TextView) itemView.findViewById(R.id.search_result_questions_answers_tv_question);
            answer = (TextView) itemView.findViewById(R.id.search_result_questions_answers_tv_answers);
            like = (TextView) itemView.findViewById(R.id.search_result_questions_answers_tv_like);
            comment = (TextView) itemView.findViewById(R.id.search_result_questions_answers_tv_comment);
        }
    }

    /** A post's card: its text. */
    static class TopicHolder extends RecyclerView.ViewHolder {
        final HighlightTextView content;

        TopicHolder(Context context) {
            super(View.inflate(context, R.layout.listitem_search_result_topic, null));
            content = (HighlightTextView) itemView.findViewById(R.id.search_result_topic_tv_content);
        }
    }

    /** A wiki entry's card: its name. */
    static class WikiHolder extends RecyclerView.ViewHolder {
        final TextView name;

        WikiHolder(Context context) {
            super(View.inflate(context, R.layout.listitem_search_result_wiki, null));
            name = (TextView) itemView.findViewById(R.id.search_result_wiki_tv_extra_info);
        }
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
