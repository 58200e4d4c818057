/*
 * Drives a question-composing screen with a title capped at 40 characters and a live remaining
 * count, a description capped at 1000 characters, picked images, up to three tags and an
 * invite-doctor toggle, then sends it all in one create request. Tags live in selectedTags, which
 * is seeded from the launching intent, replaced by the tag picker's result and edited by hot-tag
 * taps or chip taps. After each change, refreshTagViews rebuilds the chip row and the hot-tag
 * adapter's isSelected flags are brought in line. Hot tags load asynchronously, so hotTagsAdapter
 * stays null until that request returns.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import unnamed.StatisticsTag;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDraftActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicCreateTagsData;
import com.torlelia.zhensuo.module.topic.ui.CommonSelectTagActivity;
import com.torlelia.zhensuo.module.zone.bean.CreateQuestionBean;
import com.torlelia.zhensuo.module.zone.ui.adapter.CreateQuestionsHotTagsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CityManager;
import unnamed.ColorUtil;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;
import unnamed.TextFormatUtil;

public class CreateQuestionsOldActivity extends BaseActivity implements
        HorizontalImageViewLayout.OnActionListener, FlowLayout.OnItemClickListener, View.OnTouchListener {

    @BindView(R.id.titlebarNormal_tv_title)
    TextView tvTitle;
    @BindView(R.id.titlebarNormal_tv_rightText)
    TextView tvRight;
    @BindView(R.id.create_questions_et_content)
    EditText etContent;
    @BindView(R.id.create_questions_tv_content_num)
    TextView tvContentNum;
    @BindView(R.id.create_questions_et_questions_des)
    EditText etDes;
    @BindView(R.id.create_questions_hiv_images)
    HorizontalImageViewLayout horizontalImageLayout;
    @BindView(R.id.create_questions_ll_tags)
    LinearLayout llTags;
    @BindView(R.id.create_questions_tv_add_tag)
    TextView tvAddTag;
    @BindView(R.id.create_questions_fl_hot_tags)
    FlowLayout flHotTags;
    @BindView(R.id.create_questions_loading)
    LoadingStatusView loadingView;
    @BindView(R.id.create_questions_iv_invite_docotr)
    ImageView ivInviteDoctor;
    @BindView(R.id.create_questions_tv_invite_docotr)
    TextView tvInviteDoctor;
    @BindView(R.id.create_questions_rl_hasdraft)
    RelativeLayout rlHasDraft;

    /**
     * One watcher is shared by both fields, so any edit in either one rechecks both length limits.
     */
    private InputLengthWatcher textWatcher;
    /**
     * Maps tag_id to its chip view so removeTag can find and detach the chip; each rebuild
     * overwrites the entry with the newly created view.
     */
    private Map<String, TextView> tagViews = new HashMap<>();
    /**
     * The tag selection everything else is derived from; it is replaced wholesale from JSON by the
     * intent and the picker result, and addTag keeps it at three or fewer.
     */
    private List<CommonTag> selectedTags = new ArrayList<>();
    private CreateQuestionsHotTagsAdapter hotTagsAdapter;
    /**
     * Read from an intent extra or a URI query parameter and passed unchanged to createQuestions.
     */
    private boolean inWhiteList;
    /**
     * Sent to the server as 1 when set and 0 otherwise.
     */
    private boolean inviteDoctorSelected;

    @Override
    public int loadLayoutId() {
        // ADJUST_PAN pans the window so the focused field stays visible above the keyboard, rather
        // than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_old_create_questions;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, raw screen coordinates are compared with the focused EditText's global
        // visible rect; a touch outside it clears focus and hides the keyboard. The event is still
        // passed to super, so the tapped view receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    ScreenUtils.hideSoftInput(this);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void initialize() {
        PAGE_NAME = "create_question";
        tvTitle.setText(R.string.create_questions_title);
        tvRight.setText(R.string.publish);
        // Shows 40 minus the trimmed title length, so an empty title shows "40". The subtraction
        // runs before the string concatenation.
        tvContentNum.setText(40 - etContent.getText().toString().trim().length() + "");
        // Thumbnail side is the screen width minus 39dp, divided by 3.73. For example, a 1080px
        // screen at 3x density gives (1080 - 117) / 3.73 ≈ 258px.
        horizontalImageLayout.setImageSize((int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(39)) / 3.73));
        horizontalImageLayout.setOnActionListener(this);
        textWatcher = new InputLengthWatcher();
        etContent.addTextChangedListener(textWatcher);
        etDes.addTextChangedListener(textWatcher);
        // Focusing the title hides the draft banner; the tag and image paths hide it the same way.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlHasDraft.setVisibility(View.GONE);
                }
            }
        });
        // onTouch stops the scrolling parent from stealing gestures, so both fields can scroll
        // their own text.
        etContent.setOnTouchListener(this);
        etDes.setOnTouchListener(this);
        tvAddTag.setHeight(DensityUtils.dip2px(28));
        // Renders the chip row, with the add button, for whatever selectedTags holds at this
        // point.
        refreshTagViews();
        flHotTags.setHorizontalSpacing(DensityUtils.dip2px(10));
        flHotTags.setVerticalSpacing(DensityUtils.dip2px(10));
        // Limits the hot-tag area to two rows.
        flHotTags.setLines(2);
        // Asynchronous; renderHotTags runs on both success and error.
        loadHotTags();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // selected_tags is a JSON array of CommonTag; a missing or empty extra yields an empty
        // list.
        String tagStr = intent.getStringExtra("selected_tags");
        selectedTags = TextUtils.isEmpty(tagStr) ? new ArrayList<CommonTag>() : JsonUtils.parseArray(tagStr, CommonTag.class);
        inWhiteList = intent.getBooleanExtra("in_white_list", false);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // A URI launch sets only the whitelist flag; selectedTags keeps its current value.
        inWhiteList = uri.getBooleanQueryParameter("in_white_list", false);
    }

    @OnClick({
            R.id.titlebarNormal_iv_leftBtn,
            R.id.titlebarNormal_tv_rightText,
            R.id.create_questions_ll_tags,
            R.id.create_questions_rl_hasdraft,
            R.id.create_questions_rl_invite_docotr,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn: {
                finish();
                break;
            }
            case R.id.titlebarNormal_tv_rightText: {
                submit();
                break;
            }
            // Opens the multi-choice picker with the current selection serialized as JSON; the
            // result comes back under request code 301.
            case R.id.create_questions_ll_tags: {
                rlHasDraft.setVisibility(View.GONE);
                Intent intent = new Intent(this, CommonSelectTagActivity.class);
                intent.putExtra("selected_tags", JsonUtils.toJson(selectedTags));
                intent.putExtra("is_single_choice", false);
                intent.putExtra("tag_form", 1);
                startActivityForResult(intent, 301);
                break;
            }
            // Opens the draft list and closes this screen, so the current input is not kept.
            case R.id.create_questions_rl_hasdraft: {
                startActivity(new Intent(mContext, PersonalMyDraftActivity.class));
                finish();
                break;
            }
            case R.id.create_questions_rl_invite_docotr:
                toggleInviteDoctor();
                break;
        }
    }

    @Override
    public void onClickAddImage() {
        rlHasDraft.setVisibility(View.GONE);
        ScreenUtils.hideSoftInput(CreateQuestionsOldActivity.this);
        {
            HashMap<String, String> params = new HashMap<>();
            // Requests only the remaining slots. For example, a maximum of 9 with 3 images already
            // added sends "6".
            params.put("max_pic_num", (horizontalImageLayout.getMaxImageCount() - horizontalImageLayout
                    .getImageCount()) + "");
            params.put("crop_only", "false");
            try {
                // The album is opened through an internally built scheme URI with ACTION_VIEW; an
                // exception from building or launching it is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_album", params));
                startActivityForResult(intent, 277);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleteImage() {

    }

    @Override
    public void onClickThumbImage(FlowImageView thumbImage) {
        // Passes a local file path, flagged as such, to the full-screen viewer.
        Intent intent = new Intent(mContext, ShowImageActivity.class);
        intent.putExtra("images", thumbImage.getFilePath());
        intent.putExtra("is_local_file", true);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before super.onActivityResult is reached, for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 277: {
                if (data == null) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                // A missing or empty pic_path list is reported with an error toast and leaves the
                // images unchanged.
                List<String> listPic = data.getStringArrayListExtra("pic_path");
                if (listPic == null || listPic.size() == 0) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                // Hands the picked paths to the layout, whose upload state submit later checks
                // through hasLoadingImage and hasFailedImage.
                horizontalImageLayout.setStringData(listPic);
                break;
            }
            case 301: {
                String tagStr = data.getStringExtra("selected_tags");
                // The picker result replaces the whole selection, so tags deselected there
                // disappear here too.
                selectedTags = TextUtils.isEmpty(tagStr) ? new ArrayList<CommonTag>() : JsonUtils.parseArray(tagStr, CommonTag.class);
                refreshTagViews();
                if (hotTagsAdapter != null) {
                    // Clears every hot tag laid out as a child, then marks again each one whose
                    // tag_id matches a selected tag.
                    for (int i = 0; i < flHotTags.getChildCount(); i++) {
                        hotTagsAdapter.items.get(i).isSelected = false;
                    }
                    for (CommonTag tag : selectedTags) {
                        for (int i = 0; i < flHotTags.getChildCount(); i++) {
                            if (hotTagsAdapter.items.get(i).tag_id.equals(tag.tag_id)) {
                                hotTagsAdapter.items.get(i).isSelected = true;
                            }
                        }
                    }
                    // Both the adapter and the flow layout are notified so the chips redraw with
                    // their new flags.
                    hotTagsAdapter.notifyDataSetChanged();
                    flHotTags.notifyChange();
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submit() {
        // Checks run in order: uploads still pending, failed uploads, title length and at least
        // one tag. The first that fails shows its toast and stops the submit.
        if (horizontalImageLayout.hasLoadingImage()) { //图片正在上传中
            ToastUtils2.showResToast(R.string.topic_loading_tip);
            return;
        }

        if (horizontalImageLayout.hasFailedImage()) { //图片上传失败
            ToastUtils2.showResToast(R.string.topic_create_handle_failed_photo_tip);
            return;
        }

        String content = etContent.getText().toString().trim();
        content = TextFormatUtil.format(content);
        // Collapses runs of line breaks separated by blank or whitespace-only lines into one CRLF.
        // For example, "a\n\n\nb" becomes "a\r\nb", while a single "\n" is left as is.
        String des = etDes.getText().toString().trim().replaceAll("(\\r?\\n(\\s*\\r?\\n)+)", "\r\n");
        // Length is measured after trimming and TextFormatUtil.format, so a four-character title
        // is rejected.
        if (content.length() < 5) {
            ToastUtils2.showResToast(R.string.create_questions_content_min_length_toast);
            return;
        }

        if (selectedTags == null || selectedTags.size() == 0) {
            ToastUtils2.showResToast(R.string.topic_update_diary_no_tag_tip);
            return;
        }

        // The loading dialog is dismissed in onComplete. Tag statistics are sent before the
        // request, so they are reported even when creation fails.
        showLD();
        reportTagsStatistics();
        // Sends title, description, null, the tag id JSON, the layout's image parameters, the
        // current city id, the whitelist flag and the invite flag as 1 or 0.
        ApiClient2.getService().createQuestions(content, des, null, buildTagIdsParam(), horizontalImageLayout.getParamImages
                (true), CityManager.getCityId(), inWhiteList, inviteDoctorSelected ? 1 : 0).enqueue(new ResponseCallback(0) {

            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
                dismissLD();
            }

            @Override
            public void onSuccess(int statusCode, Object response, GMResponse gmNetResponse) {
                // On success the response is cast to CreateQuestionBean, and its question_id opens
                // the detail screen.
                CreateQuestionBean data = (CreateQuestionBean) response;
                openQuestionDetail(data.question_id);
            }

            @Override
            public void onError(int statusCode, int errorCode, String errorMsg) {
                ToastUtils2.showToast(errorMsg);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down disallows parent interception, and up or cancel restores it. Returning false lets
        // the EditText still handle the touch itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * Only afterTextChanged does work. It enforces both caps and updates the title counter.
     */
    private class InputLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A title over 40 trimmed characters is cut to its first 40, with the caret at the
            // end. setText calls the watcher again, and that pass finds 40 and makes no change.
            // For example, pasting 45 characters keeps 40 and the counter shows 0.
            String content = etContent.getText().toString().trim();
            if (content.length() > 40) {
                ToastUtils2.showResToast(R.string.create_questions_content_max_length_toast);
                etContent.setText(content.substring(0, 40));
                etContent.setSelection(40);
            }
            // Recomputed after any truncation so the count matches the final text.
            tvContentNum.setText(40 - etContent.getText().toString().trim().length() + "");
            String des = etDes.getText().toString().trim();
            // The description gets the same treatment at 1000 characters, without a counter.
            if (des.length() > 1000) {
                ToastUtils2.showResToast(R.string.create_questions_des_max_length_toast);
                etDes.setText(des.substring(0, 1000));
                etDes.setSelection(1000);
            }
        }

    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object item) {
        // A tap toggles the tag according to its current isSelected flag.
        if (hotTagsAdapter.items.get(position).isSelected) {
            removeTag(hotTagsAdapter.items.get(position));
        } else {
            addTag(hotTagsAdapter.items.get(position));
        }
    }

    private void addTag(final CommonTag tag) {
        // Three is the cap: a fourth tag is rejected with a toast and nothing changes.
        if (selectedTags.size() >= 3) {
            ToastUtils2.showResToast(R.string.select_tags_toast_too_many_tags);
            return;
        }
        selectedTags.add(tag);
        TextView tvTag = createTagView(tag);
        tagViews.put(tag.tag_id, tvTag);
        llTags.addView(tvTag, llTags.getChildCount());
        // The rebuild drops the add button once the third tag is added.
        refreshTagViews();
        // Marks the matching hot tag and stops at the first match.
        for (CommonTag commonTag : hotTagsAdapter.items) {
            if (commonTag.tag_id.equals(tag.tag_id)) {
                commonTag.isSelected = true;
                if (hotTagsAdapter != null) {
                    hotTagsAdapter.notifyDataSetChanged();
                    flHotTags.notifyChange();
                }
                break;
            }
        }
    }

    private void refreshTagViews() {
        // Rebuilds from scratch. The add button comes first only while fewer than three tags are
        // chosen, followed by one new chip per tag in list order.
        llTags.removeAllViews();
        if (selectedTags.size() < 3) {
            llTags.addView(tvAddTag);
        }
        for (CommonTag tag : selectedTags) {
            TextView tvTag = createTagView(tag);
            tagViews.put(tag.tag_id, tvTag);
            llTags.addView(tvTag, llTags.getChildCount());
        }
    }

    private void removeTag(final CommonTag tag) {
        selectedTags.remove(tag);
        // The chip is found by tag_id and unregistered before it is removed from the row.
        TextView tvTag = tagViews.remove(tag.tag_id);
        llTags.removeView(tvTag);
        if (selectedTags.size() == 2) {
            llTags.addView(tvAddTag, 0);
        }
        Logger2.debug(TAG, "mTags = " + JsonUtils.toJson(selectedTags));
        // Rebuilding the row from selectedTags restores the add button in front of the remaining
        // chips.
        refreshTagViews();
        // hot tags may not be loaded yet
        if (hotTagsAdapter != null) {
            // Clears the flag on the matching hot tag and stops at the first match.
            for (CommonTag commonTag : hotTagsAdapter.items) {
                if (commonTag.tag_id.equals(tag.tag_id)) {
                    commonTag.isSelected = false;
                    if (hotTagsAdapter != null) {
                        hotTagsAdapter.notifyDataSetChanged();
                        flHotTags.notifyChange();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds a 28dp-high chip with a 10dp right margin, 12.5dp side padding and a delete icon on
     * the right; tapping anywhere on it removes the tag.
     */
    private TextView createTagView(final CommonTag tag) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtils.dip2px(10), 0);
        layoutParams.height = DensityUtils.dip2px(28);
        textView.setLayoutParams(layoutParams);
        int pad = DensityUtils.dip2px(12.5F);
        textView.setPadding(pad, 0, pad, 0);
        textView.setBackgroundResource(R.drawable.bg_btn_topic_operation_item_top);
        Drawable drawable = ColorUtil.getDrawable(mContext, R.drawable.ic_delete_topic_selecttag_maincolor);
        // setCompoundDrawables uses the drawable's bounds as given, so without this call the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(DensityUtils.dip2px(5));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(tag.name);
        textView.setTextColor(ColorUtil.getColor(mContext, R.color.f_content));
        textView.setTextSize(13);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTag(tag);
            }
        });
        return textView;
    }

    /**
     * Tag ids are parsed from strings into integers, and empty ids are skipped. For example, ids
     * "12" and "34" give "[12,34]". A non-numeric id makes Integer.parseInt throw.
     */
    private String buildTagIdsParam() {
        List<Integer> ids = new ArrayList<>();
        for (CommonTag tag : selectedTags) {
            if (!TextUtils.isEmpty(tag.tag_id)) {
                ids.add(Integer.parseInt(tag.tag_id));
            }
        }
        return JsonUtils.toJson(ids);
    }

    private void openQuestionDetail(String questionId) {
        startActivity(new Intent(this, QuestionDetailActivity.class).putExtra("question_id", questionId));
        finishDelayed();
    }

    /**
     * Reports the event with an id and name pair for each selected tag; a null selection sends an
     * empty list.
     */
    private void reportTagsStatistics() {
        List<StatisticsTag> statisticsTags = new ArrayList<>();
        if (selectedTags != null) {
            for (CommonTag tag : selectedTags) {
                StatisticsTag statisticsTag = new StatisticsTag(tag.tag_id, tag.name);
                statisticsTags.add(statisticsTag);
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tags", statisticsTags);
        StatisticsSDK.onEvent(
                "topic_create_discuss",
                params
        );
    }

    private void loadHotTags() {
        ApiClient2.getService().getTopicCreateTags().enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
            }

            @Override
            public void onSuccess(int statusCode, Object response, GMResponse gmNetResponse) {
                TopicCreateTagsData data = (TopicCreateTagsData) response;
                renderHotTags(data);
            }

            @Override
            public void onError(int statusCode, int errorCode, String errorMsg) {
                // An error is rendered like an empty result, which hides the hot-tag area.
                renderHotTags(null);
            }
        });
    }

    private void renderHotTags(TopicCreateTagsData data) {
        // INVISIBLE keeps the area's space in the layout. loadSuccess runs in both branches, so
        // the loading state ends either way.
        if (data == null || data.hot_recommend_tags.size() == 0) {
            flHotTags.setVisibility(View.INVISIBLE);
        } else {
            flHotTags.setVisibility(View.VISIBLE);
            hotTagsAdapter = new CreateQuestionsHotTagsAdapter(this, data.hot_recommend_tags);
            flHotTags.setAdapter(hotTagsAdapter);
            flHotTags.setOnItemClickListener(this);
            // Marks hot tags that were already selected before this response arrived, such as
            // those from the launching intent.
            for (CommonTag tag : selectedTags) {
                for (int i = 0; i < flHotTags.getChildCount(); i++) {
                    if(hotTagsAdapter.items.get(i).tag_id.equals(tag.tag_id)){
                        hotTagsAdapter.items.get(i).isSelected = true;
                    }
                }
            }
            hotTagsAdapter.notifyDataSetChanged();
            flHotTags.notifyChange();
        }
        loadingView.loadSuccess();
    }

    private void toggleInviteDoctor() {
        // Flips the icon, the text color and the flag together, so the visuals always match what
        // submit sends.
        if (inviteDoctorSelected) {
            ivInviteDoctor.setImageResource(R.drawable.icon_invite_doctor_normal);
            tvInviteDoctor.setTextColor(getResources().getColor(R.color.f_assist));
            inviteDoctorSelected = false;
        } else {
            ivInviteDoctor.setImageResource(R.drawable.icon_invite_doctor_selected);
            tvInviteDoctor.setTextColor(getResources().getColor(R.color.main));
            inviteDoctorSelected = true;
        }
    }

}
