/*
 * Collects a title, body text and up to four picked images, then sends them to the server either
 * as a new topic or as a reply to an existing one. initViews reads the intent extras into
 * topicType and the id fields. updateHint then shapes the screen for that type, and the right-bar
 * button goes through onClick to submitContent. When images are picked, submitContent uploads them
 * first and passes the title to an ImageUploadCallback; otherwise it posts the topic or reply at
 * once. Picking runs through showPickerDialog, pickImage and onActivityResult, with imageFile as
 * the shared target that createImageFile prepares before each pick and addImageView records in
 * imagePaths.
 */
package com.torlelia.zhensuo.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.TopicCreateImageView;
import com.torlelia.zhensuo.common.view.WMDialog;
import com.torlelia.zhensuo.view.WiperSwitch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.ClickTracker;
import unnamed.FileNameGenerator;
import unnamed.ImageClickListener;
import unnamed.BitmapUtils;
import unnamed.ImagePickerListener;
import unnamed.ImageProcessTask;
import unnamed.ImageUploadCallback;
import unnamed.RequestParams;
import unnamed.TopicPostCallback;
import unnamed.TopicReplyCallback;
import unnamed.ToastUtil;
import unnamed.UriUtils;

public class TopicCreateActivity extends BaseActivity implements OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and preview results
     * apart.
     */
    private static final int PICK_IMAGE_FROM_GALLERY = 296;
    private static final int CAPTURE_IMAGE_FROM_CAMERA = 293;
    /**
     * Used instead of PICK_IMAGE_FROM_GALLERY on API 19 and later; both codes are handled the same
     * way.
     */
    private static final int PICK_IMAGE_KITKAT = 312;
    private static final int PREVIEW_IMAGE = 328;

    /**
     * Matches the literal case 10 in updateHint and createTopicParams' sibling switches, which
     * compare against raw numbers rather than these fields.
     */
    private final int typeReply = 10;

    private final int typeSubTag = 0;
    private final int typeOrder = 1;
    private final int typeDefault = 2;
    /**
     * Consult, like reply, has no title field, so onClick checks the content text instead.
     */
    private final int typeConsult = 11;

    /**
     * Target file of the current pick; each createImageFile call replaces it, so addImageView must
     * record its path before the next pick starts.
     */
    private File imageFile;
    private TextView titleView;
    private EditText titleEdit;
    private EditText contentEdit;
    private WiperSwitch onlyDoctorSwitch;
    private FlowLayout imageLayout;
    private View addImageButton;
    /**
     * Order matches the image views and fixes the upload field numbering (file1, file2, ...).
     */
    public List<String> imagePaths = new ArrayList<>(); //选中的图片的文件路径

    /**
     * Overwritten in initViews from the extras, whose own fallback is also 2.
     */
    private int topicType = typeDefault;

    /**
     * getString returns null for a missing key, so these empty defaults can become null; every
     * check uses TextUtils.isEmpty, which covers both.
     */
    private String subTagId = "";
    private String orderId = "";
    private String replyId = "";
    private String replyName = "";
    private String topicId = "";
    private String doctorId = "";

    private int info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topic_create);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(R.string.topic_create_title);
        findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_right).setOnClickListener(this);

        titleEdit = (EditText) findViewById(R.id.edit_topic_title);
        contentEdit = (EditText) findViewById(R.id.edit_topic_content);
        onlyDoctorSwitch = (WiperSwitch) findViewById(R.id.wiper_base);
        imageLayout = (FlowLayout) findViewById(R.id.layout_topic_create_images);
        imageLayout.setHorizontalSpacing(10);
        imageLayout.setVerticalSpacing(10);
        // The add button is the first child, and addImageView inserts each image just before the
        // last child, so the button stays at the end of the row.
        addImageButton = View.inflate(this, R.layout.item_topic_create_add_image, null);
        imageLayout.addView(addImageButton);
        // Hidden until updateHint shows it, which happens only for type 0 with a doctor id.
        findViewById(R.id.layout_onlydoctor).setVisibility(View.GONE);
        findViewById(R.id.btn_left).setOnClickListener(this);
        addImageButton.findViewById(R.id.btn_add_image).setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        // Without extras there is no topic type to work with, so the screen closes; the views
        // above are already set up either way.
        if (extras == null) {
            finish();
        } else {
            topicType = extras.getInt("topic_create_type_id", 2);
            subTagId = extras.getString("topic_create_sub_tag_id");
            orderId = extras.getString("topic_create_order_id");
            replyId = extras.getString("topic_reply_id");
            replyName = extras.getString("extra_topic_reply_name");
            topicId = extras.getString("extra_topic_id");
            doctorId = extras.getString("extra_doctor_id");
            info = extras.getInt("info");
            updateHint();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.btn_right:
                // Reply and consult screens hide the title field, so the content itself is
                // required and passed on in the title argument.
                if (topicType == typeReply || topicType == typeConsult) {
                    String content = contentEdit.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.show(TopicCreateActivity.this, R.string.hint_content);
                    } else {
                        submitContent(content);
                    }
                } else {
                    validateAndSubmit();
                }
                break;
            case R.id.btn_add_image:
                showPickerDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 校验后提交
     */
    private void validateAndSubmit() {
        String title = titleEdit.getText().toString();
        // The title must keep at least five characters after trimming: "  abc  " trims to "abc"
        // (3) and is rejected.
        if (TextUtils.isEmpty(title) || title.trim().length() < 5) {
            ToastUtil.show(TopicCreateActivity.this, R.string.hint_title);
        } else {
            submitContent(title);
        }
    }

    /**
     * For reply and consult the title argument holds the content text; for other types
     * createTopicParams reads the content field itself.
     */
    private void submitContent(String title) {
        // With images, uploadImages shows its own progress dialog; a FileNotFoundException only
        // shows a toast and nothing is posted.
        if (imagePaths.size() > 0) {
            try {
                uploadImages(title);
            } catch (FileNotFoundException e) {
                ToastUtil.show(TopicCreateActivity.this, "upload files failed");
            }
        } else {
            ClickTracker.showLoading(this);
            // Only type 10 takes the reply route here; consult (11) is posted as a topic through
            // createTopicParams.
            if (topicType == typeReply) {
                submitToTopic(buildReplyParams(title, null));
            } else {
                RequestParams params = createTopicParams(title, null);
                postTopic(params);
            }
        }
    }

    public RequestParams createTopicParams(String title, String images) {
        RequestParams params = new RequestParams();
        params.put("title", title);
        String content = contentEdit.getText().toString();
        // The images field is sent only when non-empty, so a text-only topic omits it instead of
        // sending an empty value.
        params.put("content", content == null ? "" : content);

        if (!TextUtils.isEmpty(images)) {
            params.put("images", images);
        }

        // Sends the numeric type, e.g. "0" for the sub-tag type.
        params.put("topic_type_id", String.valueOf(topicType));
        if (!TextUtils.isEmpty(doctorId)) {
            params.put("doctor_id", doctorId);
            // Switch on sends "0", switch off sends "1"; this field and doctor_id are sent only
            // when a doctor id came in the extras.
            params.put("only_doctor_can_see", onlyDoctorSwitch.isNowStatus() ? "0" : "1");
        }

        // Type 0 always sends sub_tag_id, falling back to "0"; type 1 sends order_id only when one
        // was passed in; other types add nothing.
        switch (topicType) {
            case 0:
                if (!TextUtils.isEmpty(subTagId)) {
                    params.put("sub_tag_id", subTagId);
                } else {
                    params.put("sub_tag_id", "0");
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(orderId)) {
                    params.put("order_id", orderId);
                }
                break;
            case 2:
                break;
            default:
                break;
        }
        return params;
    }

    public void postTopic(RequestParams params) {
        // A null params object is dropped without a request or message.
        if (params != null) {
            ApiClient.createTopic(params, new TopicPostCallback(this));
        }
    }

    /**
     * 重置图片排列状态
     */
    private void refreshImageViews() {
        // Only TopicCreateImageView children are updated, so the add button is skipped; called
        // when the preview screen returns.
        if (imageLayout != null) {
            if (imageLayout.getChildCount() < 1) {
                return;
            }
            for (int i = 0; i < imageLayout.getChildCount(); i++) {
                View v = imageLayout.getChildAt(i);
                if (v instanceof TopicCreateImageView) {
                    ((TopicCreateImageView) v).updateView();
                }
            }
        }
    }

    /**
     * 展示选取图片的对话框
     */
    private void showPickerDialog() {
        WMDialog dialog = new WMDialog(this, "", getString(R.string.input_warn));
        dialog.setCancelable(true);
        // The item order here, take photo then select photo, is the order ImagePickerListener
        // receives clicks in.
        dialog.setItemStrings(new int[]{
                R.string.take_photo,
                R.string.select_photo});
        dialog.setOnItemClickListener(new ImagePickerListener(this));
        dialog.show();
    }

    /**
     * 生成回复参数
     */
    public RequestParams buildReplyParams(String title, String imgPaths) {
        RequestParams params = new RequestParams();
        params.put("content", title);
        // A reply to a specific reply carries replied_id; a reply to the topic itself omits it.
        if (topicType == typeReply) {
            if (!TextUtils.isEmpty(imgPaths)) {
                params.put("images", imgPaths);
            }
            if (!TextUtils.isEmpty(replyId)) {
                params.put("replied_id", replyId);
            }
        } else {
            params.put("sub_tag_id", "0");
            params.put("body_part_id", "0");
            params.put("other_item", "用户反馈");
        }
        return params;
    }

    /**
     * 根据页面type显示不同的页面元素
     */
    public void updateHint() {
        // Cases use the raw values of the type constants: 0 sub-tag, 1 order, 2 default, 10 reply,
        // 11 consult.
        switch (topicType) {
            case 0:
                if (!TextUtils.isEmpty(doctorId)) {
                    findViewById(R.id.layout_onlydoctor).setVisibility(View.VISIBLE);
                }
                contentEdit.setHint(R.string.edit_warn7);
                break;
            case 1:
                contentEdit.setHint(R.string.edit_warn9);
                break;
            case 2:
                contentEdit.setHint(R.string.edit_warn8);
                break;
            case 10:
                titleEdit.setVisibility(View.GONE);
                titleView.setText(R.string.mine_reply_text);
                // submitToTopic needs topicId to address the reply, so a reply screen without one
                // closes; the lines below still run before it goes.
                if (TextUtils.isEmpty(topicId)) {
                    finish();
                }
                // A reply to the topic allows images and a generic hint; a reply to another reply
                // hides the images and puts the replied name in the hint.
                if (TextUtils.isEmpty(replyId)) {
                    imageLayout.setVisibility(View.VISIBLE);
                    contentEdit.setHint(getString(R.string.mine_reply_text)
                            + getString(R.string.edit_warn10));
                } else {
                    imageLayout.setVisibility(View.GONE);
                    contentEdit.setHint(getString(R.string.mine_reply_text) +
                            replyName);
                }
                break;
            case 11:
                titleEdit.setVisibility(View.GONE);
                titleView.setText(R.string.reply_text_2);
                contentEdit.setHint(R.string.hint_reply);
                break;
            default:
                contentEdit.setHint(R.string.edit_warn8);
                break;
        }
    }

    /**
     * 上传图片
     *
     * @param title 标题
     * @throws FileNotFoundException
     */
    public void uploadImages(String title) throws FileNotFoundException {
        // Each path becomes a numbered file field: three images give file1, file2 and file3
        // alongside type=image.
        if (imagePaths.size() == 0) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", "image");
        int i = 1;
        for (String path : imagePaths) {
            File file = new File(path);
            params.put("file" + i, file);
            i++;
        }
        // The dialog starts at 0%, and ImageUploadCallback, which holds the title, takes over from
        // here.
        ClickTracker.showLoading(this, getString(R.string.submitting) + "0%");

        ApiClient.uploadFiles(params, (ApiCallback) new ImageUploadCallback(this, title));
    }

    /**
     * 回复服务器
     *
     * @param params 参数
     */
    public void submitToTopic(RequestParams params) {
        // The reply is addressed by the topicId from the extras; the params hold only content and
        // optional images and replied id.
        ApiClient.replyTopic(topicId, params, new TopicReplyCallback(this));
    }

    /**
     * 照片选取
     */
    public void pickImage(boolean takePhoto) {
        // The file is created before either intent so the camera has an output target and a
        // gallery pick has a compression target; if creation fails, no intent is started.
        try {
            createImageFile();
        } catch (IOException e) {
            showCreateFailed();
            return;
        }
        if (takePhoto) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes straight into imageFile, so its result needs no data and no
            // compression.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            startActivityForResult(intent, CAPTURE_IMAGE_FROM_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // Both branches open the same content picker; only the request code differs by API
            // level.
            if (Build.VERSION.SDK_INT >= 19) {
                startActivityForResult(intent, PICK_IMAGE_KITKAT);
            } else {
                startActivityForResult(intent, PICK_IMAGE_FROM_GALLERY);
            }
        }
    }

    /**
     * 异步处理图片，并添加图片
     */
    public void processPickedImage() {
        // ImageProcessTask runs on its own thread with this activity, while addImageView runs at
        // once on the calling thread, so the image view is added before the task finishes.
        Thread thread = new Thread(new ImageProcessTask(this));
        thread.start();
        addImageView();
    }

    /**
     * 根据返回的图片路径生成file
     *
     * @param path 照片的路径
     */
    public void compressAndAdd(String path) {
        // An empty path means the picked Uri could not be turned into a file path, so the user
        // sees the creation-failed toast.
        if (TextUtils.isEmpty(path)) {
            showCreateFailed();
        } else {
            try {
                // The picked image is compressed into imageFile, so imagePaths only ever holds
                // app-created files.
                BitmapUtils.compressToFile(path, imageFile.getAbsolutePath());
            } catch (IOException e) {
                showCreateFailed();
                return;
            }
            processPickedImage();
        }
    }

    /**
     * 添加用户选取的图片，让用户可以进行删除操作
     */
    public void addImageView() {
        TopicCreateImageView imageView = new TopicCreateImageView(this);
        imageView.setOnClickCallback(new ImageClickListener(this));
        imageView.setFilePath(imageFile.getAbsolutePath());
        // Inserting at childCount - 1 keeps the add button last: with only the button present, the
        // count is 1 and the image goes to index 0.
        int lastPosition = imageLayout.getChildCount() - 1;
        imageLayout.addView(imageView, lastPosition);
        imagePaths.add(imageFile.getAbsolutePath());
        updateAddButton();
    }

    /**
     * 根据选取的图表数量更新addButton
     */
    public void updateAddButton() {
        // At four images (size 4 > 3) the add button is removed; below that it is re-added only
        // when detached, since adding a view that already has a parent throws.
        if (imagePaths.size() > 3) {
            imageLayout.removeView(addImageButton);
        } else if (((ViewGroup) addImageButton.getParent()) == null) {
            imageLayout.addView(addImageButton);
        }
    }

    /**
     * 生成记录图片路径的image文件
     */
    public void createImageFile() throws IOException {
        //生成图片的File对象并创建文件
        imageFile = new File(AppConfig.imageDir, new FileNameGenerator().generate(
                new Random().nextInt(1000) + "patient_image_file" + System.currentTimeMillis()));
        // The name combines a random number below 1000, a fixed text and the current milliseconds,
        // run through FileNameGenerator; only an IOException aborts, so an existing file of that
        // name is kept.
        imageFile.createNewFile();
    }

    /**
     * 创建文件失败时提示用户文件创建失败
     */
    public void showCreateFailed() {
        ToastUtil.show(TopicCreateActivity.this, R.string.pick_image_error_for_create);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled camera or picker, is ignored, and the super
        // call is skipped too.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_FROM_CAMERA:
                    // For the camera, imageFile already holds the photo written through
                    // EXTRA_OUTPUT, so it goes straight to processing.
                    if (imageFile == null) {
                        showCreateFailed();
                    } else {
                        processPickedImage();
                    }
                    break;
                case PICK_IMAGE_FROM_GALLERY:
                    // Gallery results carry a content Uri that UriUtils turns into a file path
                    // before compression.
                    Uri uri = data.getData();
                    String path = UriUtils.getPath(TopicCreateActivity.this, uri);
                    compressAndAdd(path);
                    break;
                case PICK_IMAGE_KITKAT:
                    Uri selectedImage = data.getData();
                    String filePath = UriUtils.getPath(TopicCreateActivity.this, selectedImage);
                    compressAndAdd(filePath);
                    break;
                // Returning from preview may have changed the images, so each image view redraws
                // itself.
                case PREVIEW_IMAGE:
                    refreshImageViews();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
