/*
 * Screen for writing or editing an answer to a question. Its arguments, which may include a saved
 * draft as JSON, fill the question title, rich text editor, header images and tags during
 * initialize(). Album and tag picker screens are started for a result, and their replies arrive in
 * onActivityResult. There they update the header images, insert images into the editor or replace
 * the tag list. Publishing runs submit(), which serializes the editor, uploads any selected header
 * images and then calls createAnswer(). A layout listener tracks the soft keyboard and, with the
 * editor focus listener, shows the picture bar only while typing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.selledex.album.core.AlbumActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.RichTextEditor;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.CommonSelectTagActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.DragAdapter;
import com.torlelia.zhensuo.module.zone.bean.AnswerContentBean;
import com.torlelia.zhensuo.module.zone.bean.AnswerDetailHeaderImageBean;
import com.torlelia.zhensuo.module.zone.bean.CreateAnswerBean;
import com.torlelia.zhensuo.module.zone.bean.CreateAnswerContentBean;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.adapter.TagsAdapter;
import com.torlelia.zhensuo.module.zone.ui.view.SelectImagesView;
import com.torlelia.zhensuo.module.zone.ui.view.SelectTagsView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CreateAnswerActivity extends BaseFragment3 implements TagsAdapter.OnClickTagListener,View.OnClickListener,DragAdapter.AddImgItemClickListener{

    /**
     * Filled from a draft or from the tag picker result. onRemoveTag changes this list in place
     * and then redraws the tag view from it.
     */
    public List<CommonTag> mSelectedTags;
    /**
     * Holds the server results of header image uploads. It is reset to a new list at the start of
     * each upload and set to null when submitting without header images.
     */
    public List<AnswerDetailHeaderImageBean> mHeaderImages;
    public DisposableBag disposables;

    public SelectImagesView mSelectImagesView;
    public RichTextEditor mEditor;
    public RelativeLayout mTipsLayout;
    public RelativeLayout mSelectPicLayout;
    public RelativeLayout rootLayout;
    public SelectTagsView selectTagsView;
    public TextView mQuestionText;
    public ImageView mTipsIcon;
    public ImageView mKeyboardHintIcon;
    public ImageView mSelectPicIcon;
    public TextView mRightText;
    public ImageView mLeftBtn;
    /**
     * Written only by layoutListener. The editor focus listener reads it, so the picture bar
     * appears only when the keyboard is up.
     */
    public boolean isKeyboardShow;
    /**
     * When true, a successful publish closes the screen after a delay instead of opening the
     * answer detail page.
     */
    public boolean mFromPageFlag;
    public String mQuestionId;
    public String mQuestionTitle;
    public String mAnswerId;
    public String mAnswerDetailContent;
    /**
     * Plain text joined from the editor's text blocks by buildContentJson(). submit() checks it
     * for emptiness and length.
     */
    public String mContentText = "";
    //编辑内容
    public String mContentJson = "";
    public NestedScrollView mScrollView;
    /**
     * Editor blocks restored from a draft. Type 0 is a text block, and other types are treated as
     * images elsewhere in this class.
     */
    public List<CreateAnswerContentBean> mEditContents;

    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuestionId = bundle.getString("question_id");
            mQuestionTitle = bundle.getString("question_title");
            mFromPageFlag = bundle.getBoolean("from_page",false);
            mAnswerDetailContent = bundle.getString("answer_detail_content");
            mAnswerId = bundle.getString("answer_id");
            //上次编辑没有提交的答案
            if(mAnswerDetailContent != null){
                // When a draft is present, each of its fields replaces the value read from the
                // individual extras above, even when the draft field is null.
                Gson gson = new Gson();
                AnswerContentBean detailBean = gson.fromJson(mAnswerDetailContent, AnswerContentBean.class);
                if(detailBean != null){
                    mQuestionId = detailBean.questionId;
                    mAnswerId = detailBean.answerId;
                    mEditContents = detailBean.mEditDataBean;
                    mHeaderImages = detailBean.headerImage;
                    mSelectedTags = detailBean.mTags;
                    mQuestionTitle = detailBean.questionTitle;
                }
            }
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_create_answers_new;
    }

    @Override
    public void initialize() {
        // PAGE_NAME is the page key passed to every StatisticsUtils.trackClick call on this
        // screen.
        this.PAGE_NAME = "create_answer";
        // The bag must exist before any upload subscribes. The views must be found before the
        // listeners are bound to them.
        disposables = new DisposableBag();
        initViews();
        bindListeners();
        bindEditorFocus();

    }

    /**
     * 初始化视图控件
     */
    public final void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.answer_create_root_view);
        mSelectImagesView = (SelectImagesView) findViewById(R.id.answers_create_select_images_view);
        mEditor = (RichTextEditor) findViewById(R.id.answers_create_et_content);
        mTipsLayout = (RelativeLayout) findViewById(R.id.answers_create_rl_tips);
        mSelectPicLayout = (RelativeLayout) findViewById(R.id.rl_create_questions_select_pic);
        mQuestionText = (TextView) findViewById(R.id.answers_create_tv_question);
        selectTagsView = (SelectTagsView) findViewById(R.id.answers_create_select_tags_view);
        mRightText = (TextView) findViewById(com.selledex.gm_flutter.R.id.titlebarNormal_tv_rightText);
        mLeftBtn = (ImageView) findViewById(com.selledex.live.R.id.titlebarNormal_iv_leftBtn);
        mTipsIcon = (ImageView) findViewById(R.id.answers_create_iv_tips);
        mKeyboardHintIcon = (ImageView) findViewById(R.id.iv_keyboard_hint);
        mSelectPicIcon = (ImageView) findViewById(R.id.iv_select_pic);
        mScrollView = (NestedScrollView) findViewById(R.id.answer_create_scrollview);
        mRightText.setText(getResources().getString(R.string.publish));
        // The tips banner stays visible only while the cached flag is true. The flag defaults to
        // false and is set to false when the tips icon is tapped.
        if(!CacheManager.getCache(Constants.OLD_CACHE_NAME).get("show_create_answer_tips", false)){
            mTipsLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(mQuestionTitle)){
            mQuestionText.setText(mQuestionTitle);
        }else{
            mQuestionText.setVisibility(View.GONE);
        }
        //草稿箱编辑内容
        if(mEditContents != null && mEditContents.size() != 0){
            //添加文本内容
            if(mEditContents.get(mEditContents.size()-1).type != 0){
                // A draft ending in an image gets an empty text block appended, so the restored
                // editor always ends with a text entry.
                CreateAnswerContentBean bean = new CreateAnswerContentBean();
                bean.type = 0;
                bean.content = "";
                mEditContents.add(bean);
            }
            mEditor.resumeContent(mEditContents);
        }
        if(mHeaderImages != null && mHeaderImages.size() > 0){
            mSelectImagesView.setData(mHeaderImages);
        }
        if(mSelectedTags != null && mSelectedTags.size() > 0){
            selectTagsView.setTags(mSelectedTags);
        }

    }



    /**
     * 绑定监听器
     */
    public final void bindListeners() {
        selectTagsView.setOnClickTagListener(this);
        selectTagsView.setOnSelectTagClickListener(this);
        mSelectPicIcon.setOnClickListener(this);
        mKeyboardHintIcon.setOnClickListener(this);
        mTipsIcon.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mSelectImagesView.setItemClickListener(this);
        // Watches layout passes on the root view to detect the soft keyboard opening and closing.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    @Override
    public void onClickTag(CommonTag tag) {

    }

    @Override
    public void onRemoveTag(CommonTag tag) {
        mSelectedTags.remove(tag);
        selectTagsView.setTags(mSelectedTags);
    }

    @Override
    public void onItemRemove(int position) {
    }

    /**
     * Infers the keyboard state from how much of the window is hidden. It acts only on a change of
     * state, so repeated layout passes with the same state do nothing.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            rootLayout.getWindowVisibleDisplayFrame(r);

            if(getActivity() != null){
                // heightDiff is the screen height minus the visible frame height. For example,
                // with a screen of 1920 px and a visible frame of 1100 px, heightDiff is 820; if
                // that is above the minimum keyboard height, the keyboard counts as shown.
                int heightDiff = getActivity().getWindowManager().getDefaultDisplay().getHeight() - (r.bottom - r.top);
                int keyboardHeight = ScreenUtils.getKeyboardMinHeight();
                if(isKeyboardShow){
                    if(heightDiff <= keyboardHeight){
                        isKeyboardShow = false;
                        mSelectPicLayout.setVisibility(View.GONE);
                    }
                }else{
                    if(heightDiff > keyboardHeight){
                        isKeyboardShow = true;
                        // The picture bar opens with the keyboard only when the editor holds
                        // focus, and the view then scrolls so the bar does not cover the caret.
                        if(mEditor.hasFocus()){
                            mSelectPicLayout.setVisibility(View.VISIBLE);
                            scrollToFocusedEdit();
                        }
                    }
                }
            }
        }
    };


    public final void bindEditorFocus() {
        mEditor.setOnTextHasFocusListener(new RichTextEditor.OnTextHasFocusListener() {
            @Override
            public void onTextHasFocusListener(View v, boolean hasFocus) {
                // Any loss of focus hides the bar. Gaining focus shows it only if the keyboard is
                // already up.
                if(hasFocus && isKeyboardShow){
                    mSelectPicLayout.setVisibility(View.VISIBLE);
                }else {
                    mSelectPicLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemClick() {
        StatisticsUtils.trackClick(this.PAGE_NAME, "plus_sign");
        // Limits the album to nine pictures in total. Images that are in the selection but not in
        // the URI list are counted as used slots. For example, with 3 selected and 2 URIs, one
        // such image remains and max_pic_num is 9 - (3 - 2) = 8.
        final int hasHeaderImage = mSelectImagesView.hasNetworkImage() ?
                9 - (mSelectImagesView.getSelectedList().size() - mSelectImagesView.getUriList().size()) : 9;
        Intent albumIntent = new Intent(getContext(), AlbumActivity.class);
        albumIntent.putStringArrayListExtra("raw_path", (ArrayList<String>) mSelectImagesView.getUriList())
                .putExtra("crop_only", false)
                .putExtra("max_pic_num", hasHeaderImage)
                .putExtra("max_video_num", 0)
                .putExtra("use_gm_camera_extra", true)
                .putExtra("selectOnly", true);
        // Request code 996 pairs with the header image branch in onActivityResult.
        startActivityForResult(albumIntent,996);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers return here without the super call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 996:
                if(data != null){
                    List<String> listResult = data.getStringArrayListExtra("pic_path");
                    // Both lists are handed to the header view. An empty pic_path shows an error
                    // toast and leaves the current header images unchanged.
                    ArrayList<String> rawPicList = data.getStringArrayListExtra("raw_path");
                    if(listResult == null || listResult.size() == 0){
                        ToastUtils2.showResToast(com.selledex.gm_flutter.R.string.choose_picture_err);
                        return;
                    }
                    mSelectImagesView.setData(rawPicList ,listResult);
                }else{
                    ToastUtils2.showResToast(com.selledex.gm_flutter.R.string.choose_picture_err);
                    return;
                }

                break;
            case 277:
                if(data != null){
                    List<String> listResult = data.getStringArrayListExtra("pic_path");
                    if(listResult == null || listResult.size() == 0){
                        ToastUtils2.showResToast(com.selledex.gm_flutter.R.string.choose_picture_err);
                        return;
                    }
                    for(int i = 0;i<listResult.size();i++){
                        // Each image is inserted at the screen width minus 40 dp. The last
                        // argument is true only for the final image of the batch.
                        mEditor.insertImage(listResult.get(i), ScreenUtils.getScreenWidth() - DensityUtils.dip2px(40),i == (listResult.size()-1));
                    }
                }else{
                    ToastUtils2.showResToast(com.selledex.gm_flutter.R.string.choose_picture_err);
                    return;
                }
                break;
            case 301:
                if(data != null){
                    String selectedTags = data.getStringExtra("selected_tags");
                    // The picker returns the full tag list as JSON, which replaces the current
                    // tags. An empty or missing string gives an empty list.
                    mSelectedTags = TextUtils.isEmpty(selectedTags) ? new ArrayList<CommonTag>() : JsonUtils.parseList(selectedTags, CommonTag.class);
                    selectTagsView.setTags(mSelectedTags);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if(getActivity()!= null){
            // Every click first hides the soft keyboard, which also makes layoutListener hide the
            // picture bar.
            ScreenUtils.hideSoftInput(getActivity());
        }
        switch (v.getId()){
            case R.id.answers_create_iv_tips:
                mTipsLayout.setVisibility(View.GONE);
                CacheManager.getCache(Constants.OLD_CACHE_NAME).put("show_create_answer_tips", false).apply();
                break;
            case R.id.iv_select_pic:
                /**
                 * 选择图片
                 */
                StatisticsUtils.trackClick(this.PAGE_NAME, "add_picture");
                if(getActivity()!= null){
                    ScreenUtils.hideSoftInput(getActivity());
                }
                Intent intent = new Intent(mContext, AlbumActivity.class);
                intent.putExtra("crop_only", "false");
                intent.putExtra("max_pic_num", 9);
                startActivityForResult(intent, 277);
                break;
            case R.id.rl_select_tag:
                //选择标签
                StatisticsUtils.trackClick(this.PAGE_NAME, "add_tags");
                Intent selectTagIntent = new Intent(getContext(), CommonSelectTagActivity.class);
                // Current tags are passed only when there are some, so the picker can preselect
                // them. Multiple choice is allowed, up to 5 tags.
                if(mSelectedTags != null && mSelectedTags.size() > 0){
                    selectTagIntent.putExtra("selected_tags", JsonUtils.toJson(mSelectedTags));
                }
                selectTagIntent.putExtra("is_single_choice", false);
                selectTagIntent.putExtra("tag_form",0);
                selectTagIntent.putExtra("max_tag_count", 5);
                startActivityForResult(selectTagIntent, 301);
                break;
            case com.selledex.gm_flutter.R.id.titlebarNormal_tv_rightText:
                // The double-click filter stops a second tap from sending the answer twice.
                if (!ClickFilter.isFastDoubleClick()) {
                    submit();
                    StatisticsUtils.trackClick(this.PAGE_NAME, "release");

                }
                break;
            case com.selledex.live.R.id.titlebarNormal_iv_leftBtn:
                StatisticsUtils.trackClick(this.PAGE_NAME, "return");
                if(getActivity() != null){
                    getActivity().finish();
                }
                break;
        }
    }



    /**
     * Checks the text, then either uploads the header images before sending or sends at once with
     * no header images.
     */
    public final void submit() {
        //提交时传递带缓存路径的格式
        mContentJson = buildContentJson(true);
        if(TextUtils.isEmpty(mContentText)){
            ToastUtils2.showCustomMessage(getResources().getString(R.string.answer_content_tips));
            return;
        }else if(mContentText.length()>1000){
            ToastUtils2.showCustomMessage(getResources().getString(R.string.answer_content_nax_tips));
            return;
        }
        //有图片先上传图片，成功后提交数据
        if(mSelectImagesView.getSelectedList().size() > 0){
            // Header images must finish uploading first, because their server results go into the
            // request.
            uploadImagesThenSubmit();
        }else{
            mHeaderImages = null;
            createAnswer(mContentJson);
        }
    }

    /**
     * 上传头部选择的图片
     *
     */
    public final void uploadImagesThenSubmit() {
        showLD();
        // A new list for each attempt, so results from an earlier failed upload are not counted
        // again.
        mHeaderImages = new ArrayList<>();
        Disposable disposable = mSelectImagesView.uploadImages().subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread())
                .subscribe(new Consumer<AnswerDetailHeaderImageBean>() {
                    @Override
                    public void accept(AnswerDetailHeaderImageBean bean) throws Exception {
                        mHeaderImages.add(bean);
                        // The answer is sent once the number of upload results reaches the number
                        // of selected images. For example, with 3 selected, the third result
                        // triggers createAnswer.
                        if(mHeaderImages.size() == mSelectImagesView.getSelectedList().size()){
                            createAnswer(mContentJson);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On an upload error, the loading dialog closes and the error message is
                        // shown. Nothing is sent.
                        dismissLD();
                        ToastUtils2.showToast(throwable.getMessage());
                    }
                });
        // Kept in the bag so that onDestroy disposes of an upload still running.
        disposables.add(disposable);
    }

    //把编辑框内容转成JSON，同时收集纯文本内容
    public final String buildContentJson(boolean isUpload) {
        // The text is reset before any early return, so an empty editor leaves it empty and
        // submit() shows the empty-content message.
        mContentText = "";
        List<RichTextEditor.EditData> editList = mEditor.buildEditData(isUpload);
        // Returns null when the editor has no blocks, and no JSON is built.
        if(editList == null || editList.size()<=0){
            return null;
        }
        JSONArray array = new JSONArray();
        for (RichTextEditor.EditData itemData : editList) {
            JSONObject object = new JSONObject();
            // In upload form, non-text blocks also carry path and url. Their content falls back to
            // the url when the path starts with /storage/, and otherwise to the path.
            if (isUpload && itemData.type != 0) {
                object.put("path",itemData.path);
                object.put("url",itemData.url);
                if(!TextUtils.isEmpty(itemData.content)){
                    object.put("content",itemData.content);
                }else{
                    // For example, a path of /storage/x.jpg with no content gets its url as
                    // content, while any other path is used as its own content.
                    if(itemData.path.startsWith("/storage/")){
                        object.put("content",itemData.url);
                    }else{
                        object.put("content",itemData.path);
                    }
                }
            } else {
                object.put("content",itemData.content);
            }
            object.put("type", itemData.type);
            if(itemData.type == 0){
                // Only text blocks (type 0) add to the plain text that is length-checked.
                mContentText += itemData.content;
            }
            array.add(object);
        }
        return array.toJSONString();
    }

    /**
     * 创建回答
     */
    public final void createAnswer(String content_items) {
        // Sending stops while editor images are still loading or after any of them failed. The
        // dialog is closed because the upload path opened it.
        if(mEditor.hasLoadingImage()){
            dismissLD();
            ToastUtils2.showResToast(R.string.topic_loading_tip);
            return;
        }
        if(mEditor.hasFailedImage()){
            dismissLD();
            ToastUtils2.showResToast(R.string.create_answer_upload_fail);
            return;
        }
        // Header images go as a JSON array, or the string "[]" when there are none. A missing
        // answer id is sent as an empty string.
        ApiClient2.getApi().createAnswersNew(content_items,
                mQuestionId,
                mHeaderImages != null && mHeaderImages.size() > 0 ? JsonUtils.toJson(mHeaderImages) : "[]",
                selectTagsView.getTagIds(),
                TextUtils.isEmpty(mAnswerId)?"":mAnswerId).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int what, Call call) {
                // Also closes the dialog on completion, in addition to the success and error
                // branches.
                super.onComplete(what, call);
                dismissLD();
            }

            @Override
            public void onError(int what, int code, String message) {
                dismissLD();
                ToastUtils2.showToast(message);
            }

            @Override
            public void onSuccess(int what, Object data, GMResponse response) {
                dismissLD();
                CreateAnswerBean bean = (CreateAnswerBean)data;
                // When opened with from_page, the screen finishes after 500 ms. Otherwise it opens
                // the new answer's detail page and finishes.
                if(mFromPageFlag){
                    if(getActivity() != null){
                        ((BaseActivity)getActivity()).finishDelayed(500);
                    }
                }else {
                    openAnswerDetail(bean.answer_id);
                }

            }
        });
    }


    /**
     * 跳转到回答详情
     *
     * @param answerId 答案ID
     */
    public final void openAnswerDetail(String answerId) {
        startActivity(new Intent(getContext(), AnswerDetailActivity.class)
                .putExtra("answer_id", answerId)
                .putExtra("is_from_create_answer",true));
        if(getActivity() != null){
            ((BaseActivity)getActivity()).finishDelayed();
        }
    }

    //输入框离图片栏太近时向上滚动，避免被遮挡
    public final void scrollToFocusedEdit() {
        // Posted to the scroll view so the positions are read after the pending layout pass.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (mEditor.lastFocusEdit != null) {
                    int[] temp = new int[2];
                    mEditor.lastFocusEdit.getLocationInWindow(temp);
                    int[] temp1 = new int[2];
                    mSelectPicLayout.getLocationInWindow(temp1);
                    // Scrolls when the focused field's top is within one bar height of the bar's
                    // top. For example, with a bar 120 px tall, a field at y 900 and the bar at
                    // 950 give a gap of 50, which is less than 120, so the view scrolls by 120 px
                    // plus 10 dp.
                    if (Math.abs(temp[1] - temp1[1]) < mSelectPicLayout.getMeasuredHeight()) {
                        mScrollView.scrollBy(0, mSelectPicLayout.getMeasuredHeight() + DensityUtils4.dip2px(mContext, 10));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any header upload still running, so its callbacks do not touch this
        // destroyed screen.
        if(disposables != null){
            disposables.dispose();
        }
    }

}
