/*
 * Shows one question of a two-step questionnaire with a list of answers to pick, in one of two
 * modes chosen by type before the view is built. Mode 0 fetches the questions over the network,
 * shows question_one with its answers and passes the loaded set to an expected-time host. Mode 1
 * parses the JSON string given through setJson and shows question_two. Each answer tap toggles
 * that answer, enables the confirm button only while something is selected and reports the chosen
 * id to the host. Confirm then moves on to the price screen in mode 0 or submits in the other
 * mode.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.FixedLinearLayoutManager;
import com.torlelia.zhensuo.module.personal.bean.FaceQuestion;
import com.torlelia.zhensuo.module.personal.bean.FaceQuestions;
import com.torlelia.zhensuo.module.personal.ui.FaceSelectExpectedPriceActivity;
import com.torlelia.zhensuo.module.personal.ui.FaceSelectExpectedTimeActivity;
import com.torlelia.zhensuo.module.personal.ui.adapter.SelectWelfareTimeAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtils;
import unnamed.ApiClient;
import unnamed.FaceConfirmTouchListener;
import unnamed.FaceAnswerClickListener;
import unnamed.FaceQuestionsCallback;
import unnamed.GsonUtils;

public class FaceSelectWelfareFragment extends BaseFragment implements View.OnClickListener, LoadingStatusView.Callback {
    private TextView confirmDesTv;
    private RecyclerView contentRecyclerView;
    private LoadingStatusView loadingView;
    private TextView confirmTv;
    private TextView confirmSelectTv;
    private ImageView backgroundImage;
    private SelectWelfareTimeAdapter adapter;
    /**
     * Mode set by the host: 0 loads from the network and uses the first question, and any other
     * value uses the second. It is read in initialize, so setType must be called before the view
     * is built.
     */
    private int type;
    /**
     * Questions as JSON, read only in mode 1; a null or empty string leads to the failed-load
     * state.
     */
    private String json;

    /**
     * Static bridges give objects created with this fragment access to its private views and
     * methods.
     */
    public static TextView getConfirmTv(FaceSelectWelfareFragment fragment) {
        return fragment.confirmTv;
    }

    public static void selectAnswer(FaceSelectWelfareFragment fragment, int position) {
        fragment.updateSelection(position);
    }

    public static void deliverQuestions(FaceSelectWelfareFragment fragment, FaceQuestions questions) {
        fragment.showQuestions(questions);
    }

    public static TextView getConfirmSelectTv(FaceSelectWelfareFragment fragment) {
        return fragment.confirmSelectTv;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_face_select_expected;
    }

    @Override
    protected void initialize() {
        this.confirmDesTv = (TextView) findViewById(R.id.select_expected_des_tv);
        this.contentRecyclerView = (RecyclerView) findViewById(R.id.select_expected_content);
        this.loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        this.confirmTv = (TextView) findViewById(R.id.select_expected_confirm_tv);
        this.confirmSelectTv = (TextView) findViewById(R.id.select_expected_confirm_select_tv);
        this.backgroundImage = (ImageView) findViewById(R.id.select_expected_bg);
        // Scales the background to a 750:1204 width-to-height ratio of the screen width; a
        // 1080-pixel-wide screen gives 1080*1204/750 = 1733 after integer division.
        this.backgroundImage.getLayoutParams().height = (1204 * ScreenUtils.getScreenWidth()) / 750;

        // The loading view is shown only in the network mode, because mode 1 already has its data
        // at hand.
        this.loadingView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        this.loadingView.setCallback(this);

        // Confirm stays disabled until updateSelection finds a selected answer.
        this.confirmTv.setEnabled(false);
        this.confirmTv.setOnClickListener(this);
        this.confirmTv.setOnTouchListener(new FaceConfirmTouchListener(this));

        FixedLinearLayoutManager linearLayoutManager = new FixedLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list, and showQuestions fills it once data arrives.
        adapter = new SelectWelfareTimeAdapter(mContext, new ArrayList<FaceQuestion>(), "id");
        contentRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(contentRecyclerView, new FaceAnswerClickListener(this));
        
        loadData();
    }

    /**
     * Mode 0 starts an asynchronous request whose result comes back through deliverQuestions, and
     * mode 1 parses json synchronously; any other type loads nothing. The loading view's retry
     * also runs this method.
     */
    private void loadData() {
        if (type == 0) {
            requestQuestions();
        } else if (1 == type) {
            FaceQuestions questions = null;
            if (!TextUtils.isEmpty(json)) {
                questions = GsonUtils.fromJson(json, FaceQuestions.class);
            }
            showQuestions(questions);
        }
    }

    private void requestQuestions() {
        ApiClient.getApi().getFaceQuestions().enqueue(new FaceQuestionsCallback(this, 0));
    }

    /**
     * A null set shows the failed state, and a set whose answer list for this mode is null or
     * empty shows the empty state. Only a non-empty list fills the adapter and the question text.
     */
    private void showQuestions(FaceQuestions questions) {
        if (questions == null) {
            loadingView.loadFailed();
        } else {
            List<FaceQuestion> answers = type == 0 ? questions.answer_one : questions.answer_two;
            if (answers == null || answers.size() == 0) {
                loadingView.loadEmptyData();
            } else {
                loadingView.loadSuccess();
                confirmDesTv.setText(type == 0 ? questions.question_one : questions.question_two);
                adapter.updateList(answers);
                // Only mode 0 passes the whole question set up, and only when the host is the
                // expected-time activity.
                if (type == 0 && mContext instanceof FaceSelectExpectedTimeActivity) {
                    ((FaceSelectExpectedTimeActivity) mContext).setFaceQuestions(questions);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_expected_confirm_tv:
                confirmSelection();
                break;
        }
    }

    @Override
    public void clickReLoading() {
        loadData();
    }

    /**
     * Mode 0 goes on to the price screen and the other modes submit; if the host is not the
     * expected activity, the tap does nothing.
     */
    private void confirmSelection() {
        if (type == 0) {
            if (mContext instanceof FaceSelectExpectedTimeActivity) {
                ((FaceSelectExpectedTimeActivity) mContext).goToPriceActivity();
            }
        } else {
            if (mContext instanceof FaceSelectExpectedPriceActivity) {
                ((FaceSelectExpectedPriceActivity) mContext).submit();
            }
        }
    }

    /**
     * Toggles the tapped answer, then reports its id if it is now selected or an empty string if
     * it was deselected, so tapping a chosen answer twice clears the stored answer. Mode 0 stores
     * the result as answer one and the other modes store it as answer two.
     */
    private void updateSelection(int position) {
        adapter.toggleSelection(position);
        confirmTv.setEnabled(adapter.hasSelection());
        String result;
        if (adapter.mBeans.get(position).isSelected) {
            result = adapter.mBeans.get(position).id;
        } else {
            result = "";
        }
        if (type == 0) {
            if (mContext instanceof FaceSelectExpectedTimeActivity) {
                ((FaceSelectExpectedTimeActivity) mContext).setAnswerOne(result);
            }
        } else {
            if (mContext instanceof FaceSelectExpectedPriceActivity) {
                ((FaceSelectExpectedPriceActivity) mContext).setAnswerTwo(result);
            }
        }
    }
}
