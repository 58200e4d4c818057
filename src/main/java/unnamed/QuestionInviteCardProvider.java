package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.RecommendBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

/**
 * A zone's question that waits for answers (card type 29 of the question tab): its title, how
 * many answered, and a call to answer it; a tap opens the question on its answers.
 */
public class QuestionInviteCardProvider extends BaseCardAdapter<RecommendBean, QuestionInviteCardProvider.InviteViewHolder> {
    public String fallbackTabName;
    public String tabName;
    public String tagId;

    public QuestionInviteCardProvider(String group, String tabName, String tagId) {
        this.fallbackTabName = group;
        this.tabName = tabName;
        this.tagId = tagId;
    }

    @Override
    public InviteViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new InviteViewHolder(inflater.inflate(R.layout.listitem_question_invite, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InviteViewHolder holder, @NonNull RecommendBean bean, int position) {
        holder.titleText.setText(bean.title);
        holder.answerNumText.setText(holder.itemView.getResources().getString(R.string.question_invite_answer_num, bean.answer_num));
    }

    @Override
    public void onCardItemClick(View view, RecommendBean bean, int position) {
        if (TextUtils.isEmpty(bean.question_id)) {
            return;
        }
        StatisticsUtils.trackCardClick(ActivityLauncher.getPageInfo(view).pageName, TextUtils.isEmpty(tabName) ? fallbackTabName : tabName,
                "", "card", ActivityLauncher.getPageInfo(view).referrerId, ActivityLauncher.getPageInfo(view).referrerId,
                position, bean.question_id, "", bean.exposure);
        Bundle bundle = new Bundle();
        bundle.putString("question_id", bean.question_id);
        bundle.putString("type", "answer");
        startActivity(new Intent(view.getContext(), QuestionDetailActivity.class).putExtras(bundle), view);
    }

    public static class InviteViewHolder extends GMRecyclerAdapter.ItemViewHolder {
        public TextView titleText;
        public TextView answerNumText;

        public InviteViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_question_invite_title);
            answerNumText = (TextView) itemView.findViewById(R.id.tv_question_invite_answer_num);
        }
    }
}
