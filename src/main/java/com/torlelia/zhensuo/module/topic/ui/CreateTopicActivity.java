/*
 * Runs the screen for composing and publishing a post with media, text, tags and linked welfare
 * services. Media picked in the album screen is kept in imagePaths, which DragAdapter shares; a
 * trailing "topic_add_image" placeholder is skipped whenever media is counted or uploaded.
 * Publishing first checks the input, then uploads each file with a token that loadUploadTokens
 * fetched at start. It counts successes in uploadedCount and calls publishTopic when every item is
 * in, or first uploads a video cover frame. Picker results come back through onActivityResult with
 * request codes 996 (album), 997 (tags) and 998 (welfare).
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.album.core.AlbumActivity;
import com.selledex.albumlibrary.album.view.AutoGridLayoutManager;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.qiniu.android.storage.UpCompletionHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.DragItemRecyclerView;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.CreateTopicBean;
import com.torlelia.zhensuo.module.topic.bean.TopicServiceBean;
import com.torlelia.zhensuo.module.topic.ui.adapter.DragAdapter;
import com.torlelia.zhensuo.module.topic.view.TopicServiceView;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.UploadConfig;
import unnamed.MediaUtils;
import unnamed.QiniuUploader;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.PermissionManager;
import unnamed.ImageUtils;
import unnamed.ApiClient;
import unnamed.Logger2;
import unnamed.ResponseInfo;
import unnamed.GlideRequests;
import unnamed.DensityUtil;
import unnamed.CacheManager;
import unnamed.GridSpacingItemDecoration;

@Route(path = "/selledex/tractate_create")
public class CreateTopicActivity extends BaseActivity implements View.OnClickListener, DragAdapter.AddImgItemClickListener {
    /**
     * Successful uploads in the current publish attempt. It is reset to 0 on each accepted publish
     * click and compared with the media count, plus one when a video cover is also uploaded.
     */
    public int uploadedCount = 0;
    /**
     * Media paths in grid order, shared with DragAdapter. The last entry may be the
     * "topic_add_image" placeholder, which is not a file.
     */
    public List<String> imagePaths;
    /**
     * Upload results sent to the server as JSON. Each uploaded image adds one map, and a video
     * adds one more for its cover frame. The list is recreated on every submit.
     */
    public List<Map<String, String>> imageInfos;
    /**
     * Upload tokens from loadUploadTokens. Both stay null until that request succeeds.
     */
    public String imageToken;
    public String videoToken;
    public TextView titleView;
    public DragItemRecyclerView dragRecyclerView;
    public FlowLayout tagFlowLayout;
    public EditText editText;
    public TextView rightTextView;
    public ImageView leftButton;
    public RelativeLayout inputLayout;
    public TextView countView;
    public TextView countRedView;
    /**
     * Set only by keyboardListener when the keyboard crosses the height threshold. The focus
     * listener reads it to decide whether to show the counter.
     */
    public boolean keyboardShown;
    public RelativeLayout rootView;
    public TextView addTagView;
    public List<CommonTag> selectedTags;
    /**
     * Created lazily in publishTopic from selectedTags, and sent as a JSON array of tag ids.
     */
    public List<String> tagIds;
    public QiniuUploader uploader;
    public ImageView teachingImageView;
    public String coverUrl;//上传视频后得到的视频 key

    public TextView welfareTitleView;
    public RecyclerView welfareRecyclerView;
    public TextView welfareCountView;
    public RelativeLayout welfareLayout;
    @BindView(11474)
    public View viewLine;
    public BaseQuickAdapter serviceAdapter;
    /**
     * Welfare selections split by ServiceID.type: type "0" goes to projectIds and every other type
     * to serviceIds. selectedWelfare keeps the full list so it can be passed back to the picker.
     */
    public List<Integer> serviceIds = new ArrayList<>();
    public List<Integer> projectIds = new ArrayList<>();
    public ArrayList<WelfareSelectActivity.ServiceID> selectedWelfare;

    public Disposable disposable;

    public DragAdapter dragAdapter;
    /**
     * Paths from the album's "raw_path" extra, kept index-aligned with imagePaths by onItemRemove
     * and handed back to the album when it is reopened.
     */
    public List<String> rawPaths;
    /**
     * Limits passed to the album. maxImageCount also decides whether the add placeholder is
     * appended after a pick.
     */
    public int maxImageCount = 9;
    public int maxVideoCount = 1;

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_create_topic;
    }

    /**
     * Looks up the views and sets their starting state. Publish starts disabled and is enabled
     * later by refreshInputViews or by an album result when the text is not blank. The keyboard
     * listener is attached to the root layout, and the welfare cards scroll horizontally with 10dp
     * and 15dp spacing.
     */
    public final void initViews() {
        titleView = (TextView) findViewById(R.id.titlebar_common_tv_title);
        rightTextView = (TextView) findViewById(R.id.titlebar_common_tv_rightText);
        dragRecyclerView = (DragItemRecyclerView) findViewById(R.id.topic_create_recycler);
        editText = (EditText) findViewById(R.id.topic_create_edittext);
        leftButton = (ImageView) findViewById(R.id.titlebar_common_iv_leftBtn);
        tagFlowLayout = (FlowLayout) findViewById(R.id.topic_create_fl_tag);
        countView = (TextView) findViewById(R.id.topic_create_edit_count);
        countRedView = (TextView) findViewById(R.id.topic_create_edit_count_red);
        inputLayout = (RelativeLayout) findViewById(R.id.topic_create_rl);
        rootView = (RelativeLayout) findViewById(R.id.topic_create_root_view);
        addTagView = (TextView) findViewById(R.id.tv_create_tag);
        welfareTitleView = (TextView) findViewById(R.id.tv_union_welfare);
        welfareRecyclerView = (RecyclerView) findViewById(R.id.rv_union_welfare);
        welfareCountView = (TextView) findViewById(R.id.tv_union_service_count);
        welfareLayout = (RelativeLayout) findViewById(R.id.rl_union_service);

        titleView.setText(getResources().getString(R.string.create_topic_text));
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getResources().getString(R.string.publish));
        setPublishEnabled(false);
        leftButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        welfareLayout.setOnClickListener(this);
        addTagView.setOnClickListener(this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        tagFlowLayout.setLines(5);
        teachingImageView = (ImageView) findViewById(R.id.iv_advertisement);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        welfareRecyclerView.setLayoutManager(manager);
        welfareRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(10.0F), DensityUtils.dp2px(15.0F), false));

        welfareLayout.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the post once all uploads are done. Each optional field is JSON when it has entries
     * and "" otherwise, so the request always carries all six arguments: text, tag ids, video key,
     * image infos, service ids, project ids. If the response has no gm_url, the detail screen
     * opens with the id and the whole response as JSON; otherwise the URL opens through
     * ACTION_VIEW. Both branches finish this screen.
     */
    public final void publishTopic() {
        if (selectedTags != null && selectedTags.size() > 0) {
            for (CommonTag tag : selectedTags) {
                if (tagIds == null) {
                    tagIds = new ArrayList<>();
                }
                tagIds.add(tag.tag_id);
            }
        }
        ApiClient.getApi().postTractateCreate(editText.getText().toString(), (tagIds != null && tagIds.size() > 0) ? JsonUtils.toJson(tagIds) : "", !TextUtils.isEmpty(coverUrl) ? coverUrl : "", (imageInfos != null && imageInfos.size() > 0) ? JsonUtils.toJson(imageInfos) : "",
                (serviceIds != null && serviceIds.size() > 0) ? JsonUtils.toJson(serviceIds) : "", (projectIds != null && projectIds.size() > 0) ? JsonUtils.toJson(projectIds) : "").enqueue(new ResponseCallback<CreateTopicBean>(0) {
            @Override
            public void onSuccess(int code, CreateTopicBean data, GMResponse response) {
                // A null body leaves the screen open and does nothing more here; onComplete still
                // dismisses the loading indicator.
                if (data == null) {
                    return;
                }
                if (TextUtils.isEmpty(data.gm_url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tractate_id", data.tractate_id);
                    bundle.putString("topic_detail_sharebean", JsonUtils.toJson(data));
                    bundle.putString("data_type", data.gm_url == null ? null : Uri.parse(data.gm_url).getQueryParameter("data_type"));
                    startActivity(new Intent(CreateTopicActivity.this, TractateDetailActivity.class).putExtras(bundle));
                    finish();
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.gm_url)));
                    finish();
                }
            }

            @Override
            public void onError(int code, int mark, String message) {
                ToastUtils2.showToast(message);
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                // Dismisses the loading indicator that submitPost showed before the uploads began.
                dismissLD();
            }
        });
    }

    /**
     * Rebuilds every tag chip from selectedTags, so the chip indexes always match list positions.
     * An empty or null list hides the row.
     */
    public final void refreshTags() {
        tagFlowLayout.removeAllViews();
        if (selectedTags != null && selectedTags.size() > 0) {
            tagFlowLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedTags.size(); i++) {
                tagFlowLayout.addView(createTagView(selectedTags.get(i), i));
            }
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a chip with a tag icon on the left and a delete icon on the right. Tapping it removes
     * the tag at its index and rebuilds every chip. For example, with tags A, B, C, tapping B
     * removes index 1, and the rebuild gives A index 0 and C index 1.
     */
    public final RelativeLayout createTagView(CommonTag tag, final int position) {
        RelativeLayout tagLayout = (RelativeLayout) View.inflate(mContext, R.layout.item_create_topic_flowtag, null);
        TextView tagTextView = (TextView) tagLayout.findViewById(R.id.item_topic_tag_tv);
        tagTextView.setCompoundDrawables(getResources().getDrawable(R.drawable.icon_create_topic_tag), null, getResources().getDrawable(R.drawable.icon_tag_del), null);
        // Text and background are applied only when the tag has a name.
        if (tag != null && !TextUtils.isEmpty(tag.name)) {
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setText(tag.name);
            tagLayout.setBackgroundResource(R.drawable.topic_tag_tv_bg);
        }
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTags != null && selectedTags != null) {
                    selectedTags.remove(position);
                    refreshTags();
                }
            }
        });
        return tagLayout;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "post_create";
        initViews();
        setListeners();
        imagePaths = new ArrayList<>();
        imagePaths.add("topic_add_image");
        rawPaths = new ArrayList<>();
        dragAdapter = new DragAdapter()
                .withContext(this)
                .withImagePaths(imagePaths)
                .withExtraPaths(rawPaths);
        dragRecyclerView.setLayoutManager(new AutoGridLayoutManager(CreateTopicActivity.this, 3));
        dragRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(10.0F), false));
        dragRecyclerView.setAdapter(dragAdapter);

        refreshTags();
        loadUploadTokens();
        refreshTags();
    }

    /**
     * 相册token
     */
    public final void loadUploadTokens() {
        ApiClient.getApi().getTractateCreate().enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object obj, GMResponse response) {
                CreateTopicBean bean = (CreateTopicBean) obj;
                if (bean != null) {
                    videoToken = bean.video_token;
                    imageToken = bean.image_token;
                }

                // 引导图
                if (bean != null && bean.teaching != null && !TextUtils.isEmpty(bean.teaching.img_url)) {
                    teachingImageView.setVisibility(View.VISIBLE);
                    GlideRequests.with(CreateTopicActivity.this).asBitmap().load(bean.teaching.img_url).into(teachingImageView);
                    teachingImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.teaching.gm_url)));
                        }
                    });
                }
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
            }

            @Override
            public void onError(int code, int mark, String message) {

            }
        });
    }

    /**
     * Converts each selected service_id to an int; an id that is not numeric throws
     * NumberFormatException. The ids are sent as a JSON array to fetch card details. The list must
     * be non-null. A failed request passes null to showServiceList, which clears the cards.
     */
    public final void requestServiceList(List<WelfareSelectActivity.ServiceID> list) {
        List<Integer> idList = new ArrayList<>();
        for (WelfareSelectActivity.ServiceID item : list) {
            idList.add(Integer.parseInt(item.service_id));
        }
        ApiClient.getApi().toServiceList(JsonUtils.toJson(idList)).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int code, int mark, String message) {
                showServiceList(null);
            }

            @Override
            public void onSuccess(int code, Object obj, GMResponse response) {
                showServiceList((List<TopicServiceBean>) response.data);
            }
        });
    }

    /**
     * Shows one card per returned service. Tapping a card opens its gm_url, and its remove control
     * takes it out of the shown list, the picker selection and the ids sent on publish.
     */
    public final void showServiceList(List<TopicServiceBean> list) {
        // A null or empty result clears any earlier cards and returns early.
        if (list == null || list.size() == 0) {
            welfareRecyclerView.setAdapter(null);
            return;
        }
        serviceAdapter = new BaseQuickAdapter<TopicServiceBean, BaseViewHolder>(R.layout.item_topic_service, list) {
            @Override
            public void convert(BaseViewHolder helper, TopicServiceBean item) {
                TopicServiceView itemView = (TopicServiceView) helper.getView(R.id.view_topic_service);
                itemView.setData(item);
                itemView.setOnServiceItemClickListener(new TopicServiceView.OnServiceItemClickListener() {
                    @Override
                    public void onItemClick() {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getGm_url())));
                    }
                });
                itemView.setRemoveItemListener(new TopicServiceView.RemoveItemListener() {
                    @Override
                    public void onItemRemove() {
                        // Removes the card from the list the adapter shows, then removes the first
                        // selectedWelfare entry with the same service id, so reopening the picker
                        // does not show it as chosen. Its id is also dropped from the sent ids.
                        list.remove(helper.getAdapterPosition());
                        serviceAdapter.notifyItemRemoved(helper.getAdapterPosition());
                        if (selectedWelfare != null) {
                            for (int i = 0; i < selectedWelfare.size(); i++) {
                                // Card ids are ints and selection ids are strings, so the
                                // selection id is parsed before comparing. For example, card 12
                                // matches an entry with service_id "12".
                                if (item.getService_id() == Integer.parseInt(selectedWelfare.get(i).service_id)) {
                                    WelfareSelectActivity.ServiceID removed = selectedWelfare.remove(i);
                                    // The id is boxed as an Integer, so List.remove(Object)
                                    // removes it by value and not by index. An entry of type "0"
                                    // leaves projectIds; any other type leaves serviceIds.
                                    Integer removedId = Integer.valueOf(removed.service_id);
                                    if ("0".equals(removed.type)) {
                                        projectIds.remove(removedId);
                                    } else {
                                        serviceIds.remove(removedId);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        };
        welfareRecyclerView.setAdapter(serviceAdapter);
        welfareRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_common_iv_leftBtn:
                finish();
                break;
            case R.id.tv_create_tag:
                //点击添加标签
                Intent tagIntent = new Intent(CreateTopicActivity.this, CommonSelectTagActivity.class);
                // The current tags are sent as JSON only when some exist. The picker is set to
                // multiple choice with at most 3 tags.
                if (selectedTags != null && selectedTags.size() > 0) {
                    tagIntent.putExtra("selected_tags", JsonUtils.toJson(selectedTags));
                }
                tagIntent.putExtra("is_single_choice", false);
                tagIntent.putExtra("tag_form", 1);
                tagIntent.putExtra("max_tag_count", 3);
                startActivityForResult(tagIntent, 997);
                //统计
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("page_name", PAGE_NAME);
                    StatisticsSDK.onEvent("post_create_click_add_tag", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.titlebar_common_tv_rightText:
                // Publish is disabled and uploadedCount reset before submitPost, so counts from an
                // earlier failed attempt cannot complete this one.
                if (isRepeatedClick()) {
                    return;
                }
                setPublishEnabled(false);
                uploadedCount = 0;
                submitPost();
                //统计
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("page_name", PAGE_NAME);
                    StatisticsSDK.onEvent("post_create_click_finish", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_union_service:
                StatisticsUtils.trackClick(PAGE_NAME, BUSINESS_ID, "project_pretty");
                Intent intent = new Intent(CreateTopicActivity.this, WelfareSelectActivity.class);
                // selectedWelfare is passed back so the picker receives the current selection; it
                // is null before the first welfare result.
                intent.putParcelableArrayListExtra("key_welfare_select_ids", selectedWelfare);
                startActivityForResult(intent, 998);
                break;
            default:
                break;
        }
    }

    /**
     * Minimum gap between accepted publish clicks, and the time of the last accepted click.
     */
    public int publishIntervalMs = 1000;
    public long lastClickTime = 0L;

    /**
     * Only accepted clicks update lastClickTime. For example, a click at 5000 ms is accepted; one
     * at 5600 is rejected because 600 < 1000; one at 6200 is accepted because 1200 ms have passed
     * since 5000.
     */
    public final boolean isRepeatedClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < publishIntervalMs) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    /**
     * 提交发帖
     */
    public final void submitPost() {
        imagePaths = dragAdapter.getImagePaths();
        if (imagePaths == null || imagePaths.size() < 1 || (imagePaths.get(imagePaths.size() - 1).equals("topic_add_image")
                && imagePaths.size() == 1)) {
            ToastUtils2.showToastRes(R.string.create_topic_no_videoorimage);
        } else if (TextUtils.isEmpty(editText.getText().toString().trim()) || editText.getText().toString().trim().length() == 0) {
            ToastUtils2.showToastRes(R.string.create_topic_no_text);
        } else if (editText.getText().length() > 1000 || editText.getText().length() < 10) {
            ToastUtils2.showToastRes(R.string.create_topic_text_limit);
        } else {
            showLD();
            imageInfos = new ArrayList<>();
            // The bound drops a trailing placeholder from the count; a full grid with no
            // placeholder uploads every entry.
            for (int i = 0; i < (imagePaths.get(imagePaths.size() - 1).equals("topic_add_image")
                    ? imagePaths.size() - 1 : imagePaths.size()); i++) {
                if (!TextUtils.isEmpty(imagePaths.get(i))) {
                    String path = imagePaths.get(i);
                    if (path.startsWith("file://")) {
                        path = path.replace("file://", "");
                    }
                    uploader = new QiniuUploader();
                    String token;
                    String snsImageName;
                    // Images use imageToken and a generated key. Videos use videoToken and a name
                    // made from the Base64 of the cached user uid, "+", and the current millis,
                    // with ".mp4" appended. NO_WRAP keeps the Base64 free of line breaks.
                    if (MediaUtils.isImageFile(path)) {
                        token = imageToken;
                        UploadConfig.generateKey();
                        snsImageName = UploadConfig.generateKey();
                    } else {
                        //视频的情况
                        token = videoToken;
                        snsImageName = Base64.encodeToString((CacheManager.getCache(Constants.CACHE_NAME).get("user_uid", "")
                                + "+" + System.currentTimeMillis()).getBytes(), Base64.NO_WRAP) + ".mp4";
                    }
                    // Copied into a final variable so the callback can read this item's path and
                    // record its grid index.
                    final int finalIndex = i;
                    uploader.upload(path, snsImageName, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // Every callback, success or failure, re-enables the publish view on
                            // the UI thread. It sets only the enabled state and not the colour
                            // that setPublishEnabled also changes.
                            runOnUiThread(this::enablePublishButton);
                            if (info.isServerError()) {
                                ToastUtils2.showToastRes(R.string.create_topic_defeated);
                                dismissLD();
                            } else if (info.isNetworkBroken()) {
                                ToastUtils2.showToastRes(R.string.create_topic_defeated);
                                dismissLD();
                            } else if (info.isOK()) {
                                // A video's key is kept in coverUrl. An image gets a map with its
                                // grid index, key, and width and height read from the local file.
                                if (!MediaUtils.isImageFile(imagePaths.get(finalIndex))) {
                                    coverUrl = key;
                                } else {
                                    Map<String, String> imageInfo = new HashMap<>();
                                    imageInfo.put("index", "" + finalIndex);
                                    imageInfo.put("image_url", key);
                                    imageInfo.put("type", "image");
                                    imageInfo.put("width", "" + ImageUtils.getImageWidth(imagePaths.get(finalIndex)));
                                    imageInfo.put("height", "" + ImageUtils.getImageHeight(imagePaths.get(finalIndex)));
                                    imageInfos.add(imageInfo);
                                }
                                // Only successful uploads are counted. If one of three uploads
                                // fails, the count stops at 2, never equals 3, and this attempt
                                // does not publish.
                                uploadedCount++;
                                // With no video key, the post is sent now. With a video key, the
                                // cover frame is uploaded first and counts as one extra success.
                                if (uploadedCount == (imagePaths.get(imagePaths.size() - 1).equals("topic_add_image")
                                        ? imagePaths.size() - 1 : imagePaths.size())) {
                                    //上传完成
                                    if (TextUtils.isEmpty(coverUrl)) {
                                        publishTopic();
                                    } else {
                                        // The cover frame comes from the video grid item.
                                        uploadCover(extractVideoFrame(findVideoPath()));
                                    }
                                }
                            } else {
                                // 未知错误
                                ToastUtils2.showToastRes(R.string.create_topic_defeated);
                                dismissLD();
                            }
                        }

                        private void enablePublishButton() {
                            rightTextView.setEnabled(true);
                        }
                    }, null);
                }
            }
        }

    }

    /**
     * Returns the first entry that is neither the placeholder nor an image, and falls back to the
     * first entry when none is found.
     */
    private String findVideoPath() {
        for (String p : imagePaths) {
            if (!"topic_add_image".equals(p) && !MediaUtils.isImageFile(p)) {
                return p;
            }
        }
        return imagePaths.get(0);
    }

    /**
     * Takes the sync frame closest to 1 microsecond into the video, since getFrameAtTime takes
     * microseconds. The retriever is released in finally even when setDataSource throws; that
     * exception still propagates to the caller.
     */
    public final Bitmap extractVideoFrame(String path) {
        if (path.contains("file://")) {
            path = path.replace("file://", "");
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传视频帧图片做封面
     */
    public void uploadCover(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        String snsImageName = UploadConfig.generateKey();
        uploader.uploadBytes(baos.toByteArray(), snsImageName, imageToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isServerError()) {
                    ToastUtils2.showToastRes(R.string.create_topic_defeated);
                    dismissLD();
                } else if (info.isNetworkBroken()) {
                    ToastUtils2.showToastRes(R.string.create_topic_defeated);
                    dismissLD();
                } else if (info.isOK()) {
                    Map<String, String> imageInfo = new HashMap<>();
                    imageInfo.put("image_url", key);
                    imageInfo.put("type", "video");
                    imageInfo.put("width", "" + bitmap.getWidth());
                    imageInfo.put("height", "" + bitmap.getHeight());
                    // Unlike the image entries, the cover map has no "index" and has type "video".
                    imageInfos.add(imageInfo);
                    uploadedCount++;
                    // 视频本身和封面各算一次
                    if (uploadedCount == (imagePaths.get(imagePaths.size() - 1).equals("topic_add_image")
                            ? imagePaths.size() - 1 : imagePaths.size()) + 1) {
                        //表示全部上传完成
                        publishTopic();
                    }
                } else {
                    // 未知错误
                    ToastUtils2.showToastRes(R.string.create_topic_defeated);
                    dismissLD();
                }
            }
        }, null);
    }

    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks for storage read and write access. Success opens the album and refusal does nothing.
     * The returned Disposable is registered through addDisposable.
     */
    public final void requestStoragePermission() {
        Logger2.d("ByteDanceVideoActivity requestPermissions", "requestPermissions");
        disposable = PermissionManager.getInstance().requestPermissions(mContext, true, false,
                new RequestPermissionListener() {
                    @Override
                    public void onRequestSuccess() {
                        openAlbum();
                    }

                    @Override
                    public void onRequestFail() {
                    }
                }, storagePermissions);
        addDisposable(disposable);
    }

    /**
     * Opens the album with the current raw paths and the image and video limits, under request
     * 996. The cast needs the adapter to return an ArrayList; any exception is caught and printed,
     * so the tracking event below still fires.
     */
    public final void openAlbum() {
        try {
            rawPaths = dragAdapter.getExtraPaths();
            Intent in = new Intent(this, AlbumActivity.class)
                    .putStringArrayListExtra("raw_path", (ArrayList<String>) rawPaths)
                    .putExtra("crop_only", false)
                    .putExtra("max_pic_num", maxImageCount)
                    .putExtra("max_video_num", maxVideoCount)
                    .putExtra("use_gm_camera_extra", true)
                    .putExtra("selectOnly", true);
            CreateTopicActivity.this.startActivityForResult(in, 996);
        } catch (Exception e) {
            e.printStackTrace();
        }//相册选照片
        //统计
        try {
            final HashMap<String, Object> map = new HashMap<>();
            map.put("page_name", PAGE_NAME);
            StatisticsSDK.onEvent("post_create_click_add_pic", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick() {
        requestStoragePermission();

    }

    /**
     * Changes the colour and the enabled state together so they always agree.
     */
    public final void setPublishEnabled(boolean isCanPublish) {
        if (isCanPublish) {
            rightTextView.setTextColor(getResources().getColor(R.color.c_282828));
            rightTextView.setEnabled(true);
        } else {
            rightTextView.setTextColor(getResources().getColor(R.color.c_d5d5d5));
            rightTextView.setEnabled(false);
        }
    }

    @Override
    public void onItemRemove(int position) {
        if (rawPaths.size() > 0) {
            rawPaths.remove(position);
        }
        if (imagePaths.size() > 0) {
            imagePaths.remove(position);
        }
        // && binds tighter than ||: the placeholder is added when the list is non-empty and ends
        // in real media, or when the list is empty.
        if (imagePaths.size() > 0 && !imagePaths.get(imagePaths.size() - 1).equals("topic_add_image") ||
                imagePaths.size() == 0) {
            imagePaths.add("topic_add_image");
        }
        dragAdapter.withImagePaths(imagePaths)
                .withExtraPaths(rawPaths);
        dragAdapter.notifyDataSetChanged();
        if (dragAdapter.getImagePaths().size() == 0) {
            setPublishEnabled(false);
        } else if (dragAdapter.getImagePaths().size() == 1) {
            if ("topic_add_image".equals(dragAdapter.getImagePaths().get(0))) {
                setPublishEnabled(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 996://相册返回
                if (intent != null) {
                    // HEIC/HEIF files are removed from both lists before the empty check. A pick
                    // made only of such files returns without changing the grid.
                    List<String> data = intent.getStringArrayListExtra("pic_path");
                    rawPaths = intent.getStringArrayListExtra("raw_path");
                    removeHeicPaths(data);
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        setPublishEnabled(true);
                    }
                    imagePaths = data;
                    // The placeholder is added only when there are fewer than maxImageCount items.
                    // Nine images get no add item, while one video becomes [video, placeholder].
                    if (imagePaths.size() < maxImageCount) {
                        imagePaths.add("topic_add_image");
                    }
                    dragAdapter.withImagePaths(imagePaths)
                            .withExtraPaths(rawPaths);
                    dragAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils2.showToastRes(R.string.choose_picture_err);
                    return;
                }
                break;
            case 997:
                //标签
                if (intent != null) {
                    String tagsStr = intent.getStringExtra("selected_tags");
                    // An empty extra clears every tag; otherwise the JSON is parsed into the new
                    // tag list.
                    selectedTags = TextUtils.isEmpty(tagsStr) ? new ArrayList<CommonTag>() :
                            JsonUtils.parseList(tagsStr, CommonTag.class);
                    refreshTags();
                }
                break;
            case 998:
                //福利项目
                if (intent != null) {
                    // The id lists are rebuilt from scratch, so entries the user deselected in the
                    // picker disappear. The service cards are then fetched again for the new
                    // selection.
                    projectIds.clear();
                    serviceIds.clear();
                    selectedWelfare = intent.getParcelableArrayListExtra("key_welfare_select_ids");
                    if (selectedWelfare != null) {
                        for (int i = 0; i < selectedWelfare.size(); i++) {
                            String type = selectedWelfare.get(i).type;
                            if ("0".equals(type)) {
                                projectIds.add(Integer.valueOf(selectedWelfare.get(i).service_id));
                            } else {
                                serviceIds.add(Integer.valueOf(selectedWelfare.get(i).service_id));
                            }
                        }
                    }
                    requestServiceList(selectedWelfare);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //键盘高度
    public ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            int keypadHeight = screenHeight - (r.bottom - r.top);
            int keyboardHeight = ScreenUtils.getKeyboardThreshold();
            if (keyboardShown) {
                if (keypadHeight <= keyboardHeight) {
                    //更改键盘状态  隐藏键盘
                    keyboardShown = false;
                    inputLayout.setVisibility(View.GONE);
                }
            } else {
                if (keypadHeight > keyboardHeight) {
                    //更改键盘状态  显示键盘
                    keyboardShown = true;
                    if (editText.hasFocus()) {
                        refreshInputViews();
                    }
                }
            }
        }
    };

    /**
     * The counter shows only when the field gains focus while the keyboard is up; losing focus
     * hides it. Every text change re-checks whether publish is allowed and updates the count.
     */
    public final void setListeners() {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && keyboardShown) {
                    refreshInputViews();
                } else {
                    inputLayout.setVisibility(View.GONE);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshInputViews();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 去掉不支持的 HEIC 文件
     */
    public final void removeHeicPaths(List<String> data) {
        if (data == null || data.size() <= 0) {
            // empty
        } else {
            for (Iterator<String> iter = data.iterator(); iter.hasNext(); ) {
                String path = iter.next();
                if (MediaUtils.isHeifFile(path)) {
                    ToastUtils2.showToastRes(R.string.heic_not_support);
                    iter.remove();
                }
            }
        }
        if (rawPaths == null || rawPaths.size() <= 0) {
            // empty
        } else {
            for (Iterator<String> iter = rawPaths.iterator(); iter.hasNext(); ) {
                String path = iter.next();
                if (MediaUtils.isHeifFile(path)) {
                    iter.remove();
                }
            }
        }
    }

    //刷新输入框
    public final void refreshInputViews() {
        if (editText.getText().toString().trim().length() > 0 &&
                imagePaths != null && imagePaths.size() > 0 && !"topic_add_image".equals(imagePaths.get(0))) {
            setPublishEnabled(true);
        } else {
            setPublishEnabled(false);
        }

        if (editText.getText().length() > 1000) {
            countRedView.setVisibility(View.VISIBLE);
            countRedView.setText("" + editText.getText().length());
            countView.setText(getString(R.string.create_topic_edittext_max));
        } else {
            countRedView.setVisibility(View.GONE);
            countView.setText(editText.getText().length() + getString(R.string.create_topic_edittext_max));
        }
        inputLayout.setVisibility(View.VISIBLE);
    }
}
