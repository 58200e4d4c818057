/*
 * Extends the discussion creation screen so that a post can be added to one of the user's diaries.
 * bindViews shows the diary list and tag row, restores a draft cached under topic_diary, and loads
 * either the single diary named by diary_id from the intent or link, or the user's recent diaries.
 * The selected diary is tracked only by the is_selected flag on list items, which getSelectedIndex
 * scans for. On publish, a selected diary gets the post through createDiaryTopic; with none
 * selected, the superclass posts it as a plain discussion. A new diary comes from a two-step
 * result chain, item selection and then diary book creation, and is placed first and selected.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selledex.uikit.view.HeightFixedListView;
import com.selledex.component.ui.view.LoadingStatusView;
import com.selledex.statistics.StatisticsSDK;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.RecentDiary;
import com.torlelia.zhensuo.module.topic.ui.adapter.SelectDiaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiService;
import unnamed.Constants;
import unnamed.DiaryDetailHandler;
import unnamed.DiaryTopicCreateHandler;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.PreferenceHelper;
import unnamed.RecentDiariesHandler;
import unnamed.StatisticsTag;
import unnamed.ToastUtils;

public class TopicCreateDiaryActivity extends TopicCreateDiscussActivity implements LoadingStatusView.ReloadListener {
    private final String diaryType = "topic_diary";
    private String diaryId;
    private List<RecentDiary> diaries;
    private View guideView;
    private LoadingStatusView loadingView;
    private HeightFixedListView diaryList;
    private SelectDiaryAdapter diaryAdapter;

    // Accessors used by the response handlers
    public static String getPageName(TopicCreateDiaryActivity activity) {
        return activity.PAGE_NAME;
    }

    public static void onDiariesLoaded(TopicCreateDiaryActivity activity, List list) {
        activity.setDiaryList(list);
    }

    public static LoadingStatusView getLoadingView(TopicCreateDiaryActivity activity) {
        return activity.loadingView;
    }

    @Override
    protected void bindViews() {
        // Set before anything loads; publish resets it later from the current selection.
        isCreateDiary = true;
        findViewById(R.id.topicCreate_ll_diaries).setVisibility(View.VISIBLE);
        findViewById(R.id.topicCreate_new_diary).setOnClickListener(this);
        guideView = findViewById(R.id.topicCreate_rl_diarybook_guide);
        guideView.setOnClickListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.topicCreate_loading);
        loadingView.setCallback(this);
        diaryList = (HeightFixedListView) findViewById(R.id.topicCreate_hlv_diaries);
        diaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDiary(position);
            }
        });
        findViewById(R.id.topicCreate_rl_tags).setVisibility(View.VISIBLE);
        findViewById(R.id.topicCreate_rl_tags).setOnClickListener(this);
        tagsView = (TextView) findViewById(R.id.topicCreate_tv_tags);
        tagsView.setText(joinTagNames(selectedTags));

        boolean isDoctor = PreferenceHelper.from(Constants.APP_CONTEXT).get("isDoctor", false);
        if (isDoctor) {
            setContentHint(R.string.topic_create_content_hint_for_doctor);
        } else {
            setContentHint(R.string.topic_create_diary_content_hint);
        }
        String draft = getCache(diaryType);
        if (!TextUtils.isEmpty(draft)) {
            setContent(draft);
        }

        // diaryId comes from intentWithNormal or intentWithActionView; when it is present, the
        // new-diary button is hidden and only that diary is loaded, and otherwise recent diaries
        // are fetched.
        if (!TextUtils.isEmpty(diaryId)) {
            findViewById(R.id.topicCreate_new_diary).setVisibility(View.GONE);
            loadDiaryById();
        } else {
            openFollowTab();
        }
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Reads from getIntent() rather than the intent parameter; the result is null when the
        // extra is absent.
        diaryId = getIntent().getStringExtra("diary_id");
    }

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        diaryId = uri.getQueryParameter("diary_id");
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.topic_create_diary_title);
    }

    @Override
    public void publish() {
        // isCreateDiary follows the selection at publish time, e.g. index 0 gives true and -1
        // gives false.
        int index = getSelectedIndex();
        if (index > -1) {
            isCreateDiary = true;
        } else {
            isCreateDiary = false;
        }
        super.publish();
    }

    @Override
    protected void submit(RequestParams params) {
        int index = getSelectedIndex();
        if (index > -1) {
            List<StatisticsTag> tags = new ArrayList<StatisticsTag>();
            if (selectedTags != null) {
                for (CommonTag tag : selectedTags) {
                    tags.add(new StatisticsTag(tag.tag_id, tag.name));
                }
            }
            Map<String, Object> statisticData = new HashMap<String, Object>();
            statisticData.put("tags", tags);
            StatisticsSDK.onEvent("topic_create_diary", statisticData);

            // addTagParams returns the params to send, so the result replaces the local reference.
            params = addTagParams(params);
            // This local id belongs to the selected list item and can differ from the diaryId
            // field used for loading.
            String diaryId = diaries.get(index).id;
            postDiary(params, diaryId);
        } else {
            super.submit(params);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topicCreate_rl_diarybook_guide:
                guideView.setVisibility(View.GONE);
                break;
            case R.id.topicCreate_new_diary:
                Intent intent = new Intent(this, TopicCreateSelectItemsActivity.class);
                startActivityForResult(intent, 303);
                break;
            case R.id.titlebarWithTextBtn_tv_rightBtn:
                // Posting needs at least one loaded diary: without one a warning is shown and the
                // method returns before super.onClick is reached.
                if (diaries == null || diaries.size() == 0) {
                    ToastUtils.showText(mContext, getString(R.string.topic_create_diary_create_warn));
                    return;
                }
                break;
        }
        // All other clicks, and the right button once diaries exist, go on to the superclass
        // handler.
        super.onClick(view);
    }

    private void postDiary(RequestParams params, String diaryId) {
        showLD();
        ApiService.createDiaryTopic(mContext, diaryId, params,
                new DiaryTopicCreateHandler(this, mContext));
    }

    private void openFollowTab() {
        loadingView.showLoading();
        // The loading view stays visible until setDiaryList hides it.
        ApiService.getRecentDiaries(mContext, (AsyncHttpResponseHandler) new RecentDiariesHandler(this, mContext));
    }

    private void loadDiaryById() {
        RequestParams params = new RequestParams();
        params.put("diary_id", diaryId);
        ApiService.getDiaryDetail(mContext, params, new DiaryDetailHandler(this, mContext));
    }

    @Override
    public void clickReLoading() {
        // A reload repeats whichever load bindViews chose, based on whether diaryId is set.
        if (!TextUtils.isEmpty(diaryId)) {
            loadDiaryById();
        } else {
            openFollowTab();
        }
    }

    /**
     * A null or empty result leaves diaries as it was and shows the diary-book guide only the
     * first time, recorded by the create_diarybook_guide preference.
     */
    private void setDiaryList(List<RecentDiary> recentDiaryList) {
        loadingView.hide();
        if (recentDiaryList != null && recentDiaryList.size() != 0) {
            diaries = recentDiaryList;
            diaryAdapter = new SelectDiaryAdapter(this, diaries);
            // Flags the first diary before the adapter is attached, clearing the flag on any other
            // item that the data already marked as selected.
            selectDiary(0);
            diaryList.setAdapter(diaryAdapter);
        } else {
            if (!PreferenceHelper.from(Constants.APP_CONTEXT).get("create_diarybook_guide", false)) {
                guideView.setVisibility(View.VISIBLE);
                PreferenceHelper.from(Constants.APP_CONTEXT).put("create_diarybook_guide", true).apply();
            }
        }
    }

    public void showDiary(RecentDiary recentDiary) {
        if (recentDiary == null) {
            // A null diary marks the load as failed, so the reload callback can retry it.
            loadingView.showFailed();
        } else {
            loadingView.hide();
            // The single diary is flagged directly instead of through selectDiary, and it replaces
            // any earlier list.
            recentDiary.is_selected = true;
            diaries = new ArrayList<RecentDiary>();
            diaries.add(recentDiary);
            diaryAdapter = new SelectDiaryAdapter(this, diaries);
            diaryList.setAdapter(diaryAdapter);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // 302 returns from DiaryBookCreateActivity with the new diary as JSON; 303 returns
            // from item selection and opens that creation screen with the chosen operation_items.
            case 302:
                try {
                    String diaryInfo = data.getStringExtra("diary_info");
                    LogUtil.d(diaryInfo);
                    if (!TextUtils.isEmpty(diaryInfo)) {
                        RecentDiary recentDiary = JsonUtil.fromJson(diaryInfo, RecentDiary.class);

                        if (diaries == null) {
                            diaries = new ArrayList<RecentDiary>();
                            diaries.add(recentDiary);
                            diaryAdapter = new SelectDiaryAdapter(this, diaries);
                            diaryList.setAdapter(diaryAdapter);
                        } else {
                            // Inserting at 0 moves the old selection up by one index;
                            // selectDiary(0) then finds it by its flag and clears it.
                            diaries.add(0, recentDiary);
                        }

                        selectDiary(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 303:
                Intent intent = new Intent(this, DiaryBookCreateActivity.class);
                intent.putExtra("operation_items", data.getStringExtra("operation_items"));
                startActivityForResult(intent, 302);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps at most one flagged diary: it clears the current one, flags index, and invalidates the
     * adapter, and selecting the same index again does nothing. diaries and diaryAdapter must
     * already be set.
     */
    private void selectDiary(int index) {
        int oldSelectedIndex = getSelectedIndex();
        if (oldSelectedIndex == index) return;
        if (oldSelectedIndex > -1) {
            diaries.get(oldSelectedIndex).is_selected = false;
        }
        diaries.get(index).is_selected = true;
        diaryAdapter.notifyDataSetInvalidated();
    }

    /**
     * Linear scan for the first flagged item; returns -1 when the list is null or empty or has no
     * flagged item.
     */
    private int getSelectedIndex() {
        if (diaries == null || diaries.size() == 0) return -1;
        for (int i = 0; i < diaries.size(); i++) {
            if (diaries.get(i).is_selected) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void showCancelDialog() {
        super.showCancelDialog();
        // Saves the text under topic_diary, separately from the consultation draft, so bindViews
        // can restore it.
        putCache(diaryType, getContent());
    }
}
