/*
 * Runs as a started Android service that uploads the local images and videos of a batch of diary
 * topics through a Qiniu uploader, then submits the topics as a diary update or as a draft.
 * onStartCommand reads the job from the intent extras, drops type-4 materials, counts what still
 * needs uploading and picks the first stage. Image uploads chain into video uploads, and video
 * uploads into submitTopics; each stage advances only when its success counter reaches the count
 * computed up front. Uploaded keys are written back into the shared topicBeans materials, from
 * which submitTopics builds the payload. Outcomes are broadcast with action "action_diary_upload"
 * and status 1 while uploading, 2 on success or 3 on failure, and the result handlers call
 * stopSelf.
 */
package com.torlelia.zhensuo.module.topic.ui.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.google.gson.Gson;
import com.qiniu.android.storage.UpCompletionHandler;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.CacheOneDiaryBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.OrderFormBean;
import com.torlelia.zhensuo.module.topic.bean.PreCreateDiaryBean;
import com.torlelia.zhensuo.module.topic.bean.TopicBean;
import com.torlelia.zhensuo.module.topic.bean.UploadImgBean;
import com.torlelia.zhensuo.module.topic.bean.UploadTopicBean;
import com.torlelia.zhensuo.module.topic.bean.ZoneDiaryBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.EventMessage;
import unnamed.EventBusHelper;
import unnamed.UploadConfig;
import unnamed.QiniuUploader;
import unnamed.JsonUtils;
import com.google.gson.reflect.TypeToken;
import unnamed.ApiClient2;
import unnamed.ResponseInfo;
import unnamed.CacheManager;

public class UploadDiaryImageService extends Service {
    /**
     * Payload list sent to the server, rebuilt from topicBeans by submitTopics once uploads have
     * filled in the upload keys.
     */
    public List<UploadTopicBean> uploadTopics = new ArrayList<>();
    public List<UploadTopicBean> draftTopics = new ArrayList<>();
    public List<UploadTopicBean> topicsToUpload = new ArrayList<>();
    public List<UploadImgBean> uploadImages = new ArrayList<>();
    public int imageCount = 0; // 用户输入的图片数量
    public int videoCount = 0; // 用户输入的视频数量
    /**
     * Incremented on each successful video upload; when it equals videoCount, submitTopics runs.
     */
    public int uploadedVideoCount = 0; // 已上传的视频数量
    public boolean csEnabled = false;
    /**
     * Incremented on each successful image upload. Reaching imageCount starts the next stage, so a
     * failed upload leaves it short and the chain stops there.
     */
    public int uploadedImageCount = 0;
    public int pendingCount = 0;
    public int emptyTopicCount = 0; // 空的topic数量
    public boolean isDraft;
    public String zoneTags;
    public String tagIds;
    public String diaryId;
    public String polymerIds;
    public String videoToken;
    public String imageToken;
    public String topicsJson;
    public String draftId;
    public String createDiaryTitle;
    public OrderFormBean orderBean; // 绑定的订单
    /**
     * Topics from the "list" extra, shared by all stages, which write upload keys into their
     * materials by topic and material index.
     */
    public List<TopicBean> topicBeans;
    public boolean isFromZone;

    public boolean initialized = true;
    /**
     * Counts image uploads that ended neither OK, nor with a server error, nor with a broken
     * network. Only the first such result broadcasts the failure.
     */
    public int errorCount = 0;

    /**
     * Type-1 materials become image entries in list order, and a type-2 material's key becomes the
     * video, the last one winning if there are several. Keys are filled only after their upload
     * succeeded, so this runs after the upload stages.
     */
    public void addUploadTopic(TopicBean bean) {
        UploadTopicBean topicBean = new UploadTopicBean();
        List<UploadTopicBean.ImageBean> uploadImages = new ArrayList<>();
        uploadImages.clear();
        for (int i = 0; i < bean.materialList.size(); i++) {
            if (bean.materialList.get(i).getType() == 1) {
                UploadTopicBean.ImageBean imageBean = new UploadTopicBean.ImageBean();
                imageBean.image = bean.materialList.get(i).getUploadKey();
                uploadImages.add(imageBean);
            } else if (bean.materialList.get(i).getType() == 2) {
                topicBean.video = bean.materialList.get(i).getUploadKey();
            }
        }
        topicBean.images = uploadImages;
        topicBean.content = bean.content;
        // Unlike buildUploadTopic, the selected date is converted to epoch seconds here.
        topicBean.operation_timestamp = dateToTimestamp(bean.selectedDate);
        uploadTopics.add(topicBean);
    }

    public final void startImageUpload() {

        if (!isDraft) {
            Intent nitent = new Intent();
            nitent.setAction("action_diary_upload");
            nitent.putExtra("broadcast_diary_upload_status", 1);
            sendBroadcast(nitent);
        }

        uploadImageMaterials(uploadImages);

    }

    public final void submitDiary() {
        // Sends the topics JSON built by submitTopics together with the tag, polymer and zone
        // fields from the start extras.
        ApiClient2.getApi().updateDiary(diaryId, tagIds, polymerIds, topicsJson, zoneTags).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object object, GMResponse response) {

                Intent intent = new Intent();
                intent.setAction("action_diary_upload");
                intent.putExtra("broadcast_diary_upload_status", 2);
                intent.putExtra("create_diary_title", createDiaryTitle);
                intent.putExtra("diary_id", diaryId);
                // True only when extra is present, extra_data and extra_key are both non-empty,
                // and extra_key equals "task_alert".
                intent.putExtra("response_has_extra",
                        response.extra != null && !TextUtils.isEmpty(response.extra.extra_data) && !TextUtils.isEmpty(response.extra.extra_key) &&
                                response.extra.extra_key.equals("task_alert"));
                sendBroadcast(intent);
                // The statistics report is sent only after a successful non-draft submit.
                buildBatchReport(zoneTags);
                // stopSelf below leads to onDestroy, which writes status 0 over this value once
                // the service is destroyed.
                CacheManager.getCache(Constants.cacheName).put("diary_upload_status", 2)
                        .put("diary_upload_id", diaryId).put("diary_upload_title", createDiaryTitle).apply();
                if(isFromZone) {
                    ZoneDiaryBean diaryBean = new ZoneDiaryBean();
                    diaryBean.targetId = diaryId;
                    diaryBean.targetType = "0";
                    // Zone listeners receive event 7 with the new diary id; on failure the same
                    // event carries an empty bean.
                    EventBusHelper.post(new EventMessage<ZoneDiaryBean>(7, diaryBean));
                }
                stopSelf();
            }

            @Override
            public void onError(int statusCode, int code, String message) {

                Intent intent = new Intent();
                intent.setAction("action_diary_upload");
                intent.putExtra("broadcast_diary_upload_status", 3);
                intent.putExtra("create_diary_title", createDiaryTitle);
                intent.putExtra("diary_id", diaryId);
                sendBroadcast(intent);
                CacheManager.getCache(Constants.cacheName).put("diary_upload_status", 3).
                        put("diary_upload_id", diaryId).put("diary_upload_title", createDiaryTitle).apply();
                if(isFromZone) {
                    ZoneDiaryBean diaryBean = new ZoneDiaryBean();
                    EventBusHelper.post(new EventMessage<ZoneDiaryBean>(7, diaryBean));
                }
                stopSelf();
            }

            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
            }
        });
    }

    /**
     * 上传尚未上传的本地图片素材
     */
    public void uploadImageMaterials(List<UploadImgBean> list) {
        // Scans topicBeans rather than the list argument. Each type-1 material with a file path
        // and no upload key gets a fresh key from UploadConfig and is uploaded with imageToken.
        // These are the same materials buildUploadTopic counted into imageCount, so the success
        // counter reaches imageCount only when every upload started here has succeeded.
        if (!isDraft) {
            Intent nitent = new Intent();
            nitent.setAction("action_diary_upload");
            nitent.putExtra("broadcast_diary_upload_status", 1);
            sendBroadcast(nitent);
        }
        QiniuUploader uploader = new QiniuUploader();
        final String token = imageToken;
        for (int i = 0; i < topicBeans.size(); i++) {
            for (int j = 0; j < topicBeans.get(i).materialList.size(); j++) {
                if (topicBeans.get(i).materialList.get(j).getUploadKey() == null && topicBeans.get(i).materialList.get(j).getFilePath() != null) {
                    if (topicBeans.get(i).materialList.get(j).getType() == 1) {
                        // The indices are captured so the callback can write the returned key back
                        // to the same material; topicBeans must keep its order while uploads are
                        // in flight.
                        final int finalI = i;
                        final int finalJ = j;
                        String key = UploadConfig.createUploadKey();
                        String encodedFileRecordKey = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
                        String type = topicBeans.get(i).materialList.get(j).getFilePath().substring(Math.max(0, topicBeans.get(i).materialList.get(j).getFilePath().lastIndexOf(".")));
                        uploader.upload(topicBeans.get(i).materialList.get(j).getFilePath(), key, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        if (info.isServerError()) {
                                            if(canUpload) {
                                                canUpload = false; // 这个地方避免因为反复提交造成重复提示
                                                notifyUploadFailed();
                                            }
                                        } else if (info.isNetworkBroken()) {
                                            // A broken network is reported for every failing
                                            // upload, with no flag limiting repeats.
                                            notifyUploadFailed();
                                        } else if (info.isOK()) {
                                            // 获取上传过后回到的key
                                            uploadedImageCount++;
                                            topicBeans.get(finalI).materialList.get(finalJ).setUploadKey(key);
                                            // Example: with three pending images, the third
                                            // success makes the count 3. If videos are pending the
                                            // video stage starts; otherwise the topics are
                                            // submitted.
                                            if (uploadedImageCount == imageCount) {
                                                if (videoCount != 0) {
                                                    uploadVideoMaterials(topicBeans);
                                                } else {
                                                    submitTopics();
                                                }
                                            }

                                        } else {
                                            errorCount++;
                                            if(errorCount == 1) { // 避免出现多次提示
                                                notifyUploadFailed();
                                            }
                                        }
                                    }
                                }, null);
                    }
                }
            }
        }
    }

    /**
     * 上传本地视频素材
     */
    public void uploadVideoMaterials(List<TopicBean> list) {
        // Uses the list argument. Every type-2 material with a file path is uploaded, whether or
        // not it already has an upload key, matching how buildUploadTopic counts videoCount.
        if (!isDraft) {
            Intent nitent = new Intent();
            nitent.setAction("action_diary_upload");
            nitent.putExtra("broadcast_diary_upload_status", 1);
            sendBroadcast(nitent);
        }
        final String token = videoToken;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).materialList.size(); j++) {
                if (list.get(i).materialList.get(j).getType() == 2 && list.get(i).materialList.get(j).getFilePath()!= null) {
                    QiniuUploader uploader = new QiniuUploader();
                    final int finalI = i;
                    final int finalJ = j;
                    // The record key is the cached user uid, a "+", the current milliseconds and the
                    // topic and material positions, Base64 without line wraps, with the file
                    // extension appended.
                    String fileRecordKey = CacheManager.getCache(Constants.cacheName).get("user_uid", "") + "+" + System.currentTimeMillis() + "+" + i + "_" + j;
                    String encodedFileRecordKey = Base64.encodeToString(fileRecordKey.getBytes(), Base64.NO_WRAP);
                    String type = list.get(i).materialList.get(j).getFilePath().substring(list.get(i).materialList.get(j).getFilePath().lastIndexOf("."));
                    encodedFileRecordKey = encodedFileRecordKey + type;
                    uploader.upload(list.get(i).materialList.get(j).getFilePath(), encodedFileRecordKey, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // Every failed video upload, whatever the cause, broadcasts
                                    // the failure and stops the service, with no flag limiting
                                    // repeats.
                                    if (info.isNetworkBroken()) {
                                        notifyUploadFailed();
                                    } else if (info.isServerError()) {
                                        notifyUploadFailed();
                                    } else if (info.isOK()) {
                                        // 获取上传过后回到的key
                                        list.get(finalI).materialList.get(finalJ).setUploadKey(key);
                                        uploadedVideoCount++;
                                        // As with images, submission waits until every video
                                        // counted up front has succeeded.
                                        if (uploadedVideoCount == videoCount) {
                                            submitTopics();
                                        }
                                    } else {
                                        notifyUploadFailed();
                                    }
                                }
                            }, null);

                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init has an empty body, so creation does no setup beyond the base class.
        init();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service works only as a started service and offers no binding
        // interface.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after stopSelf. The status goes back to 0 while the last diary id and title stay
        // cached.
        CacheManager.getCache(Constants.cacheName).put("diary_upload_status", 0).
                put("diary_upload_id", diaryId).put("diary_upload_title", createDiaryTitle).apply();
    }

    public final void init() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Marks an upload as running in the cache before any work starts.
        CacheManager.getCache(Constants.cacheName).put("diary_upload_status", 1).apply();
        // One service instance can receive several start commands, so counters and lists are
        // zeroed here. buildUploadTopic adds to imageCount and videoCount rather than setting
        // them.
        uploadedImageCount = 0;
        uploadedVideoCount = 0;
        imageCount = 0;
        videoCount = 0;
        emptyTopicCount = 0;
        topicsToUpload.clear();
        draftTopics.clear();
        uploadTopics.clear();
        uploadImages.clear();
        Bundle bundle = intent.getExtras();
        // With no extras, the fields keep the values from an earlier start.
        if (bundle != null) { // 开始上传图片前的操作
            csEnabled = bundle.getBoolean("cs");
            polymerList = bundle.getString("polymer_list");
            isDraft = bundle.getBoolean("is_draft");
            zoneTags = bundle.getString("zone_tags");
            tagIds = bundle.getString("tag_ids");
            diaryId = bundle.getString("diary_id");
            polymerIds = bundle.getString("polymer_ids");
            videoToken = bundle.getString("video_token");
            imageToken = bundle.getString("image_token");
            draftId = bundle.getString("draft_id");
            createDiaryTitle = bundle.getString("create_diary_title");
            orderBean = (OrderFormBean) bundle.getParcelable("order_bean");
            topicBeans = bundle.getParcelableArrayList("list");
            isFromZone = bundle.getBoolean("is_from_zone");
        }
        // Type-4 materials are dropped first, so countMaterials, which uses list sizes, and the
        // empty-topic check below see only the remaining materials.
        removeEmptyMaterials(topicBeans);
        countMaterials();
        if (topicBeans != null && topicBeans.size() > 0) {
            for (int i = 0; i < topicBeans.size(); i++) {
                buildUploadTopic(topicBeans.get(i), i);
                // After the removal above, a topic that held only a type-4 material has an empty
                // list and is counted by this first branch.
                if (topicBeans.get(i).materialList == null || topicBeans.get(i).materialList.size() == 0) { // 这里去统计一下有多少空的话题
                    emptyTopicCount++;
                } else if (topicBeans.get(i).materialList.size() == 1 && topicBeans.get(i).materialList.get(0).getType() == 4) {
                    emptyTopicCount++;
                }

            }
        }
        // Example: two topics with no materials left give emptyTopicCount 2, equal to the size, so
        // the topics are submitted without any upload.
        if (emptyTopicCount == topicBeans.size()) { // 全部为空话题时直接提交
            submitTopics();
        } else {
            if (imageCount == 0 && videoCount == 0) {
                submitTopics();
            } else {
                // With both images and videos, images go first and the video stage is started from
                // the last image callback.
                if (imageCount == 0 && videoCount != 0) {
                    uploadVideoMaterials(topicBeans);
                } else if (imageCount != 0 && videoCount == 0) {
                    startImageUpload();
                } else if (imageCount != 0 && videoCount != 0) {
                    startImageUpload();
                }
            }
        }
        // Saves the job right after the first stage has been started, whatever that stage's
        // outcome turns out to be.
        cacheDiaryState();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // redeliver this job.
        return START_NOT_STICKY;
    }

    public void cacheDiaryState() {
        // Stores ids, tokens and the topics under "diary_fail", with the topics both as the list
        // and as a separate JSON string from JsonUtils, all serialized by Gson into one string.
        CacheOneDiaryBean bean = new CacheOneDiaryBean();
        bean.polymerIdsString = polymerIds;
        bean.tagIdsString = tagIds;
        bean.zoneTagsString = zoneTags;
        bean.createDiaryTitle = createDiaryTitle;
        bean.mDiaryId = diaryId;
        bean.mDraftId = draftId;
        bean.mylist = topicBeans;
        bean.videoToken = this.videoToken;
        bean.imgToken = imageToken;
        bean.listStr = JsonUtils.toJson(topicBeans);
        Gson gson = new Gson();
        CacheManager.getCache(Constants.cacheName).put("diary_fail",gson.toJson(bean)).apply();
    }

    public void removeEmptyMaterials(List<TopicBean> topicBeans) {
        if (topicBeans != null && topicBeans.size() > 0) {
            // Removes in place, and j is stepped back after each removal so the element that
            // shifts into slot j is checked too. Example: types [4, 4, 1] become [4, 1] and then
            // [1].
            for (int i = 0; i < topicBeans.size(); i++) {
                for (int j = 0; j < topicBeans.get(i).materialList.size(); j++) {
                    if (topicBeans.get(i).materialList.get(j).getType() == 4) {
                        topicBeans.get(i).materialList.remove(j);
                        j--;
                    }
                }
            }
        }
    }

    /**
     * Counts type-1 materials that have a local file path and no upload key, and type-2 materials
     * that have a local file path, into imageCount and videoCount.
     */
    public UploadTopicBean buildUploadTopic(TopicBean bean, int position) {
        // Called once per topic by onStartCommand, so imageCount and videoCount accumulate over
        // all topics. The returned topic carries the raw selectedDate and an empty image list.
        List<UploadTopicBean.ImageBean> uploadImages = new ArrayList<>();
        uploadImages.clear();
        UploadTopicBean topic = new UploadTopicBean();
        topic.content = bean.content;
        topic.operation_timestamp = bean.selectedDate;
        if (bean.materialList != null) {
            for (int i = 0; i < bean.materialList.size(); i++) {
                if (bean.materialList.get(i).getFilePath() != null) {
                    if (bean.materialList.get(i).getType() == 1 && bean.materialList.get(i).getUploadKey() == null) {
                        imageCount++;
                    } else if (bean.materialList.get(i).getType() == 2) {
                        videoCount++;
                    }
                }
            }
        }
        topic.images = uploadImages;
        return topic;
    }

    /**
     * One entry per topic, in topic order, filled by countMaterials for the statistics report.
     */
    public List<Integer> pictureCounts = new ArrayList<>();
    public List<Integer> videoCounts = new ArrayList<>();
    /**
     * JSON array string from the "polymer_list" extra, parsed into group tags by buildBatchReport.
     */
    public String polymerList = "";

    public final void countMaterials() {
        // A topic with any type-2 material counts one video, and the rest of its materials as
        // pictures. Example: types [1, 1, 2] give video 1 and picture 2, while [1, 1] give video 0
        // and picture 2.
        pictureCounts.clear();
        videoCounts.clear();
        if (topicBeans != null) {
            for (int i = 0; i < topicBeans.size(); i++) {
                boolean hasVideo = false;
                for (int j = 0; j < topicBeans.get(i).materialList.size(); j++) {
                    if (topicBeans.get(i).materialList.get(j).getType() == 2) {
                        hasVideo = true;
                    }
                }
                if (hasVideo) {
                    videoCounts.add(1);
                    pictureCounts.add(topicBeans.get(i).materialList.size() - 1);
                } else {
                    videoCounts.add(0);
                    pictureCounts.add(topicBeans.get(i).materialList.size());
                }
            }
        }
    }

    public String dateToTimestamp(String date) {

        // A missing date gives the current time in epoch seconds. Otherwise the "yyyy/MM/dd" text
        // is read as midnight in the default time zone and returned as epoch seconds in a string,
        // or null if it cannot be parsed.
        if (date == null) {
            return System.currentTimeMillis() / 1000 + "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date curDate = new Date(System.currentTimeMillis());
        try {
            return dateFormat.parse(date).getTime() / 1000 + "";
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void buildBatchReport(String mTagIdsQuery) {
        // Builds the "batch_topic_create_diary" event: diary id, per-topic video and picture
        // counts, group tags from polymerList, tags parsed from tagIds as a JSON string list, and
        // the bound order id or an empty string.
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("diary_id", diaryId);
        mMap.put("video", videoCounts);
        mMap.put("picture", pictureCounts);
        // 标签
        List<PreCreateDiaryBean.DeliverPolymerDataBean> polymerList = JsonUtils.fromJson(this.polymerList, new TypeToken<List<PreCreateDiaryBean.DeliverPolymerDataBean>>() {
        });
        List<CommonTag> tagList = new ArrayList<>();
        if (polymerList != null && polymerList.size() > 0) {
            for (PreCreateDiaryBean.DeliverPolymerDataBean deliverPolymerDataBean : polymerList) {
                CommonTag tag = new CommonTag();
                tag.name = deliverPolymerDataBean.polymer_name;
                // Polymer ids are turned into strings for CommonTag.tag_id.
                tag.tag_id = deliverPolymerDataBean.polymer_id + "";
                tagList.add(tag);
            }
        }
        mMap.put("group_tags", tagList);
        mMap.put("tags", (List<String>) JsonUtils.fromJson(tagIds, new TypeToken<List<String>>() {
        }));
        if (orderBean != null) {
            mMap.put("bind_order", orderBean.order_id);
        } else {
            mMap.put("bind_order", "");
        }
        StatisticsSDK.onEvent("batch_topic_create_diary", mMap);
    }

    public void submitTopics() {
        // Rebuilt from scratch so a second call does not append the topics twice.
        uploadTopics.clear();
        for (int i = 0; i < topicBeans.size(); i++) {
            addUploadTopic(topicBeans.get(i));
        }
        // topicsJson is what submitDiary sends; createDraft serializes uploadTopics itself.
        topicsJson = JsonUtils.toJson(uploadTopics);
        // 真实的提交内容
        if (isDraft) {
            // In draft mode with no order bound, no request is made.
            if (orderBean != null) {
                createDraft();
            }
        } else {
            submitDiary();
        }
    }

    public final void createDraft() {
        // Sends the title, tag and polymer ids, the bound order's order, hospital, service and
        // doctor fields, the diary id and the topics JSON.
        ApiClient2.getApi().createDraftV2(createDiaryTitle, // 内容部分
                tagIds,
                polymerIds,
                orderBean.order_id,// 订单信息部分
                orderBean.hospital_id,
                orderBean.hospital_name,
                orderBean.service_id,
                orderBean.service_name,
                orderBean.doctor_id,
                orderBean.doctor_name,
                diaryId,
                JsonUtils.toJson(uploadTopics)).enqueue(new ResponseCallback(0) {

            @Override
            public void onSuccess(int statusCode, Object object, GMResponse response) {

                // Unlike submitDiary, the draft result is flagged with is_draft, and neither a
                // cached status of 2 or 3 nor the statistics report is written.
                Intent intent = new Intent();
                intent.setAction("action_diary_upload");
                intent.putExtra("broadcast_diary_upload_status", 2);
                intent.putExtra("create_diary_title", createDiaryTitle);
                intent.putExtra("diary_id", diaryId);
                intent.putExtra("is_draft", true);
                sendBroadcast(intent);
                stopSelf();
            }

            @Override
            public void onError(int statusCode, int code, String message) {

                Intent intent = new Intent();
                intent.setAction("action_diary_upload");
                intent.putExtra("broadcast_diary_upload_status", 3);
                intent.putExtra("create_diary_title", createDiaryTitle);
                intent.putExtra("diary_id", diaryId);
                intent.putExtra("is_draft", true);
                sendBroadcast(intent);
                stopSelf();
            }

            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
            }
        });
    }

    /**
     * Cleared by the first server error on an image upload, so later server errors do not
     * broadcast again.
     */
    public boolean canUpload = true;
    public void notifyUploadFailed() {
        // Broadcasts status 3 with the title and diary id, then stops the service. Callbacks of
        // uploads still in flight may call it again.
        Intent intent = new Intent();
        intent.setAction("action_diary_upload");
        intent.putExtra("broadcast_diary_upload_status", 3);
        intent.putExtra("create_diary_title", createDiaryTitle);
        intent.putExtra("diary_id", diaryId);
        sendBroadcast(intent);
        stopSelf();
    }
}
