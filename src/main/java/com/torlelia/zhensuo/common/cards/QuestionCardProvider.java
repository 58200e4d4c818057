/*
 * Renders question cards in a recycler list and routes taps on them to other screens.
 * onCreateViewHolder inflates the card layout, and onBindViewHolder hands each bean to bindCard,
 * which fills the header, badge, image, title, content and answer count and installs click
 * listeners. A tap on the card records a click statistic and opens the question detail. Taps on
 * the answer row or answer label open the same screen with the keyboard requested, but only for a
 * signed-in user, and a tap on the avatar opens the home page screen for the card's user id. The
 * public hideUserInfo and showTopType flags are read on every bind.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.QuestionCardBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.ActivityLauncher;
import unnamed.ScreenUtils;

public class QuestionCardProvider extends BaseCardAdapter<QuestionCardBean, QuestionCardProvider.QuestionCardViewHolder> {

    /**
     * Card width in pixels is the screen width minus 15 dp of margin on each side, computed once
     * when the provider is created; bindCard derives the image height from it.
     */
    public int cardWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(15.0F) * 2;
    /**
     * When true, the avatar, nickname and level view are hidden; the describe line stays visible.
     */
    public boolean hideUserInfo;
    /**
     * The badge shows only when this is true and the bean's top_type is non-zero.
     */
    public boolean showTopType;

    public final void bindCard(QuestionCardViewHolder holder, final QuestionCardBean bean) {
        // A null bean collapses the whole card instead of leaving the content of a recycled holder
        // on screen.
        if (bean == null) {
            holder.ll_root.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored explicitly because a recycled holder may have been hidden by an
        // earlier null bean.
        holder.ll_root.setVisibility(View.VISIBLE);
        bindAvatar(holder.iv_avatar, bean.user_portrait, bean.user_id);
        holder.tv_nickname.setText(bean.user_name);
        holder.tv_nickname.setVisibility(hideUserInfo ? View.GONE : View.VISIBLE);
        holder.ulv_userlevel.setUserLevel(bean.user_level);
        holder.ulv_userlevel.setVisibility(hideUserInfo ? View.GONE : View.VISIBLE);
        // An empty describe falls back to the ask_question string.
        holder.tv_describe.setText(TextUtils.isEmpty(bean.describe) ? getAdapter().getContext().getString(R.string.ask_question) : bean.describe);

        bindTopType(holder.tvTopType, bean.top_type);

        if (!TextUtils.isEmpty(bean.image)) {
            holder.rl_img.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.img_questions.getLayoutParams();
            // Image height keeps an 8:23 ratio to the card width using integer division. For
            // example, a 1080 px screen where 15 dp is 45 px gives cardWidth 990 and a height of
            // 990*8/23 = 344 px.
            holder.img_questions.getLayoutParams().height = cardWidth * 8 / 23;
            ImageLoader.getInstance().displayImage(bean.image, holder.img_questions, Constants.displayOptions);
            holder.img_questions.setLayoutParams(params);
        } else {
            holder.rl_img.setVisibility(View.GONE);
        }
        holder.tv_title.setVisibility(TextUtils.isEmpty(bean.title) ? View.GONE : View.VISIBLE);
        holder.tv_title.setText(bean.title);
        holder.tv_content.setVisibility(!TextUtils.isEmpty(bean.content) ? View.VISIBLE : View.GONE);
        holder.tv_content.setText(bean.content);
        // An empty count or "0" shows the answer_zero string; any other value, such as "12", is
        // shown as given.
        holder.tv_answer_num.setText(!TextUtils.isEmpty(bean.answer_num) && !TextUtils.equals("0", bean.answer_num)
                ? bean.answer_num : getAdapter().getContext().getString(R.string.answer_zero));
        // Listeners are set on every bind so they capture the current bean's question_id, not the
        // one from an earlier use of the recycled holder.
        holder.ll_answer_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAnswerEditor(bean.question_id, view);
            }
        });
        holder.tv_answer_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAnswerEditor(bean.question_id, view);
            }
        });
    }

    /**
     * Returns without navigating when checkLogin fails. Otherwise it opens the question detail
     * with the same question_id and type extras as openQuestionDetail, plus show_keyboard "1".
     */
    public final void openAnswerEditor(String questionId, View view) {
        if (!checkLogin()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("question_id", questionId);
        bundle.putString("type", "answer");
        bundle.putString("show_keyboard", "1");
        startActivity(new Intent(getAdapter().getContext(), QuestionDetailActivity.class).putExtras(bundle), view);
    }

    // Opens the login screen when the user is not signed in.
    public final boolean checkLogin() {
        // Returns true only when signed in. A context that is not a BaseActivity gets no login
        // screen, but the result is still false.
        if (BaseActivity.isLogin()) {
            return true;
        }
        if (getAdapter().getContext() instanceof BaseActivity) {
            ((BaseActivity) getAdapter().getContext()).startLogin();
        }
        return false;
    }

    public final void bindTopType(TextView tvTopType, int topType) {
        // The showTopType flag is applied first; a zero topType then hides the badge regardless of
        // the flag.
        tvTopType.setVisibility(showTopType ? View.VISIBLE : View.GONE);
        if (topType == 0) {
            tvTopType.setVisibility(View.GONE);
            return;
        }
        // Each of 1, 2 and 3 selects its own icon and label. Any other non-zero value leaves no
        // icon and empty text, which is still visible when showTopType is true.
        Drawable drawable = null;
        String tag = "";
        if (topType == 3) {
            drawable = getAdapter().getContext().getResources().getDrawable(R.drawable.icon_question_top_activity);
            tag = getAdapter().getContext().getString(R.string.answer_question_top_activity);
        } else if (topType == 1) {
            drawable = getAdapter().getContext().getResources().getDrawable(R.drawable.icon_question_top_tuiguang);
            tag = getAdapter().getContext().getString(R.string.answer_question_top_tuiguang);
        } else if (topType == 2) {
            drawable = getAdapter().getContext().getResources().getDrawable(R.drawable.icon_question_top_yingxiao);
            tag = getAdapter().getContext().getString(R.string.answer_question_top_yingxiao);
        }

        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
        // size; a null drawable simply removes the left icon.
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        tvTopType.setCompoundDrawablePadding(DensityUtils.dp2px(2.0F));
        tvTopType.setText(tag);

        tvTopType.setCompoundDrawables(drawable, null, null, null);
    }

    public final void bindAvatar(final PortraitImageView avatar, String url, final String user_id) {
        // Avatar visibility follows hideUserInfo, but the click listener is installed either way.
        avatar.setVisibility(hideUserInfo ? View.GONE : View.VISIBLE);
        avatar.setPortrait(url);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user_id travels as the "uid" extra, and the avatar view is passed to
                // startActivity along with the intent.
                startActivity(new Intent(getAdapter().getContext(), OtherHomePageActivity.class).putExtra("uid", user_id), avatar);
            }
        });
    }


    @Override
    public void onBindViewHolder(@NonNull QuestionCardViewHolder viewHolder, @NonNull QuestionCardBean item, int position) {
        bindCard(viewHolder, item);
    }

    @Override
    public void onCardItemClick(View view, QuestionCardBean item, int position) {
        openQuestionDetail(item, view, position);
    }

    public final void openQuestionDetail(final QuestionCardBean bean, View view, int position) {
        // A null bean or an empty question_id makes the tap do nothing, and no statistic is
        // recorded.
        if (bean == null || TextUtils.isEmpty(bean.question_id))
            return;

        // The page name and referrer id come from the page info of the tapped view. referrerId
        // fills two arguments, and position and exposure are passed through.
        StatisticsUtils.trackCardClick(ActivityLauncher.getPageInfo(view).pageName, "", "", "card", ActivityLauncher.getPageInfo(view).referrerId, ActivityLauncher.getPageInfo(view).referrerId, position, bean.question_id, "", bean.exposure);
        Bundle bundle = new Bundle();
        bundle.putString("question_id", bean.question_id);
        bundle.putString("type", "answer");
        startActivity(new Intent(getAdapter().getContext(), QuestionDetailActivity.class).putExtras(bundle), view);
    }

    @Override
    @NonNull
    public QuestionCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false so that the recycler attaches the row itself.
        return new QuestionCardViewHolder(inflater.inflate(R.layout.listitem_home_questions, viewGroup, false));
    }

    /**
     * Each field maps to a resource id in the card layout and is read by bindCard, so every id
     * must exist in listitem_home_questions.
     */
    public static class QuestionCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.questions_card_ll_root)
        public View ll_root;
        @BindView(R.id.questions_card_rl_header)
        public RelativeLayout rl_header;
        @BindView(R.id.card_header_img_portrait)
        public PortraitImageView iv_avatar;
        @BindView(R.id.card_header_tv_name)
        public TextView tv_nickname;
        @BindView(R.id.card_header_user_level)
        public UserLevelView ulv_userlevel;
        @BindView(R.id.card_header_describe)
        public TextView tv_describe;
        @BindView(R.id.questions_card_tv_top_type)
        public TextView tvTopType;
        @BindView(R.id.questions_card_tv_title)
        public TextView tv_title;
        @BindView(R.id.questions_card_tv_description)
        public TextView tv_content;
        @BindView(R.id.questions_card_rl_img)
        public RelativeLayout rl_img;
        @BindView(R.id.questions_card_img)
        public RoundedImageView img_questions;
        @BindView(R.id.questions_card_ll_answer_num)
        public LinearLayout ll_answer_num;
        @BindView(R.id.questions_card_tv_answer_num)
        public TextView tv_answer_num;
        @BindView(R.id.questions_card_tv_answer)
        public TextView tv_answer_question;


        public QuestionCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
