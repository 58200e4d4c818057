/*
 * Shows the suggested questions for the plan named by the deep link's scheme_id. The user can
 * toggle preset questions or write one custom question, and the chosen texts are sent together
 * with the chosen organizations. loadQuestionList fetches the list, and showQuestionInfo seeds
 * selectedQuestions and selectedOrganizations and installs the adapter, whose taps keep both the
 * list items and selectedQuestions in step. The organization picker and the question editor report
 * back through onActivityResult, which updates the same shared fields. submitQuestions reports an
 * analytics event, then posts schemeId, planName, the question JSON, the organization JSON and
 * sourceType, and closes the screen on success.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.Organization;
import com.torlelia.zhensuo.module.msg.bean.Question;
import com.torlelia.zhensuo.module.msg.bean.QuestionInfo;
import com.torlelia.zhensuo.module.msg.ui.adapter.QuestionListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;

/**
 * @Description 推荐问题列表
 */
@Route(path = "/selledex/recommend_consult")
public class QuestionListActivity extends BaseActivity implements View.OnClickListener,
        LoadingStatusView.LoadingCallback {

    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell the
     * organization picker's result from the question editor's.
     */
    public static final int REQUEST_CODE_CHOOSE_S_O = 1;
    public static final int REQUEST_CODE_EDIT_QUESTION = 2;
    @BindView(R.id.ll_content)
    public LinearLayout llContentView;

    @BindView(R.id.iv_ql_back)
    public ImageView ivBack;

    @BindView(R.id.tv_ql_send)
    public TextView tvSend;

    @BindView(R.id.tv_ql_so)
    public TextView tvServiceOrganization;

    @BindView(R.id.rv_ql_questions)
    public RecyclerView rvQuestionList;

    @BindView(R.id.lsd_ql_loading)
    public LoadingStatusView lsdLoading;

    public QuestionListAdapter adapter;

    /**
     * Organizations to send: at first the server's default_selected_data, later whatever the
     * picker returns. Null makes buildOrganizationArray give an empty array and
     * getOrganizationJson an empty string.
     */
    public ArrayList<Organization> selectedOrganizations;
    public String schemeId;
    public String planName;
    public boolean fromFaceScan;

    /**
     * 编辑后的问题（替换列表最后一项，内容根据输入显示并选中）
     */
    public String editedQuestion;
    /**
     * Set only once the picker has returned a result. Until then openServiceOrganization does not
     * forward selectedOrganizations, so the picker starts from its own default selection.
     */
    public boolean hasTargetIds;
    public String sourceType;
    /**
     * Question texts in the order they were chosen. This list, not the items' selected flags, is
     * what gets sent and tracked.
     */
    public List<String> selectedQuestions = new ArrayList<>();

    /**
     * Retry hook of the loading view after loadFailed; it re-runs the same request.
     */
    @Override
    public void clickReLoading() {
        loadQuestionList();
    }

    /**
     * Builds a JSON array of strings by hand. Null or empty input gives "[]". Each element is
     * escaped for backslash, quote, newline and carriage return, then wrapped in quotes, so the
     * list [hi, say "ok"] becomes ["hi","say \"ok\""].
     */
    public final String toJsonArray(List<String> list) {
        if (list == null || list.size() == 0) {
            return "[]";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < list.size(); i++) {
            builder.append("\"");
            // escape characters that would break the JSON string
            builder.append(String.valueOf(list.get(i))
                    .replace("\\", "\\\\")
                    .replace("\"", "\\\"")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r"));
            builder.append("\"");
            // The closing bracket is appended inside the loop after the last element, which is why
            // the empty case must return early with its own "[]".
            if (i != list.size() - 1) {
                builder.append(",");
            } else {
                builder.append("]");
            }
        }

        return builder.toString();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_question_list;
    }

    @Override
    public void initialize() {
        super.initialize();

        // PAGE_NAME is the page passed to reportButtonClickMap in trackSend.
        PAGE_NAME = "ai_plan_consult_list";

        // initRecycler also wires the click listeners and the loading view's retry callback, so
        // both are in place before the first request is made.
        initRecycler();
        adjustContentTop();
        loadQuestionList();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        schemeId = uri.getQueryParameter("scheme_id");
        planName = uri.getQueryParameter("plan_name");
        sourceType = uri.getQueryParameter("source_type");

        // Besides the query parameters, the face-scan flag is read from the Intent's extras.
        getSpData();
    }

    /**
     * Requests the list for schemeId. On success the loading state is cleared before the data is
     * shown; on failure the loading view switches to its failed state, from which clickReLoading
     * retries.
     */
    public final void loadQuestionList() {
        ApiClient2.getService().getQuestionList(schemeId).enqueue(new ResponseCallback<QuestionInfo>(0) {
            @Override
            public void onSuccess(int what, QuestionInfo value, GMResponse response) {
                lsdLoading.loadSuccess();
                showQuestionInfo(value);
            }

            @Override
            public void onError(int what, int httpCode, String message) {
                lsdLoading.loadFailed();
            }
        });
    }

    public final void showQuestionInfo(QuestionInfo info) {

        // A null or empty list returns before any adapter is created, so the screen has no items
        // and the Send button stays unselected.
        if (info == null || info.question_list == null || info.question_list.size() <= 0) {
            return;
        }

        Question question;
        for (int i = 0; i < info.question_list.size(); i++) {
            question = info.question_list.get(i);
            // Type 1 questions that are loaded selected go into the send list. Any other type is
            // forced unselected and opens the input screen when tapped.
            if (question.type == 1) {
                if (question.selected) {
                    selectedQuestions.add(question.question_name);
                }
            } else {
                question.selected = false;
            }
        }

        // The Send button's selected state mirrors whether selectedQuestions is non-empty; each
        // place that changes the list repeats this check.
        tvSend.setSelected(selectedQuestions.size() > 0);
        // The cast requires default_selected_data to be an ArrayList at run time. If it is null,
        // an empty organization string is sent later.
        selectedOrganizations = (ArrayList<Organization>) info.default_selected_data;

        adapter = new QuestionListAdapter(mContext, info.question_list);
        rvQuestionList.setAdapter(adapter);

        adapter.setOnItemClickListener(rvQuestionList, new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                Question question = adapter.mBeans.get(position);

                if (question.type == 1) {
                    question.selected = !question.selected;
                    adapter.notifyItemChanged(position);
                    // selectedQuestions is matched by question text, not by item, so the toggle
                    // adds or removes the first matching text.
                    if (selectedQuestions.contains(question.question_name)) {
                        selectedQuestions.remove(question.question_name);
                    } else {
                        selectedQuestions.add(question.question_name);
                    }
                    tvSend.setSelected(selectedQuestions.size() > 0);
                } else {
                    // Any tap on a non-type-1 item opens the editor, whether or not a custom
                    // question was already written.
                    openInputQuestion();
                }
            }
        });
    }

    public final void initRecycler() {
        rvQuestionList.setLayoutManager(new LinearLayoutManager(this));
        bindClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than RESULT_OK, such as the user backing out, leaves all state as it
        // was.
        if (resultCode != RESULT_OK) {
            return;
        }

        Bundle bundle;
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_S_O:
                bundle = data.getExtras();
                if (bundle != null) {
                    // The picker's list replaces the current one and, from now on, is forwarded to
                    // the picker whenever it is reopened.
                    selectedOrganizations = (ArrayList<Organization>) bundle.getSerializable("target_ids");
                    hasTargetIds = true;
                }
                break;

            case REQUEST_CODE_EDIT_QUESTION:
                bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                String input = bundle.getString("edit_question");

                // The previous custom text is removed first, so re-editing swaps it instead of
                // adding a second entry; editing "A" to "B" leaves only "B".
                if (!TextUtils.isEmpty(editedQuestion)) {
                    selectedQuestions.remove(editedQuestion);
                }

                // The last adapter item is treated as the custom question slot and is rewritten in
                // place.
                int index = adapter.mBeans.size() - 1;
                Question customQ = adapter.mBeans.get(index);

                // Non-empty input selects the slot and adds the text. Empty input clears
                // editedQuestion and restores the hint string, unselected, so no custom text is
                // sent.
                if (!TextUtils.isEmpty(input)) {
                    selectedQuestions.add(input);
                    editedQuestion = input;
                    customQ.question_name = input;
                    customQ.selected = true;

                    adapter.notifyItemChanged(index);
                } else {
                    editedQuestion = null;
                    customQ.question_name = getResources().getString(R.string.hint_input_your_question);
                    customQ.selected = false;
                    adapter.notifyItemChanged(index);
                }

                tvSend.setSelected(selectedQuestions.size() > 0);

                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ql_back:
                finish();
                break;

            case R.id.tv_ql_so:
                openServiceOrganization();
                break;

            case R.id.tv_ql_send:
                submitQuestions();
                break;

            default:
                break;
        }
    }

    /**
     * Reports the send click with one entry per chosen question, plus the organization array and
     * the referrer fields. An entry gets is_user_write "1" when its text equals editedQuestion,
     * and "0" otherwise.
     */
    public final void trackSend() {
        Map<String, Object> map = new HashMap<>();
        JSONArray contentList = new JSONArray();
        for (int i = 0; i < selectedQuestions.size(); i++) {
            JsonObjectWrapper obj = new JsonObjectWrapper();
            obj.put("content_name", selectedQuestions.get(i));
            if (selectedQuestions.get(i).equals(editedQuestion)) {
                obj.put("is_user_write", "1");
            } else {
                obj.put("is_user_write", "0");
            }
            contentList.add(obj);
        }
        map.put("content_list", contentList);
        map.put("hospital_id_list", buildOrganizationArray());
        map.put("business_id", BUSINESS_ID);
        map.put("referrer_link", REFERER_LINK);
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "send", map);
    }

    /**
     * Round-trips the organizations through JSON to get a JSONArray. Null gives an empty array.
     */
    public final JSONArray buildOrganizationArray() {
        if (selectedOrganizations == null) {
            return new JSONArray();
        }

        String organizationsJson = JsonUtils.toJsonString(selectedOrganizations);

        return JSON.parseArray(organizationsJson);
    }

    @Override
    public void pendingTransitionExit() {
        // Screens opened from the face scan leave with the bottom exit transition; all others keep
        // the base class's exit.
        if (fromFaceScan) {
            transitionWithBottomExit();
        } else {
            super.pendingTransitionExit();
        }
    }

    public final void submitQuestions() {

        // With nothing chosen, a toast asks for at least one question and no request is made.
        if (selectedQuestions.size() == 0) {
            ToastUtils2.showCustomMessage(getResources().getString(R.string.select_one_question_at_least));
            return;
        }

        // showLD's display is dismissed in onComplete. Tracking runs before the request, so the
        // click is reported even if sending fails.
        showLD();
        trackSend();

        ApiClient2.getService().sendQuestionToHospital(
                schemeId,
                planName,
                getSelectedQuestionsJson(),
                getOrganizationJson(),
                sourceType
        ).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                dismissLD();
            }

            @Override
            public void onSuccess(int what, String value, GMResponse response) {
                ToastUtils2.showCustomMessage(mContext.getResources().getString(R.string.send_success));
                // Posts event code 29 with true on success and false on failure. The screen closes
                // only on success, so after a failure the user stays and can try again.
                EventBusHelper.post(new EventMessage<>(29, true));

                finish();
            }

            @Override
            public void onError(int what, int httpCode, String message) {
                ToastUtils2.showCustomMessage(message);
                EventBusHelper.post(new EventMessage<>(29, false));
            }
        });
    }

    /**
     * Serialised with toJsonArray as a JSON array of strings.
     */
    public final String getSelectedQuestionsJson() {
        return toJsonArray(selectedQuestions);
    }

    public final void bindClickListeners() {
        ivBack.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvServiceOrganization.setOnClickListener(this);
        lsdLoading.setCallback(this);
    }

    public final void adjustContentTop() {
        StatusBarUtil.setTranslucentStatus(this);
        // After the status bar is made translucent, the content is pushed 40dp down by its top
        // margin. The cast requires the content view's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llContentView.getLayoutParams();
        lp.setMargins(0, DensityUtils.dpToPx(40.0F), 0, 0);
        llContentView.setLayoutParams(lp);
    }

    public final void openInputQuestion() {
        Intent intent = new Intent(this, InputQuestionActivity.class);
        // Passes the current custom text, or null if there is none, so the editor can prefill it;
        // the result comes back under the same key.
        intent.putExtra("edit_question", editedQuestion);
        startActivityForResult(intent, REQUEST_CODE_EDIT_QUESTION);
    }

    public final void openServiceOrganization() {
        Intent intent = new Intent(this, ServiceOrganizationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("plan_id", schemeId);

        // Until the picker has returned a result, no target_ids are sent and the picker chooses
        // its own defaults.
        if (hasTargetIds) {
            bundle.putSerializable("target_ids", selectedOrganizations);
        }

        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_CODE_CHOOSE_S_O);
    }

    /**
     * Same JSON round trip as buildOrganizationArray, but returned as text; null gives an empty
     * string rather than "[]".
     */
    public final String getOrganizationJson() {
        if (selectedOrganizations == null) {
            return "";
        }

        String organizationsJson = JsonUtils.toJsonString(selectedOrganizations);
        String json = JSON.parseArray(organizationsJson).toJSONString();

        return json;
    }

    private void getSpData() {
        Intent intent = getIntent();

        if (intent == null) {
            return;
        }

        // Defaults to false when the extra is missing; a null Intent also leaves fromFaceScan
        // false.
        fromFaceScan = intent.getBooleanExtra("is_from_face_scan", false);
    }

}
