/*
 * Runs a compose screen for a discussion post: the user enters text, adds images from an album
 * picker and picks tags from a tag picker, then the post is published through createDiscussTopic
 * and the topic detail screen opens. A Handler loop autosaves a draft every 10 seconds while the
 * screen is visible and shows a saving label in the title meanwhile; onStop clears that queue and
 * onRestart starts it again. On start the server is asked whether a draft exists. With a passed-in
 * draft id that draft is loaded into the form; without one a banner links to the draft list.
 * draftId comes from the intent or from the first successful save and turns later saves from
 * create into update, and leaving with input goes through a save, discard or cancel dialog.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import unnamed.StatisticsTag;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDraftActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.CreateDiscussTopicBean;
import com.torlelia.zhensuo.module.topic.bean.DraftDetailBean;
import com.torlelia.zhensuo.module.topic.bean.TopicDraftBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;

public class CreateDiscussActivity extends BaseActivity implements HorizontalImageViewLayout.OnActionListener {

    @BindView(R.id.createDiscuss_rl_hasdraft)
    public RelativeLayout rlHasDraft;
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView tvTitle;
    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView tvSend;
    @BindView(R.id.createDiscuss_tv_domain)
    public TextView tvTags;
    @BindView(R.id.createDiscuss_hiv_images)
    public HorizontalImageViewLayout horizontalImageViewLayout;
    @BindView(R.id.createDiscuss_et_content)
    public EditText etContent;
    @BindView(R.id.loading_status_view)
    public LoadingStatusView loadingStatusView;
    /**
     * Tags chosen in the picker or restored from a draft; always replaced as a whole, never
     * merged, and read by the tag label, the tag id JSON and the publish statistics event.
     */
    public List<CommonTag> selectedTags;
    /**
     * Drives the autosave loop: message 0 saves and reschedules itself, 1 shows the saving title
     * and 2 restores the normal title.
     */
    public Handler handler;
    /**
     * Mode of the latest saveDraft call, true for a timed autosave; the loop reads it right after
     * calling saveDraft to decide whether to queue the title reset.
     */
    public boolean draftSaving;
    /**
     * Empty until the intent supplies one or the first successful save returns one; while it is
     * empty saves create a draft, after that they update this one, and publish sends it along.
     */
    public String draftId;
    /**
     * Zone tag id sent with new drafts and with the published post; it comes from the intent or
     * from a loaded draft's zone_tag_id.
     */
    public String tagId;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_create_discuss;
    }


    @Override
    public void initialize() {
        PAGE_NAME = "create_discuss";
        tvTitle.setText(R.string.create_discuss_title);
        tvSend.setText(R.string.publish);
        initHandler(); //初始化handler，发帖频道需要执行自动保存草稿逻辑
        updateTagsView();
        // Fits about 3.73 thumbnails across the width after 39dp of margin; for example, a 1080px
        // screen at density 3 gives (1080 - 117) / 3.73, which truncates to 258px.
        int imgSize = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(39.0F)) / 3.73);
        horizontalImageViewLayout.setImageSize(imgSize);
        horizontalImageViewLayout.setOnActionListener(this);

        requestHasDraft();
        // Focusing the editor dismisses the draft banner; opening the tag picker or adding images
        // does the same.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlHasDraft.setVisibility(View.GONE);
                }
            }
        });
        // Starts the autosave loop, so the first save fires 10 seconds after setup.
        handler.sendMessageDelayed(handler.obtainMessage(0), 10000);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        String selectedTagsData = intent.getStringExtra("selected_tags");
        // selected_tags holds a JSON array of CommonTag; a missing or empty extra gives an empty
        // list.
        selectedTags = TextUtils.isEmpty(selectedTagsData) ? new ArrayList<>() : JsonUtils.parseArray(selectedTagsData, CommonTag.class);

        tagId = intent.getStringExtra("tag_id");
        draftId = intent.getStringExtra("draft_id");
    }

    /**
     * Creates the handler only once, so repeated calls keep the same queue; the message code
     * refers to handler itself, so it must be assigned before message 0 is sent.
     */
    public final void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            // The saving label is posted as its own message, so it appears after
                            // this message finishes, not before saveDraft starts its request.
                            handler.sendMessage(handler.obtainMessage(1));
                            saveDraft(true);

                            // saveDraft(true) has just set draftSaving to true, so on every tick
                            // the title reset is queued for 2 seconds later.
                            if (draftSaving) handler.sendMessageDelayed(handler.obtainMessage(2), 2000);

                            // Posts itself again for a fixed 10-second period until
                            // removeCallbacksAndMessages clears the queue.
                            handler.sendMessageDelayed(handler.obtainMessage(0), 10000);
                            break;
                        case 1:
                            tvTitle.setText(R.string.topic_save_draft);
                            break;
                        case 2:
                            tvTitle.setText(R.string.create_discuss_title);
                            break;
                        default:
                            break;
                    }

                }
            };
        }
    }

    /**
     * Fills the form from a fetched draft, or puts the loading view in its failed state when the
     * fetch passed null. Null tags become an empty list, images are queued for download rather
     * than upload, and tagId becomes the string form of zone_tag_id.
     */
    public final void fillDraft(DraftDetailBean draftDetailBean) {
        if (draftDetailBean == null) {
            loadingStatusView.loadFailed();
        } else {
            loadingStatusView.loadSuccess();
            selectedTags = draftDetailBean.tags == null ? new ArrayList() : draftDetailBean.tags;
            updateTagsView();

            horizontalImageViewLayout.addImagesForDownload(draftDetailBean.images);
            etContent.setText(draftDetailBean.content);
            tagId = String.valueOf(draftDetailBean.zone_tag_id);
        }
    }

    /**
     * 保存草稿
     *
     * @param isDraft true 为定时自动保存，false 为手动保存后退出
     */
    public final void saveDraft(final boolean isDraft) {
        // Set before the request is sent so the autosave tick can read it at once, without waiting
        // for the response.
        draftSaving = isDraft;
        ResponseCallback<TopicDraftBean> responseCallback = new ResponseCallback<TopicDraftBean>(0) {
            @Override
            public void onSuccess(int reqId, TopicDraftBean draftBean, GMResponse response) {
                // Only the first successful save adopts the returned id; once draftId is set,
                // later responses never replace it.
                if (TextUtils.isEmpty(draftId)) {
                    String saveDraftId = draftBean.draft_id;
                    if (!TextUtils.isEmpty(saveDraftId)) draftId = saveDraftId;
                }

                // A manual save shows the loading dialog, shows the server message as a toast and
                // closes the screen; an autosave changes nothing visible here.
                if (!isDraft) {
                    showLD();
                    ToastUtils2.showMessage(response.message);
                    finish();
                }
            }

            @Override
            public void onComplete(int rep_id, Call call) {
                super.onComplete(rep_id, call);
                // Only manual saves show the loading dialog, so only they hide it.
                if (!isDraft) dismissLD();
            }

            @Override
            public void onError(int reqId, int errCode, String errMsg) {
                // Both modes show the error as a toast; a failed manual save leaves the screen
                // open.
                ToastUtils2.showError(errMsg);
            }
        };
        // Without a draft id a new draft is created and tagId is sent; with one the existing draft
        // is updated and tagId is left out.
        if (TextUtils.isEmpty(draftId)) {
            ApiClient2.getApi().createDraft("1", null, tagId, buildTagIdsJson(), etContent.getText().toString().trim(), horizontalImageViewLayout.getParamImages(false), null, null)
                    .enqueue(responseCallback);
        } else
            ApiClient2.getApi().updateDraft(draftId, buildTagIdsJson(), etContent.getText().toString().trim(), horizontalImageViewLayout.getParamImages(false), null, null).enqueue(responseCallback);
    }


    public final void requestHasDraft() {
        // On failure the banner does not change; a passed-in draft id still loads that draft.
        ApiClient2.getApi().discussHasDraft(String.valueOf(2), null).enqueue(new ResponseCallback<TopicDraftBean>(0) {
            @Override
            public void onSuccess(int reqId, TopicDraftBean draftBean, GMResponse response) {
                handleHasDraft(draftBean);
            }

            @Override
            public void onComplete(int rep_id, Call call) {
                super.onComplete(rep_id, call);
            }

            @Override
            public void onError(int reqId, int errCode, String errMsg) {
                // After an error only a passed-in draft id is acted on: the loading view appears
                // with retry wired to requestDraftDetail, and the first fetch starts at once.
                if (!TextUtils.isEmpty(draftId)) {
                    loadingStatusView.setVisibility(View.VISIBLE);
                    loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
                        @Override
                        public void clickReLoading() {
                            requestDraftDetail();
                        }
                    });
                    requestDraftDetail();
                }
            }
        });
    }


    /**
     * Chooses one of three states: no draft hides both the banner and the loading view; a draft
     * with no known id shows the banner that leads to the draft list; a draft with a passed-in id
     * hides the banner and loads that draft, with a retry on the loading view.
     */
    public final void handleHasDraft(TopicDraftBean topicDraftBean) {
        if (topicDraftBean.has_draft) {
            if (TextUtils.isEmpty(draftId)) { //无草稿id时
                rlHasDraft.setVisibility(View.VISIBLE);
                loadingStatusView.setVisibility(View.GONE);
            } else {    //有草稿id，展示草稿的内容
                rlHasDraft.setVisibility(View.GONE);
                loadingStatusView.setVisibility(View.VISIBLE);
                loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
                    @Override
                    public void clickReLoading() {
                        requestDraftDetail();
                    }
                });
                requestDraftDetail();
            }
        } else {
            rlHasDraft.setVisibility(View.GONE);
            loadingStatusView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.titlebarNormal_tv_rightText, R.id.createDiscuss_rl_tags, R.id.createDiscuss_rl_hasdraft})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                confirmExit();
                break;

            case R.id.titlebarNormal_tv_rightText:
                publish();
                break;

            case R.id.createDiscuss_rl_tags:
                rlHasDraft.setVisibility(View.GONE);
                // The tag picker receives the current selection as JSON and runs in multi-choice
                // mode; its result comes back under request code 301 in onActivityResult.
                Intent intent = new Intent(this, CommonSelectTagActivity.class);
                String selectedTagsData = JsonUtils.toJsonString(selectedTags);
                intent.putExtra("selected_tags", selectedTagsData);
                intent.putExtra("is_single_choice", false);
                startActivityForResult(intent, 301);
                break;

            case R.id.createDiscuss_rl_hasdraft:
                // Opening the draft list closes this screen without saving and without the exit
                // dialog.
                startActivity(new Intent(mContext, PersonalMyDraftActivity.class));
                finish();
                break;

            default:
                break;
        }

    }

    //退出确认
    public final void confirmExit() {
        // Closes at once only when nothing could be lost: no draft id, blank text, no images and
        // no tags.
        if (TextUtils.isEmpty(draftId) && TextUtils.isEmpty(etContent.getText().toString().trim()) && horizontalImageViewLayout.isEmpty() && (selectedTags == null || selectedTags.size() == 0)) {
            finish();
            return;
        }

        // Pauses autosave while the dialog is open, so no tick saves during the choice.
        if (handler != null) handler.removeCallbacksAndMessages(null);

        final WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.dialog_cancel_publish_content);
        dialog.setItemStrings(new int[]{R.string.dialog_cancel_publish_save_draft, R.string.dialog_cancel_publish_not_save_draft, R.string.dialog_cancel_publish_cancel});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Choice 0 saves manually, which closes the screen on success; 1 closes without
                // saving; 2 restarts the autosave loop with a fresh 10-second delay. The dialog is
                // dismissed after any choice.
                switch (pos) {
                    case 0:
                        saveDraft(false);
                        break;
                    case 1:
                        finish();
                        break;
                    case 2:
                        handler.sendMessageDelayed(handler.obtainMessage(0), 10000);
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Checks in order that no image is still loading, that no image failed, that the text is not
     * blank and that the tag label is not empty, stopping with a toast at the first failed check.
     * The tag check reads the label that updateTagsView builds from selectedTags. It then shows
     * the loading dialog, reports the statistics event and sends text, tag ids, tagId, images and
     * draftId.
     */
    public final void publish() {
        if (horizontalImageViewLayout.hasLoadingImage()) {
            ToastUtils2.show(R.string.topic_loading_tip);
            return;
        }
        if (horizontalImageViewLayout.hasFailedImage()) {
            ToastUtils2.show(R.string.topic_create_handle_failed_photo_tip);
            return;
        }
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtils2.show(R.string.topic_update_diary_no_content_tip);
            return;
        }
        if (TextUtils.isEmpty(tvTags.getText().toString().trim())) {
            ToastUtils2.show(R.string.topic_create_select_item_warm);
            return;
        }

        showLD();
        reportPublishEvent();

        ApiClient2.getApi().createDiscussTopic(etContent.getText().toString().trim(), buildTagIdsJson(), tagId, horizontalImageViewLayout.getParamImages(false), draftId)
                .enqueue(new ResponseCallback<CreateDiscussTopicBean>(0) {
                    @Override
                    public void onSuccess(int reqId, CreateDiscussTopicBean response, GMResponse errResponse) {
                        // On success the detail screen for the new topic opens; the loading dialog
                        // is hidden in onComplete.
                        gotoTopicDetail(response.topic_id);
                    }

                    @Override
                    public void onComplete(int rep_id, Call call) {
                        super.onComplete(rep_id, call);
                        dismissLD();
                    }

                    @Override
                    public void onError(int reqId, int errCode, String errMsg) {
                        ToastUtils2.showError(errMsg);
                    }
                });
    }

    /**
     * Parses each tag_id as an integer and serializes the list, giving a JSON array of numbers;
     * for example, ids "12" and "7" give [12,7]. A non-numeric id throws NumberFormatException.
     */
    public final String buildTagIdsJson() {
        List list = new ArrayList();
        for (CommonTag tag : selectedTags) {
            list.add(Integer.parseInt(tag.tag_id));
        }
        return JsonUtils.toJsonString(list);
    }

    public final void gotoTopicDetail(String topicId) {
        startActivity(new Intent(this, TopicDetailActivity.class).putExtra("topic_id", topicId));
        finishDelayed();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the back callback and the raw back key go through confirmExit; returning true
        // consumes the key, so the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores every result that is not RESULT_OK. Code 277 is the album picker started in
        // onClickAddImage, and 301 is the tag picker.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 277:
                if (data == null) {
                    ToastUtils2.show(R.string.choose_picture_err);
                } else {
                    List<String> paths = data.getStringArrayListExtra("pic_path");
                    // A missing or empty pic_path list shows an error toast; otherwise each path
                    // is queued for upload.
                    if (paths == null || paths.size() == 0) {
                        ToastUtils2.show(R.string.choose_picture_err);
                    } else {
                        for (String filePath : paths)
                            horizontalImageViewLayout.addImageForUpload(filePath);
                    }
                }
                break;
            case 301:
                //返回选择的标签
                String selectedTagsData = data.getStringExtra("selected_tags");
                // The picker's JSON replaces the whole selection, and the label is rebuilt from
                // it.
                selectedTags = TextUtils.isEmpty(selectedTagsData) ? new ArrayList<>() : JsonUtils.parseArray(selectedTagsData, CommonTag.class);
                updateTagsView();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        // Restarts the autosave loop that onStop cleared, with a fresh 10-second delay.
        handler.sendMessageDelayed(handler.obtainMessage(0), 10000);
        super.onRestart();
    }

    @Override
    public void onStop() {
        // Drops all pending autosave and title messages, so nothing saves while the screen is not
        // visible.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Joins tag names with two spaces and no trailing separator; for example, A and B give "A  B".
     * An empty list leaves the label blank, which publish treats as no tags.
     */
    public final void updateTagsView() {
        String tags = "";
        for (int i = 0; i < selectedTags.size(); i++) {
            if (i != selectedTags.size() - 1) {
                tags += selectedTags.get(i).name;
                tags += "  ";
            } else {
                tags += selectedTags.get(i).name;
            }
        }

        tvTags.setText(tags);
    }


    @Override
    public void onClickAddImage() {
        rlHasDraft.setVisibility(View.GONE);
        ScreenUtils.hideSoftInput(this);
        HashMap<String, String> pms = new HashMap<>();
        // Asks only for the free slots; for example, with a maximum of 9 and 3 images already
        // present it sends max_pic_num "6".
        pms.put("max_pic_num", "" + (horizontalImageViewLayout.getMaxImageCount() - horizontalImageViewLayout.getImageCount()));
        pms.put("crop_only", "false");


        try {
            // Opens the album through an app-scheme open_album URI, and the chosen paths return
            // under request code 277; if the launch fails the exception is only printed.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_album", pms)), 277);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteImage() {

    }

    @Override
    public void onClickThumbImage(FlowImageView imageView) {
        //查看图片
        Intent intent = new Intent(mContext, ShowImageActivity.class);
        // Shows the tapped thumbnail full screen; is_local_file is set because the value is a
        // local file path.
        intent.putExtra("images", imageView.getFilePath());
        intent.putExtra("is_local_file", true);
        startActivity(intent);
    }

    //上报点击发布事件
    public final void reportPublishEvent() {
        // Sends a topic_create_discuss event with each selected tag as an id and name pair; a null
        // selection reports an empty list.
        List<StatisticsTag> list = new ArrayList<>();
        if (selectedTags != null) {
            for (CommonTag tag : selectedTags) {
                StatisticsTag statisticsTag = new StatisticsTag(tag.tag_id, tag.name);
                list.add(statisticsTag);
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("tags", list);
        StatisticsSDK.onEvent("topic_create_discuss", map);
    }

    /**
     * Fetches the draft for draftId and passes it to fillDraft; any error passes null, which puts
     * the loading view in its failed state with retry.
     */
    public final void requestDraftDetail() {
        ApiClient2.getApi().getDraftDetail(draftId).enqueue(new ResponseCallback<DraftDetailBean>(0) {
            @Override
            public void onSuccess(int reqId, DraftDetailBean response, GMResponse errResponse) {
                fillDraft(response);
            }

            @Override
            public void onError(int reqId, int errCode, String errMsg) {
                fillDraft(null);
            }
        });
    }
}
