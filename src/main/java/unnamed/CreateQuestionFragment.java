/*
 * Builds the screen for writing a new question: a title, an optional description, up to three
 * tags, up to nine pictures and an invite-doctor toggle, with a list of related questions searched
 * from the typed title. initialize binds the views and sets up reactive text and focus streams,
 * and every subscription goes into compositeDisposable, which onDestroy disposes. Tag and picture
 * choices come back through onActivityResult under request codes 301 and 996, which match the
 * codes used to start those screens. Publishing runs uploadImagesAndPublish, then submitQuestion
 * once every picture has uploaded. updatePublishState is re-run after every title or tag change to
 * gate the publish button.
 */
package unnamed;

import io.reactivex.Observable;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.selledex.album.core.AlbumActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.CommonSelectTagActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.DragAdapter;
import com.torlelia.zhensuo.module.zone.bean.AnswerDetailHeaderImageBean;
import com.torlelia.zhensuo.module.zone.bean.CreateQuestionBean;
import com.torlelia.zhensuo.module.zone.bean.RelatedQuestion;
import com.torlelia.zhensuo.module.zone.bean.RelatedQuestionsBean;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.adapter.RelatedQuestionsAdapter;
import com.torlelia.zhensuo.module.zone.ui.adapter.TagsAdapter;
import com.torlelia.zhensuo.module.zone.ui.view.RelatedQuestionView;
import com.torlelia.zhensuo.module.zone.ui.view.SelectImagesView;
import com.torlelia.zhensuo.module.zone.ui.view.SelectTagsView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 创建问题
 */

public class CreateQuestionFragment extends BaseFragment3 implements TagsAdapter.OnClickTagListener,
        View.OnClickListener, DragAdapter.AddImgItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        RelatedQuestionsAdapter.OnItemClickListener, View.OnTouchListener {
    public ImageView backButton;
    public TextView publishText;
    public TextView titleText;
    public ScrollView scrollView;
    public SelectImagesView selectImagesView;
    public EditText titleInput;
    public EditText descriptionInput;
    public TextView titleCountText;
    public SelectTagsView selectTagsView;
    public RelatedQuestionView relatedQuestionView;
    /**
     * Filled by uploadImagesAndPublish, one entry per finished upload, and serialized into the
     * create request; it is reset to an empty list on every publish attempt.
     */
    public List<AnswerDetailHeaderImageBean> uploadedImages;
    /**
     * Sent as the question type in submitQuestion; parseArguments sets it to "0" when the argument
     * is missing or empty.
     */
    public String questionType;
    public String createQuestionTags;
    public boolean inWhiteList;
    public DisposableBag compositeDisposable;
    /**
     * Starts true and flips on each tap of the invite text; submitQuestion sends 1 while it is
     * true and 0 while it is false.
     */
    public boolean inviteDoctorNormal = true;
    public String groupId;
    public AlertDialog exitDialog;
    public TextView inviteDoctorText;
    public View dividerView;
    public ImageView closeTipIcon;
    public LinearLayout tipLayout;
    /**
     * Current tag choice, shared by the tag picker launch, its result and tag removal;
     * parseArguments and onActivityResult always assign a list, never null.
     */
    public List<CommonTag> selectedTags;
    public Disposable permissionDisposable;
    /**
     * Both storage permissions are requested together before the album opens.
     */
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    public int loadLayoutId() {
        return R.layout.fragment_create_question_gray;
    }

    @Override
    public void initialize() {
        if (getActivity() != null) {
            // ADJUST_PAN moves the window instead of resizing it when the keyboard appears, and
            // STATE_HIDDEN keeps the keyboard closed when the screen first opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        PAGE_NAME = "create_question";
        // Must be created before any subscription below is added to it.
        compositeDisposable = new DisposableBag();

        backButton = findViewById(com.selledex.common.R.id.titlebar_common_iv_leftBtn);
        publishText = findViewById(com.selledex.common.R.id.titlebar_common_tv_rightText);
        titleText = findViewById(com.selledex.common.R.id.titlebar_common_tv_title);
        scrollView = findViewById(com.selledex.common.R.id.scroll_view);
        selectImagesView = findViewById(R.id.select_images_view);
        titleInput = findViewById(R.id.et_question_title);
        descriptionInput = findViewById(R.id.et_question_description);
        titleCountText = findViewById(R.id.tv_question_title_count);
        selectTagsView = findViewById(R.id.select_tags_view);
        relatedQuestionView = findViewById(R.id.related_question_view);
        inviteDoctorText = findViewById(R.id.tv_invite_doctor);
        dividerView = findViewById(R.id.divider_view);
        closeTipIcon = findViewById(R.id.iv_close_tip);
        tipLayout = findViewById(R.id.rl_tip);


        backButton.setOnClickListener(this);

        // Publish starts grey and disabled; only updatePublishState enables it, once a title and
        // at least one tag are present.
        publishText.setVisibility(View.VISIBLE);
        publishText.setOnClickListener(this);
        publishText.setTextColor(getResources().getColor(com.selledex.common.R.color.c_d5d5d5));
        publishText.setEnabled(false);
        publishText.setText(R.string.publish);

        titleText.setText(R.string.create_questions_title);

        scrollView.setOnTouchListener(this);
        tipLayout.setOnClickListener(this);

        relatedQuestionView.setItemClickListener(this);
        relatedQuestionView.setOnLoadMoreListener(this);

        selectImagesView.setItemClickListener(this);
        selectImagesView.setRvTouchListener(this);
        selectImagesView.setOnClickListener(this);
        // The chained setters cap the tag row at three, the same limit passed to the tag picker as
        // max_tag_count.
        selectTagsView
                .setOnSelectTagClickListener(this)
                .setOnClickTagListener(this)
                .showAddTagNotNullHint(true)
                .setMaxCount(3);

        selectTagsView.setOnClickTagListener(this);
        selectTagsView.showAddTagNotNullHint(true);

        inviteDoctorText.setOnClickListener(this);
        closeTipIcon.setOnClickListener(this);

        // Tags from the arguments are shown at once, because parseArguments runs before this
        // method fills selectedTags.
        if (selectedTags != null) {
            selectTagsView.setTags(selectedTags);
        }

        // The tip shows only if the cache holds true for this key; a missing key reads as false,
        // and closing the tip writes false.
        if (CacheManager.getCache(Constants.CACHE_NAME).get("show_create_question_tip", false)) {
            tipLayout.setVisibility(View.VISIBLE);
        }

        // Related-question search: it waits 500 ms after the last keystroke, skips empty titles,
        // and switchMap drops the result of any earlier request still in flight, so only the
        // latest title fills the list.
        Disposable titleDisposable = RxTextView.textChanges(titleInput)
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) {
                        return charSequence.length() > 0;
                    }
                })
                .switchMap(new Function<CharSequence, ObservableSource<RelatedQuestionsBean>>() {
                    @Override
                    public ObservableSource<RelatedQuestionsBean> apply(CharSequence charSequence){
                        // The first page always starts at offset "0"; later pages come through
                        // onLoadMoreRequested.
                        return fetchRelatedQuestions(charSequence.toString(), "0")
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<RelatedQuestionsBean>>() {
                                    @Override
                                    public ObservableSource<RelatedQuestionsBean> apply(Throwable throwable) {
                                        Logger2.logError(throwable.getMessage());
                                        // A failed request becomes an empty stream, so one network
                                        // error does not end the outer text stream and later
                                        // typing still searches.
                                        return Observable.empty();
                                    }
                                });
                    }
                })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Consumer<RelatedQuestionsBean>() {
                    @Override
                    public void accept(RelatedQuestionsBean relatedQuestionsBean){
                        // An empty or null question_list leaves the related view as it is, so the
                        // results of an earlier search stay on screen.
                        if (relatedQuestionsBean != null) {
                            if (relatedQuestionsBean.question_list != null && relatedQuestionsBean.question_list.size() > 0) {
                                relatedQuestionView.setRelatedData(true, relatedQuestionsBean.question_list);
                                relatedQuestionView.setVisibility(View.VISIBLE);
                                // Posting the scroll lets the newly visible list be laid out
                                // first, then moves the content up by 200 dp so the results come
                                // into view.
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.scrollBy(0, DensityUtil.dpToPx(200.0F));
                                    }
                                });

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable){
                        Logger2.logError(throwable.getMessage());
                    }
                });
        //edittext titleInput 数字变化控制-
        Disposable disposable_a = RxTextView.textChanges(titleInput)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence){
                        // A title with text hides the divider and shows how many of the 38 allowed
                        // characters remain, for example 30 left after 8 typed.
                        if (charSequence.length() > 0) {
                            dividerView.setVisibility(View.GONE);
                            titleCountText.setVisibility(View.VISIBLE);
                            titleCountText.setText(getResources().getString(R.string.create_question_title_count, 38 - charSequence.length()));
                        } else {
                            // An emptied title also hides the related list, and shows the divider
                            // only while the tip is shown.
                            titleCountText.setText("");
                            titleCountText.setVisibility(View.GONE);
                            relatedQuestionView.setVisibility(View.GONE);
                            if (tipLayout.getVisibility() == View.VISIBLE) {
                                dividerView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Pasting 40 characters cuts the title back to 38 and moves the cursor to
                        // the end; setText sets off another emission of 38 characters, which then
                        // shows 0 remaining.
                        if (charSequence.length() > 38) {
                            titleInput.setText(charSequence.subSequence(0, 38));
                            titleInput.setSelection(38);
                            ToastUtils2.showText(getResources().getString(R.string.create_question_title_max_count));
                        }
                        // Runs after every title change, including the truncation pass, so the
                        // publish button follows the trimmed title.
                        updatePublishState();
                    }
                });
        //edittext descriptionInput 数字超出控制-
        Disposable disposable_b = RxTextView.textChanges(descriptionInput)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence){
                        // The description is limited to 666 characters in the same way; truncating
                        // sets off one more emission, which passes the check.
                        if (charSequence.length() > 666) {
                            descriptionInput.setText(charSequence.subSequence(0, 666));
                            descriptionInput.setSelection(666);
                            ToastUtils2.showText(getResources().getString(R.string.create_question_description_max_count));
                        }
                    }
                });
        //edittext descriptionInput 焦点监控-
        Disposable disposable_c =
                RxView.focusChanges(descriptionInput)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean)throws Exception {
                        if(aBoolean)
                            relatedQuestionView.setVisibility(View.GONE);
                    }
                });

        titleInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // consume the enter key so the title stays on one line
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });


        // All four streams reference views, so they are tied to compositeDisposable and end in
        // onDestroy.
        compositeDisposable.add(titleDisposable);
        compositeDisposable.add(disposable_a);
        compositeDisposable.add(disposable_b);
        compositeDisposable.add(disposable_c);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before the switch, so super.onActivityResult is not
        // called for them either.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {//start for result的requestCode
            // Request code 301 is the tag picker started from the rl_select_tag click; it returns
            // its choice as a JSON string under selected_tags.
            case 301:
                if (data != null) {
                    String tagStringArr = data.getStringExtra("selected_tags");
                    List<CommonTag> tags;
                    // An empty JSON string means the user cleared every tag, so an empty list
                    // replaces the old choice and the publish button is rechecked.
                    if (TextUtils.isEmpty(tagStringArr)) {
                        tags = new ArrayList<>();
                    } else {
                        tags = JsonUtils.toList(tagStringArr, CommonTag.class);
                    }
                    selectedTags = tags;
                    selectTagsView.setTags(selectedTags);
                    updatePublishState();
                }
                break;
            // Request code 996 is the album started by openAlbum; it returns compressed paths
            // under pic_path and original paths under raw_path.
            case 996:
                if (data == null) {
                    ToastUtils2.showTextRes(com.selledex.gm_flutter.R.string.choose_picture_err);
                    return;
                }
                List<String> picPaths = data.getStringArrayListExtra("pic_path");
                List<String> rawPaths = data.getStringArrayListExtra("raw_path");
                // HEIF entries are removed from both lists in place before the view gets them; if
                // nothing remains, the images already selected are kept.
                filterHeicPaths(picPaths, rawPaths);
                if (picPaths == null || picPaths.size() == 0) {
                    return;
                }

                selectImagesView.setData(rawPaths, picPaths);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // One listener serves the title bar buttons, the tip, the picture area, the tag row and
        // the invite toggle, told apart by view id.
        switch (view.getId()) {
            case R.id.rl_tip:
                relatedQuestionView.setVisibility(View.GONE);
                ScreenUtils.hideSoftKeyboard((Activity) getContext());
                break;
            case R.id.iv_close_tip:
                tipLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                CacheManager.getCache(Constants.CACHE_NAME).put("show_create_question_tip", false).apply();
                StatisticsUtils.reportClick(PAGE_NAME, "close_hint");
                break;
            case com.selledex.common.R.id.titlebar_common_tv_rightText:
                // Publishing starts here, and the click event with referrer fields is reported
                // right away, before the upload or the request finishes.
                uploadImagesAndPublish();

                Map<String, Object> params = new HashMap<>();
                params.put("referrer",REFERRER);
                params.put("referrer_id",REFERRER_ID);
                params.put("business_id",BUSINESS_ID);
                StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "release", params);

                break;
            case com.selledex.common.R.id.titlebar_common_iv_leftBtn:
                StatisticsUtils.reportClick(PAGE_NAME, "return");
                handleBackPressed();
                break;
            case R.id.select_images_view:
                relatedQuestionView.setVisibility(View.GONE);
                break;
            case R.id.rl_select_tag:
                Intent intent = new Intent(getActivity(), CommonSelectTagActivity.class);
                intent.putExtra("selected_tags", JsonUtils.toJson(selectedTags));
                intent.putExtra("is_single_choice", false);
                intent.putExtra("tag_form", 1);
                intent.putExtra("max_tag_count", 3);
                startActivityForResult(intent, 301);
                StatisticsUtils.reportClick(PAGE_NAME, "add_tags");
                break;
            case R.id.tv_invite_doctor:
                if (getContext() == null) {
                    return;
                }
                Drawable drawable;
                // Tapping while the flag is true shows the normal icon, reports state 0 and sets
                // the flag to false; the next tap shows the selected icon and reports 1.
                if (inviteDoctorNormal) {
                    drawable = getContext().getResources().getDrawable(R.drawable.ic_invite_doctor_normal);
                    StatisticsUtils.reportClickWithState(PAGE_NAME, "invite_doctor", 0);
                } else {
                    drawable = getContext().getResources().getDrawable(R.drawable.ic_invite_doctor_selected);
                    StatisticsUtils.reportClickWithState(PAGE_NAME, "invite_doctor", 1);
                }
                inviteDoctorText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                inviteDoctorNormal = !inviteDoctorNormal;
                break;
            default:
                break;
        }
    }

    /**
     * Asks before leaving: the negative button only closes the dialog, and the positive button
     * finishes the host activity and drops the draft.
     */
    public final void showExitDialog() {

        StatisticsUtils.reportPopupExposure(PAGE_NAME, "exit_hint");
        // Kept in a field so onDestroy can dismiss a dialog that is still showing.
        exitDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.create_question_finish_dialog_title))
                .setMessage(getResources().getString(R.string.create_question_finish_dialog_message))
                .setNegativeButton(getResources().getString(R.string.create_question_double_check), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsUtils.reportPopupClick(PAGE_NAME, "exit_hint", "think_again");
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.welfare_detail_buy_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsUtils.reportPopupClick(PAGE_NAME, "exit_hint", "ensure");
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        // Disposing stops pending searches and uploads from touching views after the fragment is
        // destroyed, and dismissing the dialog keeps its window from outliving the fragment.
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void onItemClick() {
        ScreenUtils.hideSoftKeyboard((Activity) getContext());
        relatedQuestionView.setVisibility(View.GONE);
        requestStoragePermission();
    }

    @Override
    public void onClickTag(CommonTag tag) {
    }

    @Override
    public void onItemRemove(int position) {
    }

    @Override
    public void onLoadMoreRequested() {
        // Loads the next page for the trimmed title, starting from the offset the related view
        // reports, and passes false to setRelatedData where the first search passes true.
        Disposable disposable = fetchRelatedQuestions(titleInput.getText().toString().trim(), relatedQuestionView.getOffset())
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Consumer<RelatedQuestionsBean>() {
                    @Override
                    public void accept(RelatedQuestionsBean relatedQuestionsBean)throws Exception {
                        relatedQuestionView.setRelatedData(false, relatedQuestionsBean.question_list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable){
                        Logger2.logError(throwable.getMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onItemClick(RelatedQuestion question) {
        // Opens the related question's gm_url with a generic VIEW intent, so whichever activity
        // handles that URI shows it.
        startActivity(new Intent().setAction("android.intent.action.VIEW").setData(Uri.parse(question.gm_url)));
    }

    @Override
    public void onRemoveTag(CommonTag tag) {
        // Removes the tag from the shared list and redraws the row; the publish state is rechecked
        // only when the last tag is gone.
        selectedTags.remove(tag);
        selectTagsView.setTags(selectedTags);
        if (selectedTags.size() == 0) {
            updatePublishState();
        }
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        // With no arguments, questionType and selectedTags stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String selectedTagsString = arguments.getString("selected_tags");
            questionType = arguments.getString("question_type");
            createQuestionTags = arguments.getString("create_question_tags");
            groupId = arguments.getString("group_id");
            if (TextUtils.isEmpty(questionType)) {
                questionType = "0";
            }
            // create_question_tags takes precedence over selected_tags: if both are present, only
            // the first is parsed; if neither is present, the list starts empty.
            if (TextUtils.isEmpty(createQuestionTags)) {
                if (TextUtils.isEmpty(selectedTagsString)) {
                    selectedTags = new ArrayList<>();
                } else {
                    selectedTags = JsonUtils.toList(selectedTagsString, CommonTag.class);
                }
            } else {
                selectedTags = JsonUtils.toList(createQuestionTags, CommonTag.class);
            }
            inWhiteList = arguments.getBoolean("in_white_list", false);
        }
    }

    /**
     * Publish is enabled only when the tag view holds at least one tag and the title is not blank
     * after trimming; a title of only spaces keeps it disabled.
     */
    public final void updatePublishState() {
        if (selectTagsView.getTags().size() == 0 || TextUtils.isEmpty(titleInput.getText().toString().trim())) {
            publishText.setTextColor(getResources().getColor(com.selledex.common.R.color.c_d5d5d5));
            publishText.setEnabled(false);
        } else {
            publishText.setTextColor(getResources().getColor(com.selledex.common.R.color.c_333333));
            publishText.setEnabled(true);
        }
    }

    /**
     * fetch related questions.
     *
     * @param keyword search keyword.
     * @param offset  offset.
     * @return observable.
     */
    public final Observable<RelatedQuestionsBean> fetchRelatedQuestions(final String keyword, final String offset) {
        // Wraps the callback-style API call in an Observable; each subscription sends one request
        // for 10 items, success passes the response to onNext and failure becomes an error
        // carrying statusCode.
        return Observable.create(new ObservableOnSubscribe<RelatedQuestionsBean>() {
            @Override
            public void subscribe(final ObservableEmitter<RelatedQuestionsBean> subscriber) {
                ApiClient2.getApi().getRelatedQuestions(keyword, offset, 10).enqueue(new ResponseCallback<RelatedQuestionsBean>(0) {
                    @Override
                    public void onSuccess(int requestId, RelatedQuestionsBean response, GMResponse result) {
                        subscriber.onNext(response);
                    }

                    @Override
                    public void onError(int responseCode, int requestId, String statusCode) {
                        subscriber.onError(new Throwable(statusCode));
                    }
                });
            }
        });
    }

    /**
     * Sends the create request; it is called either directly or after all pictures have uploaded,
     * so uploadedImages is complete by then.
     */
    public final void submitQuestion() {
        String title = titleInput.getText().toString().trim();
        String description = descriptionInput.getText().toString().trim();
        // The description is sent as a JSON list holding one item of type "0" with the trimmed
        // text, even when that text is empty.
        List<Map<String, String>> descList = new ArrayList<>();
        Map<String, String> item = new HashMap<>();
        item.put("type", "0");
        item.put("content", description);
        descList.add(item);
        // Pictures go as the JSON of uploadedImages, or "[]" when there are none; the city id,
        // white-list flag, invite flag and group id come from fields set earlier.
        ApiClient2.getApi().createQuestions(title, JsonUtils.toJson(descList), questionType,
                selectTagsView.getTagIds(), "[]", uploadedImages != null && uploadedImages.size() > 0 ? JsonUtils.toJson(uploadedImages) : "[]",
                CityManager.getCityId(), inWhiteList, inviteDoctorNormal ? 1 : 0, groupId).enqueue(new ResponseCallback<CreateQuestionBean>(0) {
            @Override
            public void onSuccess(int requestId, CreateQuestionBean response, GMResponse result) {
                // Both outcomes call dismissLD to balance the showLD call in
                // uploadImagesAndPublish.
                dismissLD();
                // On success it opens the new question's detail page, then asks the host activity
                // to finish after a delay.
                startActivity(new Intent(getContext(), QuestionDetailActivity.class)
                        .putExtra("question_id", response.question_id)
                        .putExtra("is_from_create_question", true));
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).finishDelayed();
                }
            }

            @Override
            public void onError(int responseCode, int requestId, String statusCode) {
                dismissLD();
                ToastUtils2.showText(statusCode);
            }
        });
    }

    /**
     * Removes HEIF paths from both lists in place through their iterators, so the callers' lists
     * change; null or empty lists are skipped.
     */
    public final void filterHeicPaths(List<String> filterCompressPaths, List<String> filterRawPaths) {
        if (filterCompressPaths != null && filterCompressPaths.size() > 0) {
            Iterator<String> iterator_rawSelected = filterCompressPaths.iterator();
            while (iterator_rawSelected.hasNext()) {
                String currentPath = iterator_rawSelected.next();
                if (MediaUtils.isHeifFile(currentPath)) {
                    // The toast is shown once for each HEIF path found in the first list; the
                    // second list is filtered without a message.
                    ToastUtils2.showTextRes(R.string.heic_not_support);
                    iterator_rawSelected.remove();
                }
            }
        }
        if (filterRawPaths != null && filterRawPaths.size() > 0) {
            Iterator<String> iterator_selected = filterRawPaths.iterator();
            while (iterator_selected.hasNext()) {
                String heicPath = iterator_selected.next();
                if (MediaUtils.isHeifFile(heicPath)) {
                    iterator_selected.remove();
                }
            }
        }
    }

    /**
     * Opens the album with the current selection under raw_path, a limit of 9 pictures and 0
     * videos; the result returns to onActivityResult under 996.
     */
    public final void openAlbum() {
        List<String> selectedList = selectImagesView.getSelectedList();

        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        // The cast requires getSelectedList to return an ArrayList, since putStringArrayListExtra
        // accepts only that type.
        intent.putStringArrayListExtra("raw_path", (ArrayList<String>) selectedList)
                .putExtra("crop_only", false)
                .putExtra("max_pic_num", 9)
                .putExtra("max_video_num", 0)
                .putExtra("use_gm_camera_extra", true)
                .putExtra("selectOnly", true);
        startActivityForResult(intent, 996);
        StatisticsUtils.reportClick(PAGE_NAME, "plus_sign");
    }

    /**
     * The first back press only hides a visible related list; otherwise the exit dialog appears,
     * and true is returned in both cases.
     */
    public boolean handleBackPressed() {
        if (relatedQuestionView.getVisibility() == View.VISIBLE) {
            relatedQuestionView.setVisibility(View.GONE);
        } else {
            showExitDialog();
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.rv_select_images:
                relatedQuestionView.setVisibility(View.GONE);
                ScreenUtils.hideSoftKeyboard((Activity) getContext());
                break;
            case com.selledex.common.R.id.scroll_view:
                if (relatedQuestionView.getVisibility() == View.VISIBLE) {
                    relatedQuestionView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the views still scroll and handle clicks
        // as usual.
        return false;
    }

    /**
     * Resets uploadedImages and starts the upload of every selected picture; submitQuestion runs
     * when the upload count equals the selection size, for example after the third result when
     * three are selected.
     */
    public final void uploadImagesAndPublish() {
        showLD();
        uploadedImages = new ArrayList<>();
        if (selectImagesView.getSelectedList() != null && selectImagesView.getSelectedList().size() > 0) {
            Disposable disposable = selectImagesView.uploadImages()
                    .subscribeOn(IoScheduler.get()).
                            observeOn(MainScheduler.get())
                    .subscribe(new Consumer<AnswerDetailHeaderImageBean>() {
                        @Override
                        public void accept(AnswerDetailHeaderImageBean answerDetailHeaderImageBean) {
                            uploadedImages.add(answerDetailHeaderImageBean);
                            if (uploadedImages.size() == selectImagesView.getSelectedList().size()) {
                                submitQuestion();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Any upload error stops the publish with a toast, and no question is
                            // created.
                            dismissLD();
                            ToastUtils2.showText(throwable.getMessage());
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            // With no pictures selected, the question is submitted at once.
            submitQuestion();
        }
    }

    public final void requestStoragePermission() {
        Logger2.logDebug("ByteDanceVideoActivity requestPermissions", "requestPermissions");
        // On success the album opens; the returned disposable is registered through addDisposable
        // so the request is tied to the fragment.
        permissionDisposable = PermissionManager.getInstance().requestPermissions(mContext, true, false, new RequestPermissionListener() {
            @Override
            public void onRequestSuccess() {
                openAlbum();
            }

            @Override
            public void onRequestFail() {

            }
        }, storagePermissions);
        addDisposable(permissionDisposable);
    }
}
