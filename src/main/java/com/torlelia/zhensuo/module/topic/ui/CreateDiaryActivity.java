/*
 * Screen for composing or editing a diary made of topics, each holding text plus a list of
 * materials, shown in a RecyclerView whose adapter shares the topics list and carries the order,
 * hospital, doctor, time and zone-tag rows as a footer view. Picker screens are opened with
 * startActivityForResult, and onActivityResult folds their answers into orderForm, commonTags,
 * diaryTime or the clicked topic. On start, requestPreCreate fetches upload tokens, a default time
 * and the selectable polymer tags. Publishing runs local validation and then a sensitivity check.
 * After that it either calls createDiary, whose callback later calls back into this class, or goes
 * straight to startUploadService, which passes all gathered state to UploadDiaryImageService.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.album.core.EditPhotoActivity;
import com.selledex.albumlibrary.album.bean.AlbumSplitData;
import com.selledex.albumlibrary.album.bean.MaterialBean;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.ui.ExpertSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.expert.ui.HospitalSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDiaryActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.OrderFormBean;
import com.torlelia.zhensuo.module.topic.bean.PreCreateDiaryBean;
import com.torlelia.zhensuo.module.topic.bean.TopicBean;
import com.torlelia.zhensuo.module.topic.bean.ZoneDiaryBean;
import com.torlelia.zhensuo.module.topic.ui.adapter.EditDiaryWithFooterAdapter;
import com.torlelia.zhensuo.module.topic.ui.interf.AddDiaryListener;
import com.torlelia.zhensuo.module.topic.ui.utils.UploadDiaryImageService;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ActivityUtil;
import unnamed.AlbumSplitUtils;
import unnamed.ApiClient2;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.MediaUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.TextFormatUtil;
import com.google.gson.reflect.TypeToken;

@Route(path = "/selledex/update_diary")
public class CreateDiaryActivity extends BaseActivity implements AddDiaryListener, View.OnClickListener {

    public LinearLayoutManager layoutManager;

    public View headerView;

    /**
     * Same list instance the adapter was built with, so every add, remove or in-place change here
     * must be followed by a matching adapter notify call.
     */
    public List<TopicBean> topics = new ArrayList<>();

    public EditDiaryWithFooterAdapter adapter;

    /**
     * Empty means a new diary. It is filled from the intent or URI, and is overwritten with the
     * server id once createDiary succeeds.
     */
    public String diaryId;

    public LinearLayout addTopicLayout;

    @BindView(10522)
    public TextView tvSend;
    @BindView(10523)
    public TextView tvTitle;

    /**
     * When true, loading dialogs are left open on completion and the diary list screen is not
     * opened after upload or leave.
     */
    public boolean isFromZone;

    public ArrayList<MaterialBean> albumMaterials;

    /**
     * Material chosen in editImageListener; the request-code-2 result writes the edited local path
     * back into this same object.
     */
    public MaterialBean editingMaterial;

    /**
     * Cap on the number of topics; the add-topic row is hidden once the list reaches it.
     */
    public int maxTopics = 60;

    public List<PreCreateDiaryBean.DeliverPolymerDataBean> deliverPolymerList;

    public String videoToken;

    public String imageToken;

    public TextView orderTextView;

    public TextView doctorNameView;

    public TextView hospitalNameView;

    public LinearLayout hospitalLayout;

    public LinearLayout orderLayout;

    public LinearLayout zoneTagsLayout;

    public TextView timeDescView;

    public LinearLayout timeLayout;

    public LinearLayout doctorLayout;

    public FlowLayout tagsLayout;

    public TextView projectView;

    public View orderLine;

    public View hospitalLine;

    public View timeLine;

    @BindView(7156)
    public RecyclerView rvContent;

    @BindView(8348)
    public LoadingStatusView loadingStatusView;

    /**
     * Passed through to createDiary and the upload service; a non-empty title also makes
     * handleLeave ask for confirmation.
     */
    public String diaryTitle;

    /**
     * Tags picked on the project selector; together with orderForm.order_id they decide whether a
     * new diary may be published.
     */
    public List<CommonTag> commonTags = new ArrayList<>();

    /**
     * Raw JSON of the selected tags, kept so it can be sent back to the selector and re-parsed by
     * restoreOrderInfo.
     */
    public String selectedTags;

    /**
     * Epoch seconds as a decimal string (callers multiply it by 1000 before formatting); it also
     * feeds adapter.setBaseTime.
     */
    public String diaryTime;

    /**
     * JSON form of an order returned by the selector; restoreOrderInfo parses it into orderForm.
     */
    public String welfareOrder;

    /**
     * Order, hospital, doctor and service fields sent to createDiary and bundled for the upload
     * service.
     */
    public OrderFormBean orderForm;

    /**
     * Last successful pre-create response; submitDiary reads its polymer list, whose is_select
     * flags the tag chips toggle in place.
     */
    public PreCreateDiaryBean preCreateBean;

    /**
     * Stays -1 when the extra is absent; only the value 0 shows the order section and routes an
     * existing diary through createDiary.
     */
    public int isOnline = -1;

    public Typeface iconTypeface;

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_new_create_diary;
    }

    /**
     * The order matters: initViews must run before restoreOrderInfo and setOrderSectionVisible,
     * which write to header views. The adapter must exist before the asynchronous pre-create
     * response arrives, because bindPreCreateData calls it.
     */
    @Override
    public void initialize() {
        PAGE_NAME = "diary_book_topic_create";
        tvTitle.setText(R.string.diary_create_edit_diary);
        tvSend.setText(R.string.publish);
        // restoreOrderInfo reads orderForm.order_id, so a fresh bean must be in place first.
        orderForm = new OrderFormBean();
        initViews();
        restoreOrderInfo(selectedTags, welfareOrder, diaryTime);
        // The order section is shown for a new diary, and for an existing one only when isOnline
        // is 0.
        if (TextUtils.isEmpty(diaryId)) {
            setOrderSectionVisible(true);
        } else {
            setOrderSectionVisible(isOnline == 0 ? true : false);
        }
        setupRecyclerView();
        requestPreCreate();
        // Tapping reload on the failure view repeats the pre-create request.
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                requestPreCreate();
            }
        });
    }

    /**
     * Inflates the header that the adapter shows as a footer. Its rows are wired to this
     * activity's onClick by hand because they are not part of the bound layout.
     */
    public final void initViews() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        headerView = View.inflate(CreateDiaryActivity.this, R.layout.diary_add_and_list, null);
        addTopicLayout = (LinearLayout) headerView.findViewById(R.id.edit_diary_ll_add_topic);
        orderTextView = (TextView) headerView.findViewById(R.id.edit_diary_tv_order);
        orderTextView.setTypeface(iconTypeface);
        doctorNameView = (TextView) headerView.findViewById(R.id.edit_diary_tv_doctor_name);
        hospitalNameView = (TextView) headerView.findViewById(R.id.edit_diary_tv_hospital);
        doctorLayout = (LinearLayout) headerView.findViewById(R.id.edit_diary_ll_doc);
        hospitalLayout = (LinearLayout) headerView.findViewById(R.id.edit_diary_ll_hospital);
        tagsLayout = (FlowLayout) headerView.findViewById(R.id.edit_diary_flow_tags);
        projectView = (TextView) headerView.findViewById(R.id.edit_diary_tv_project);
        orderLayout = (LinearLayout) headerView.findViewById(R.id.edit_diary_ll_order);
        zoneTagsLayout = (LinearLayout) headerView.findViewById(R.id.edit_diary_ll_zone_tags);
        orderLine = (View) headerView.findViewById(R.id.edit_diary_order_line);
        hospitalLine = (View) headerView.findViewById(R.id.edit_diary_hospital_line);
        timeLine = (View) headerView.findViewById(R.id.edit_diary_time_line);
        timeDescView = (TextView) headerView.findViewById(R.id.edit_diary_tv_time_desc);
        timeLayout = (LinearLayout) headerView.findViewById(R.id.edit_diary_ll_time);
        addTopicLayout.setOnClickListener(this);
        doctorLayout.setOnClickListener(this);
        zoneTagsLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
    }

    /**
     * Seeds the list with one empty topic so the editor never opens blank. It then builds the
     * adapter on the shared topics list and attaches the header.
     */
    public final void setupRecyclerView() {
        TopicBean bean = new TopicBean();
        bean.materialList = new ArrayList<>();
        addEmptyTopic(bean);
        layoutManager = new LinearLayoutManager(CreateDiaryActivity.this, LinearLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(layoutManager);
        adapter = new EditDiaryWithFooterAdapter(mContext, topics, diaryId);
        // A missing diaryTime gives base time 0; otherwise the string must be a plain decimal
        // number, or parseLong throws.
        adapter.setBaseTime(TextUtils.isEmpty(diaryTime) ? 0 : Long.parseLong(diaryTime));
        adapter.addFooterView(headerView);
        rvContent.setAdapter(adapter);
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        diaryId = data.getQueryParameter("diary_id");
        diaryTime = data.getQueryParameter("diary_time");
    }

    @Override
    public void intentWithNormal(Intent data) {
        super.intentWithNormal(data);
        isFromZone = data.getBooleanExtra("is_from_zone", false);
        diaryId = data.getStringExtra("diary_id");
        isOnline = data.getIntExtra("is_online", -1);
        diaryTitle = data.getStringExtra("create_diary_title");
        diaryTime = data.getStringExtra("diary_time");
        welfareOrder = data.getStringExtra("welfare_order");
        selectedTags = data.getStringExtra("selected_tags");
        if (!TextUtils.isEmpty(selectedTags)) {
            List<CommonTag> commonTagList = JsonUtils.parseList(selectedTags, CommonTag.class);
            if (commonTagList != null) {
                commonTags = commonTagList;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Album picks: the new materials are split into groups, and each group becomes a topic
            // starting at the clicked position.
            case 996:
                albumMaterials = data.getParcelableArrayListExtra("timealbum");
                // HEIF files are dropped, with a toast, before anything else uses the list; the
                // helper tolerates a null list.
                filterHeicMaterials();
                if (albumMaterials == null) {
                    return;
                } else if (adapter.getClickedPosition() == -1) {
                    return;
                }
                TopicBean currentTopic = topics.get(adapter.getClickedPosition());
                MaterialBean cover = null;
                List<MaterialBean> pics = new ArrayList<>();
                // The clicked topic's type-2 entry is passed on as cover and its type-1 entries as
                // pics, so splitAlbum can take the existing media into account.
                for (MaterialBean materialBean : currentTopic.materialList) {
                    switch (materialBean.getType()) {
                        case 2:
                            cover = materialBean;
                            break;
                        case 1:
                            pics.add(materialBean);
                            break;
                    }
                }
                // The picker's is_split_time flag picks the "time" split mode; any other value
                // uses "default".
                boolean isTimeAlbum = data.getBooleanExtra("is_split_time", false);
                ArrayList<AlbumSplitData> albumSplitDataList;
                if (isTimeAlbum) {
                    albumSplitDataList = AlbumSplitUtils.splitAlbum(albumMaterials, "time", true, cover, pics);
                } else {
                    albumSplitDataList = AlbumSplitUtils.splitAlbum(albumMaterials, "default", true, cover, pics);
                }
                int clickedPosition = adapter.getClickedPosition();
                TopicBean parentTopic = topics.get(adapter.getClickedPosition());
                int size = topics.size();
                // Limits how many groups are used. With 58 topics and 5 groups, 60-58=2 is less
                // than 5, so splitSize is 3: the clicked topic is replaced and 2 are inserted,
                // reaching exactly 60. With 3 topics and 5 groups, all 5 are used.
                int splitSize = maxTopics - size >= albumSplitDataList.size() ?
                        albumSplitDataList.size() : maxTopics - size + 1;
                for (int i = 0; i < splitSize; i++) {
                    // The first group replaces the clicked topic's materials instead of creating a
                    // topic. Its date is set only in time mode and only when the group has a
                    // non-zero time.
                    if (i == 0) {
                        parentTopic.materialList.clear();
                        parentTopic.materialList.addAll(albumSplitDataList.get(0).getMaterials());
                        if (isTimeAlbum && albumSplitDataList.get(i).getTime() != 0) {
                            parentTopic.selectedDate = formatDate(albumSplitDataList.get(i).getTime(), true);
                        }
                    } else {
                        TopicBean albumTopicBean = new TopicBean();
                        if (albumSplitDataList.get(i).getTime() != 0) {
                            albumTopicBean.selectedDate = formatDate(albumSplitDataList.get(i).getTime(), true);
                        }
                        albumTopicBean.materialList = new ArrayList<>();
                        albumTopicBean.materialList.addAll(albumSplitDataList.get(i).getMaterials());
                        // Inserting at clickedPosition + i keeps the groups in order directly
                        // after the clicked topic.
                        topics.add(clickedPosition + i, albumTopicBean);
                    }
                }
                if (topics.size() >= maxTopics) {
                    addTopicLayout.setVisibility(View.GONE);
                }
                // A time split redraws the whole list. Otherwise the clicked row is refreshed with
                // the "update_images" payload and the new topics are reported as inserted after it.
                if (isTimeAlbum) {
                    adapter.notifyDataSetChanged();
                } else {
                    // Example: clicked position 2 and splitSize 3 refreshes row 2 and reports rows
                    // 3 and 4 as inserted.
                    adapter.notifyItemChanged(adapter.getClickedPosition(), "update_images");
                    adapter.notifyItemRangeInserted(adapter.getClickedPosition() + 1, splitSize - 1);
                }
                break;
            // Result of the photo editor opened by editImageListener.
            case 2:
                ArrayList<String> returnList = data.getStringArrayListExtra("pic_path");
                if (returnList == null || returnList.size() == 0) {
                    return;
                }
                // The net path is cleared so the edited local file is what gets shown and
                // uploaded.
                editingMaterial.setNetPath(null);
                editingMaterial.setLocalPath(returnList.get(0));
                adapter.notifyItemChanged(adapter.getClickedPosition(), "edit_image");
                break;
            // Result of the project or order selector. Tags, order and time are restored together,
            // and the whole list is redrawn because the base time may have changed.
            case 10002:
                selectedTags = data.getStringExtra("selected_tags");
                welfareOrder = data.getStringExtra("welfare_order");
                diaryTime = data.getStringExtra("diary_time");
                restoreOrderInfo(selectedTags, welfareOrder, diaryTime);

                if (!TextUtils.isEmpty(diaryTime)) {
                    adapter.setBaseTime(Long.parseLong(diaryTime));
                }

                adapter.notifyDataSetChanged();
                break;
            // A new hospital clears the doctor, because the expert search is scoped by hospital_id
            // and the old doctor may not belong to it.
            case 10003://医院选择
                orderForm.hospital_id = data.getStringExtra("hospital_id");
                orderForm.hospital_name = data.getStringExtra("hospital_name");
                hospitalNameView.setText(orderForm.hospital_name);
                doctorNameView.setText("");
                orderForm.doctor_name = null;
                orderForm.doctor_id = null;
                break;
            case 10004://专家选择
                orderForm.doctor_id = data.getStringExtra("expert_id");
                orderForm.doctor_name = data.getStringExtra("expert_name");
                doctorNameView.setText(orderForm.doctor_name);
                break;
            // The returned diary_time is used only as a fallback. When a date string comes back,
            // it is parsed and replaces it, so a parse error leaves the fallback in place.
            case 10005://时间选择
                diaryTime = data.getStringExtra("diary_time");
                String selectDate = data.getStringExtra(Constants.TimeSelectorText.timeSelectedDate);
                if (!TextUtils.isEmpty(selectDate)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    try {
                        Date date = sdf.parse(selectDate);
                        // Milliseconds become whole seconds as a string; for example 1500000000000
                        // ms gives "1500000000".
                        diaryTime = date.getTime() / 1000 + "";
                    } catch (ParseException e) {
                        Logger2.error(TAG + e.toString());
                    }
                    timeDescView.setText(selectDate);// 更新选择的显示时间
                    adapter.setBaseTime(Long.parseLong(diaryTime));
                    adapter.notifyDataSetChanged();
                }
                break;
            // Sets only the clicked topic's date. An empty result keeps the old date, but the row
            // is still refreshed.
            case 10001:
                String picDate = data.getStringExtra(Constants.TimeSelectorText.timeSelectedDate);
                TopicBean topicBean = topics.get(adapter.getClickedPosition());
                if (!TextUtils.isEmpty(picDate)) {
                    topicBean.selectedDate = picDate;
                }
                adapter.notifyItemChanged(adapter.getClickedPosition(), "update date");
                break;
            default:
                break;
        }
    }

    /**
     * Removes HEIF files in place through the iterator, showing one toast per removed file. A null
     * or empty list is left untouched.
     */
    public final void filterHeicMaterials() {
        if (albumMaterials != null && albumMaterials.size() > 0) {
            Iterator<MaterialBean> materialIterator = albumMaterials.iterator();
            while (materialIterator.hasNext()) {
                MaterialBean material = materialIterator.next();
                if (MediaUtils.isHeifFile(material.getLocalPath())) {
                    ToastUtils2.showResMessage(R.string.heic_not_support);
                    materialIterator.remove();
                }
            }
        }
    }

    /**
     * isMillis selects the unit. For example 1500000000 with isMillis false is multiplied by 1000
     * before formatting, while the same number with isMillis true would be read as milliseconds.
     */
    public final String formatDate(long timestamp, boolean isMillis) {
        Date date;
        if (isMillis) {
            date = new Date(timestamp);
        } else {
            date = new Timestamp(timestamp * 1000L);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * ButterKnife binds the title-bar buttons. The header rows reach this method through the
     * listeners set in initViews, and all of them share one dispatch on the view id.
     */
    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.titlebarNormal_tv_rightText, R.id.edit_diary_ll_doc, R.id.edit_diary_ll_time})
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int i = view.getId();
        if (i == R.id.titlebarNormal_iv_leftBtn) {
            handleLeave();
        } else if (i == R.id.titlebarNormal_tv_rightText) {
            // Publishing is blocked if any topic has no text and either a null material list or
            // only the single type-4 entry it was created with.
            for (TopicBean topicBean : topics) {
                if (TextUtils.isEmpty(topicBean.content) && (topicBean.materialList == null || (topicBean.materialList.size() == 1 && topicBean.materialList.get(0).getType() == 4))) {
                    ToastUtils2.showResMessage(R.string.diary_create_no_content);
                    return;
                }
            }

            //如果诊点没有默认已绑定的订单，则订单必填
            if (TextUtils.isEmpty(diaryId) && TextUtils.isEmpty(orderForm.order_id) && commonTags.size() == 0) {
                ToastUtils2.showResMessage(R.string.diary_create_unbind_order);
                return;
            }

            checkSensitivity();
        } else if (i == R.id.edit_diary_ll_add_topic) {
            trackNewDiaryClick();
            ScreenUtils.hideKeyboard(this);
            TopicBean bean = new TopicBean();
            MaterialBean materialBean = new MaterialBean();
            materialBean.setType(4);
            bean.materialList = new ArrayList<>();
            bean.materialList.add(materialBean);
            topics.add(bean);
            adapter.notifyItemInserted(topics.size() - 1);
            // The add row is hidden when the count reaches maxTopics exactly.
            if (topics.size() == maxTopics) {
                addTopicLayout.setVisibility(View.GONE);
            }
            scrollToPosition(topics.size() - 1);
        } else if (i == R.id.edit_diary_ll_doc) {//专家选择
            intent.setClass(CreateDiaryActivity.this, ExpertSearchForAddInfoActivity.class);
            intent.putExtra("hospital_id", orderForm.hospital_id);
            startActivityForResult(intent, 10004);
        } else if (i == R.id.edit_diary_ll_hospital) {//医院选择
            intent.setClass(CreateDiaryActivity.this, HospitalSearchForAddInfoActivity.class);
            startActivityForResult(intent, 10003);
        } else if (i == R.id.edit_diary_ll_time) {//时间选择
            intent.setClass(CreateDiaryActivity.this, TimeSelectedActivity.class);
            intent.putExtra(Constants.TimeSelectorText.timeShowTitle, true);
            intent.putExtra(Constants.TimeSelectorText.timeEndTime, System.currentTimeMillis() / 1000);
            if (!TextUtils.isEmpty(diaryTime)) {
                intent.putExtra(Constants.TimeSelectorText.timeDefaultTime, Long.decode(diaryTime));
            }
            intent.putExtra(Constants.TimeSelectorText.timeFormatData, "yyyy/MM/dd");
            startActivityForResult(intent, 10005);
        } else if (i == R.id.edit_diary_ll_order) {
            intent.setClass(CreateDiaryActivity.this, CreateDiarySelectTagActivity.class);
            intent.putExtra("selected_tags", selectedTags);

            if (TextUtils.isEmpty(welfareOrder)) {
                if (!TextUtils.isEmpty(orderForm.order_id)) {
                    intent.putExtra("welfare_order", JsonUtils.toJson(orderForm));
                }
            } else {
                intent.putExtra("welfare_order", welfareOrder);
            }
            intent.putExtra("diary_id", diaryId);
            intent.putExtra("is_modify_diary", !TextUtils.isEmpty(diaryId));
            intent.putExtra("diary_time", diaryTime);
            startActivityForResult(intent, 10002);
        }
    }

    /**
     * Sends one string per topic, empty when a topic has no text, so the list stays aligned with
     * topic positions. Only a successful check continues to submitDiary.
     */
    public final void checkSensitivity() {
        showLD();
        List<String> contentList = new ArrayList<>();
        for (TopicBean topicBean : topics) {
            if (TextUtils.isEmpty(topicBean.content)) {
                contentList.add("");
            } else {
                contentList.add(topicBean.content);
            }
        }
        ApiClient2.getApi().getCheckSensitivity(JsonUtils.toJson(contentList), 1, 1)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onComplete(int requestCount, Call call) {
                        super.onComplete(requestCount, call);
                        // For zone launches the loading dialog stays up on completion; it is
                        // closed by event code 7 or by an error.
                        if (!isFromZone) {
                            dismissLD();
                        }
                    }

                    @Override
                    public void onError(int errorCode, int statusCode, String message) {
                        ToastUtils2.showToast(message);
                        dismissLD();
                    }

                    @Override
                    public void onSpecialError(int errorCode, Object data, GMResponse response) {
                        super.onSpecialError(errorCode, data, response);
                        ToastUtils2.showToast(response.message);
                    }

                    @Override
                    public void onSuccess(int requestCount, Object data, GMResponse response) {
                        ActivityUtil.hideSoftInput(CreateDiaryActivity.this);
                        submitDiary();
                    }
                });
    }

    /**
     * Builds three JSON arrays. Polymer ids and their tag ids come from chips with is_select 1.
     * Tag ids come from orderForm.tags followed by commonTags.
     */
    public final void submitDiary() {
        List<Integer> polymerIdList = new ArrayList<>();
        List<String> tagIdList = new ArrayList<>();
        List<String> zoneTagIdList = new ArrayList<>();
        if (preCreateBean != null && preCreateBean.deliver_polymer_data != null) {
            for (PreCreateDiaryBean.DeliverPolymerDataBean polymer : preCreateBean.deliver_polymer_data) {
                if (polymer.is_select == 1) {
                    polymerIdList.add(polymer.polymer_id);
                    zoneTagIdList.addAll(polymer.tag_ids);
                }
            }
        }

        if (orderForm.tags != null && orderForm.tags.size() > 0) {
            for (OrderFormBean.TagsBean tag : orderForm.tags) {
                tagIdList.add(tag.tag_id + "");
            }
        }

        for (CommonTag tag : commonTags) {
            tagIdList.add(tag.tag_id);
        }

        String tagIds = JsonUtils.toJson(tagIdList);
        String polymerIds = JsonUtils.toJson(polymerIdList);
        String zoneTags = JsonUtils.toJson(zoneTagIdList);

        // An existing diary whose isOnline is not 0 (including the default -1) skips creation and
        // uploads straight away; all other cases create first.
        if (!TextUtils.isEmpty(diaryId) && !(isOnline == 0)) {
            finish();
            startUploadService(tagIds, zoneTags, polymerIds);
        } else {
            createDiary(tagIds, zoneTags, polymerIds);
        }
    }

    /**
     * The callback keeps the three JSON strings so it can start the upload once the server returns
     * a diary id.
     */
    public final void createDiary(final String tagIds, final String zoneTags, final String polymerIds) {
        showLD();
        ApiClient2.getApi().createDiary(diaryTitle, tagIds, zoneTags, diaryTime, orderForm.order_id,
                orderForm.hospital_id, orderForm.hospital_name, orderForm.service_id, orderForm.service_name,
                orderForm.doctor_id, orderForm.doctor_name)
                .enqueue(new CreateDiaryCallback(this, 0, tagIds, zoneTags, polymerIds));
    }

    public final void trackNewDiaryClick() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(diaryId)) {
            params.put("diary_id", diaryId);
        } else {
            params.put("diary_id", "");
        }
        StatisticsSDK.onEvent("dbtc_click_create_new_diary_btn", params);
    }

    /**
     * Event code 7 closes the loading dialog and this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        switch (event.getCode()) {
            case 7:
                dismissLD();
                finish();
                break;
        }
    }

    /**
     * Back is consumed so that leaving always passes through handleLeave.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleLeave();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stops at the first topic that has text or more than one material, or at any topic when a
     * title is set, and shows a single confirmation. If no topic qualifies, including when the
     * list is empty, the screen closes at once.
     */
    public final void handleLeave() {
        boolean isShowTips = false;
        for (TopicBean topicBean : topics) {
            if (TextUtils.isEmpty(topicBean.content) && (topicBean.materialList == null ||
                    topicBean.materialList.size() <= 1) && TextUtils.isEmpty(diaryTitle)) {
                continue;
            }
            isShowTips = true;
            WMDialog dialog = new WMDialog(CreateDiaryActivity.this, R.string.hint, R.string.dialog_leave_diary);
            dialog.setItemStrings(new int[]{R.string.dialog_leave_confirm, R.string.dialog_leave_cancel})
                    .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Confirming closes the screen, then either posts event code 7 for
                            // zone launches or opens the diary list.
                            if (position == 0) {
                                CreateDiaryActivity.this.finish();

                                if (isFromZone) {
                                    ZoneDiaryBean zoneDiaryBean = new ZoneDiaryBean();
                                    EventBusHelper.post(new EventMessage<ZoneDiaryBean>(7, zoneDiaryBean));
                                } else {
                                    CreateDiaryActivity.this.startActivity(new Intent(CreateDiaryActivity.this, PersonalMyDiaryActivity.class));
                                }

                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
            break;
        }
        if (!isShowTips) {
            finish();
        }
    }

    @Override
    public void deleListener(final int position) {
        if (position < 0 || position > topics.size() - 1) {
            return;
        }

        TopicBean topic = topics.get(position);
        if (TextUtils.isEmpty(topic.content) && topic.materialList.size() <= 1) {
            removeTopic(position);
        } else {
            WMDialog dialog = new WMDialog(CreateDiaryActivity.this, R.string.hint,
                    R.string.topic_create_diary_delete_topic);
            dialog.setItemStrings(new int[]{R.string.confirm, R.string.cancel})
                    .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            if (index == 0) {
                                trackDeleteConfirm(true);
                                removeTopic(position);
                            } else if (index == 1) {
                                trackDeleteConfirm(false);
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Example: with 5 topics, removing index 2 leaves 4 and rebinds 3 rows starting at 2, which
     * covers positions 2 to 4. The add row is shown again below the cap, and the list scrolls to
     * the previous topic.
     */
    public final void removeTopic(int position) {
        ScreenUtils.hideKeyboard(this);
        topics.remove(position);
        adapter.notifyItemRemoved(position);
        if (topics.size() - position > 0) {
            adapter.notifyItemRangeChanged(position, topics.size() + 1 - position);
        }
        if (topics.size() < maxTopics) {
            addTopicLayout.setVisibility(View.VISIBLE);
        }
        // Removing index 0 passes -1, which scrollToPosition skips.
        scrollToPosition(position - 1);
    }

    public final void trackDeleteConfirm(boolean isSure) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(diaryId)) {
            params.put("diary_id", diaryId);
        } else {
            params.put("diary_id", "");
        }
        params.put("is_sure", isSure ? 1 : 0);
        StatisticsSDK.onEvent("diary_book_topic_create_deletebtn_click_confirm_wow", params);
    }

    public final void trackOrderClick(boolean isConfirm) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", isConfirm ? 1 : 0);
        params.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("diary_order_wow_click", params);
    }

    /**
     * The smooth scroll is followed by scrollToPositionWithOffset, which aligns the row to the
     * top; -1 means no scroll.
     */
    public final void scrollToPosition(int position) {
        if (position != -1) {
            rvContent.smoothScrollToPosition(position);
            LinearLayoutManager mLayoutManager = ((LinearLayoutManager) rvContent.getLayoutManager());
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Parses the tags and order JSON and refreshes the header. A parsed order with an id shows its
     * service, doctor and hospital and locks those rows. Otherwise, parsed tags show one name or a
     * count.
     */
    public final void restoreOrderInfo(String selectedTags, String welfare, String diaryTime) {

        List<CommonTag> parseTags = JsonUtils.fromJson(selectedTags, new TypeToken<List<CommonTag>>() {
        });
        if (parseTags != null) {
            commonTags = parseTags;
        }

        OrderFormBean parseOrderForm = JsonUtils.fromJson(welfare, new TypeToken<OrderFormBean>() {
        });

        // Records whether an order that had an id is being dropped, so its doctor and hospital
        // text can be cleared and the rows unlocked.
        boolean needClearDefaultOrder = false;
        if (parseOrderForm != null) {
            orderForm = parseOrderForm;
        } else {
            needClearDefaultOrder = !TextUtils.isEmpty(orderForm.order_id);
            orderForm = new OrderFormBean();
        }

        if (!TextUtils.isEmpty(orderForm.order_id)) {
            orderTextView.setText(TextFormatUtil.format(orderForm.service_name, this));
            doctorNameView.setText(orderForm.doctor_name);
            hospitalNameView.setText(orderForm.hospital_name);
            hospitalLayout.setClickable(false);
            doctorLayout.setClickable(false);
        } else if (parseTags != null) {
            if (commonTags.size() == 1) {
                orderTextView.setText(commonTags.get(0).name);
            } else {
                orderTextView.setText(getString(R.string.diary_create_edit_diary_select_project, commonTags.size()));
            }

            //如果已经有默认订单，就把专家，诊点解绑
            if (needClearDefaultOrder) {
                doctorNameView.setText("");
                hospitalNameView.setText("");
                hospitalLayout.setClickable(true);
                doctorLayout.setClickable(true);
            }
        }

        // diaryTime is read as seconds and multiplied by 1000 for the formatter.
        if (!TextUtils.isEmpty(diaryTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            timeDescView.setText(sdf.format(Long.decode(diaryTime) * 1000));// 更新选择的显示时间
        }
    }


    @Override
    public void deleteImageListener(int topicPosition, int photoPosition) {
        if (topics.get(topicPosition).materialList.get(topics.get(topicPosition).materialList.size() - 1).getType() == 4
                || topics.get(topicPosition).materialList.size() != 10) {
            topics.get(topicPosition).materialList.remove(photoPosition);
        }
    }

    @Override
    public void editImageListener(int topicPosition, int photoPosition) {
        editingMaterial = topics.get(topicPosition).materialList.get(photoPosition);
        ArrayList<String> pics = new ArrayList<String>();
        if (TextUtils.isEmpty(editingMaterial.getLocalPath())) {
            startActivityForResult(
                    new Intent(CreateDiaryActivity.this, EditPhotoActivity.class).putExtra("net_pic_path", editingMaterial.getNetPath()), 2);
        } else {
            pics.add(editingMaterial.getLocalPath());
            startActivityForResult(
                    new Intent(CreateDiaryActivity.this, EditPhotoActivity.class).putStringArrayListExtra("pic_path", pics), 2);
        }
    }

    @Override
    public void editTextListener(int position, String content) {
        topics.get(position).content = content;
    }


    /**
     * Toggles the doctor, hospital and time rows and their dividers together, and switches the
     * project label between its two texts.
     */
    public final void setOrderSectionVisible(boolean isVisible) {
        if (isVisible) {
            doctorLayout.setVisibility(View.VISIBLE);
            hospitalLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            orderLine.setVisibility(View.VISIBLE);
            hospitalLine.setVisibility(View.VISIBLE);
            timeLine.setVisibility(View.VISIBLE);
            projectView.setText(R.string.diary_create_select_project_order);
        } else {
            doctorLayout.setVisibility(View.GONE);
            hospitalLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
            orderLine.setVisibility(View.GONE);
            hospitalLine.setVisibility(View.GONE);
            projectView.setText(R.string.diary_create_select_project);
        }
    }

    /**
     * diaryId may be empty for a new diary. Errors are turned into bindPreCreateData(null) so the
     * failure view and its reload callback appear.
     */
    public final void requestPreCreate() {
        ApiClient2.getApi().preCreateTopic(diaryId)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onError(int errorCode, int statusCode, String message) {
                        ToastUtils2.showToast(message);
                        bindPreCreateData(null);
                    }

                    @Override
                    public void onComplete(int requestCount, Call call) {
                        super.onComplete(requestCount, call);
                    }

                    @Override
                    public void onSuccess(int requestCount, Object data, GMResponse response) {
                        bindPreCreateData((PreCreateDiaryBean) data);
                    }
                });
    }

    /**
     * A null response shows the failure view and returns early, leaving tokens and polymer data
     * unset. A response with a non-empty operation_timestamp overrides diaryTime and the adapter's
     * base time.
     */
    public final void bindPreCreateData(PreCreateDiaryBean preCreateDiaryBean) {
        if (preCreateDiaryBean == null) {
            loadingStatusView.loadFailed();
            return;
        } else {
            loadingStatusView.loadSuccess();
        }
        preCreateBean = preCreateDiaryBean;
        if (preCreateDiaryBean.pre_create_data != null) {
            videoToken = preCreateDiaryBean.pre_create_data.video_token;
            imageToken = preCreateDiaryBean.pre_create_data.image_token;

            if (!TextUtils.isEmpty(preCreateDiaryBean.pre_create_data.operation_timestamp)) {
                diaryTime = preCreateDiaryBean.pre_create_data.operation_timestamp;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                timeDescView.setText(sdf.format(Long.decode(diaryTime) * 1000));// 更新选择的显示时间
                adapter.setBaseTime(Long.parseLong(diaryTime));
                adapter.notifyDataSetChanged();
            }
        }

        // Existing chips are cleared before rebuilding, so a reload does not duplicate them; an
        // empty or missing list hides the zone row.
        if (preCreateDiaryBean.deliver_polymer_data != null && preCreateDiaryBean.deliver_polymer_data.size() > 0) {
            tagsLayout.removeAllViews();

            deliverPolymerList = preCreateDiaryBean.deliver_polymer_data;
            if (deliverPolymerList == null || deliverPolymerList.size() == 0) {
                zoneTagsLayout.setVisibility(View.GONE);
            } else {
                zoneTagsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < deliverPolymerList.size(); i++) {
                    CheckedTextView item = createPolymerItem(deliverPolymerList.get(i));
                    tagsLayout.addView(item);
                }
            }
        } else {
            zoneTagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each chip writes its state straight into its item's is_select. Because these items belong to
     * preCreateBean, submitDiary sees the toggles without any extra copy.
     */
    public final CheckedTextView createPolymerItem(final PreCreateDiaryBean.DeliverPolymerDataBean item) {
        final CheckedTextView tag = (CheckedTextView) View.inflate(mContext, R.layout.diary_create_zone_items, null);
        tag.setText(item.polymer_name);
        if (item.is_select == 1) {
            tag.setSelected(true);
            tag.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tag.setSelected(false);
            tag.setTextColor(mContext.getResources().getColor(R.color.f_content));
        }
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tag.isSelected()) {
                    tag.setSelected(false);
                    item.is_select = 0;
                    tag.setTextColor(mContext.getResources().getColor(R.color.f_content));
                } else {
                    tag.setSelected(true);
                    item.is_select = 1;
                    tag.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });
        return tag;
    }

    /**
     * Every topic starts with one type-4 entry; both the send check and the leave check treat a
     * topic made only of that entry as empty.
     */
    public final void addEmptyTopic(TopicBean topicBean) {
        MaterialBean materialBean = new MaterialBean();
        materialBean.setType(4);
        topicBean.materialList.add(materialBean);
        topics.add(topicBean);
    }

    /**
     * Bundles tokens, tag JSON, order, title and all topics for UploadDiaryImageService, then
     * opens the diary list unless the screen was launched from a zone.
     */
    public final void startUploadService(String tagIds, String zoneTags, String polymerIds) {
        Intent intent = new Intent(CreateDiaryActivity.this, UploadDiaryImageService.class);
        Bundle bundle = new Bundle();
        bundle.putString("video_token", videoToken);
        bundle.putString("image_token", imageToken);

        bundle.putString("tag_ids", tagIds);
        bundle.putString("zone_tags", zoneTags);
        bundle.putString("polymer_ids", polymerIds);
        bundle.putString("polymer_list", JsonUtils.toJson(deliverPolymerList));

        bundle.putString("diary_id", diaryId);
        bundle.putParcelable("order_bean", orderForm);
        bundle.putString("create_diary_title", diaryTitle);
        bundle.putBoolean("is_from_zone", isFromZone);

        // The cast holds because topics is only ever assigned an ArrayList.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) topics);
        intent.putExtras(bundle);
        startService(intent);

        if (!isFromZone) {
            startActivity(new Intent(CreateDiaryActivity.this, PersonalMyDiaryActivity.class));
        }

    }

}
