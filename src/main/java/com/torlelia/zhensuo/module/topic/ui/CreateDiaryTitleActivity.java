/*
 * Screen where the user enters a diary title and optionally picks images, one of which can be
 * cropped and uploaded as the cover. Tapping the next button logs an event, has the server check
 * the trimmed title for sensitive text, and only on success opens CreateDiarySelectTagActivity
 * with the title plus the tags and zone flag this screen received in its intent. Picked images go
 * into a horizontal strip that swaps visibility with an insert placeholder. Tapping a thumbnail
 * stores it in coverImage and starts a crop, and the crop result uploads through that same view,
 * whose success callback sets the strip's cover.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selledex.album.core.CropPhotoActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;

public class CreateDiaryTitleActivity extends BaseActivity
        implements View.OnClickListener, HorizontalImageViewLayout.OnActionListener,
                FlowImageView.OnUploadActionListener {
	/**
	 * Set by onClickThumbImage and read when the crop result arrives, so a thumbnail tap must
	 * happen before a cover result is handled.
	 */
	public FlowImageView coverImage;

	// Returns true when the touch lands outside the bounds of the focused EditText.
	public static boolean isTouchOutsideEditText(View view, MotionEvent motionEvent){
		if(view != null && view instanceof EditText){
			int[] coordinate = {0, 0};
			view.getLocationInWindow(coordinate);
			int left = coordinate[0];
			int top = coordinate[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			if(motionEvent.getX() > left
					&& motionEvent.getX() < right
					&& motionEvent.getY() > top
					&& motionEvent.getY() < bottom){
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Only the initial press is checked, so a drag that starts inside the field does not close
		// the keyboard.
		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
			View view = getCurrentFocus();
			if(isTouchOutsideEditText(view, motionEvent)){
				ScreenUtils.hideSoftInput(CreateDiaryTitleActivity.this);
			}
		}
		// The event is always passed on, so hiding the keyboard never swallows the tap.
		return super.dispatchTouchEvent(motionEvent);
	}

    /**
     * Sends 1 when the trimmed title is empty, so a title of only spaces reports 1 and "Day 1"
     * reports 0.
     */
    public final void reportNextClick(){
        HashMap<String, Object> data = new HashMap<>();
        data.put("title_null",
                TextUtils.isEmpty(etTitle.getText().toString().trim()) ? 1 : 0);
        StatisticsSDK.onEvent("create_diary_click_next", data);
    }

    public final void checkTitleSensitivity(){
        // The loading indicator shown here is dismissed in the callback's onComplete.
        showLD();
        List<String> texts = new ArrayList<>();
        // The trimmed title is sent as a one-element list serialized to JSON.
        texts.add(etTitle.getText().toString().trim());
        Call call = ApiClient2.getService().getCheckSensitivity(JsonUtils.toJson(texts), 1, 1);
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int i, Object o, GMResponse response) {
                Intent intent = new Intent();
                intent.putExtra("tag_form_create_diary_title", 1);
                intent.putExtra("create_diary_title", etTitle.getText().toString().trim());
                // The tags extra is added only when the value received from the intent is
                // non-empty, so null or "" leaves it out.
                if(!TextUtils.isEmpty(getSelectedTags(CreateDiaryTitleActivity.this))){
                    intent.putExtra("selected_tags", getSelectedTags(CreateDiaryTitleActivity.this));
                }
                intent.putExtra("is_from_zone", isFromZone(CreateDiaryTitleActivity.this));
                intent.setClass(CreateDiaryTitleActivity.this, CreateDiarySelectTagActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(int i, int i1, String s) {
                ToastUtils2.showToast(s);
            }

            @Override
            public void onSpecialError(int code, Object o, GMResponse response) {
                // The base handling runs first, then the server's message is toasted.
                super.onSpecialError(code, o, response);
                ToastUtils2.showToast(response.message);
            }

            @Override
            public void onComplete(int i, Call call) {
                super.onComplete(i, call);
                dismissLD();
            }
        });
    }

    private static final int REQUEST_CODE_ADD_IMAGE = 277;
    private static final int REQUEST_CODE_ADD_COVER = 1;

    @BindView(R.id.create_diary_title_ll_insert_root)
    public LinearLayout llInsertImgRootView;
    @BindView(R.id.create_diary_title_hiv_images)
    public HorizontalImageViewLayout hiv_images;
    @BindView(R.id.create_diary_title_et_title)
    public TextView etTitle;
    @BindView(R.id.create_diary_title_tv_text_num)
    public TextView tvTextNum;

    public String selectedTags;
    public boolean fromZone;

    public static boolean isFromZone(CreateDiaryTitleActivity activity) {
        return activity.fromZone;
    }

    public static String getSelectedTags(CreateDiaryTitleActivity activity) {
        return activity.selectedTags;
    }

	@Override
	public int loadLayoutId() {
		return R.layout.activity_create_diary_title;
	}

	@Override
	public void initialize() {

		PAGE_NAME = "create_diary_title";
		findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
		((TextView)findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.diary_select_create_diary);

		TextView tvRightBtn = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
		tvRightBtn.setText(R.string.next_step);
		tvRightBtn.setOnClickListener(this);

        etTitle.requestFocus();
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows characters left out of 20, so typing "hello" displays 15.
                tvTextNum.setText(20 - editable.toString().length() + "");
            }
        });

		// Thumbnail side length: for example, a 1080 px screen at density 3 gives (1080 - 117) /
		// 3.73 ≈ 258.2, truncated to 258 px.
		hiv_images.setImageSize((int)((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(39.0F)) / 3.73));
		hiv_images.setOnActionListener(this);
	}

    @Override
    public void intentWithNormal(Intent extra) {
        super.intentWithNormal(extra);
        // Both values are only stored here and passed on to the tag screen after a successful
        // title check; the tags may be null.
        selectedTags = extra.getStringExtra("selected_tags");
        fromZone = extra.getBooleanExtra("is_from_zone", false);
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for both request codes.
		if(resultCode != RESULT_OK){
			return;
		}

		switch (requestCode) {
			case REQUEST_CODE_ADD_IMAGE:
				if(data == null){
					ToastUtils2.showResToast(R.string.choose_picture_err);
					return;
				}

				ArrayList<String> picPaths = data.getStringArrayListExtra("pic_path");

                // The placeholder shows only when the strip is still empty and nothing new was
                // picked; otherwise the strip is shown.
                if(hiv_images.isEmpty() && (picPaths == null || picPaths.size() == 0)){
                    llInsertImgRootView.setVisibility(View.VISIBLE);
                    hiv_images.setVisibility(View.GONE);
                }else{
                    llInsertImgRootView.setVisibility(View.GONE);
                    hiv_images.setVisibility(View.VISIBLE);
                }

				if(picPaths == null || picPaths.size() == 0){
					ToastUtils2.showResToast(R.string.choose_picture_err);
					return;
				}

				// When a cover already exists, every new image is added the same way. Without one,
				// only the first new path gets true as the third argument; picking three photos
				// passes true, false, false.
				if(!TextUtils.isEmpty(hiv_images.getCover())){
					for (String path : picPaths) {
						hiv_images.addImageForUpload(path, 0);
					}
				}else{
					for(int i = 0 ; i < picPaths.size() ; i++){
						hiv_images.addImageForUpload(picPaths.get(i), 0, i == 0);
					}
				}

				break;
			case REQUEST_CODE_ADD_COVER:
				if(data == null){
					return;
				}

				String path = data.getStringExtra("pic_path");
				if(!TextUtils.isEmpty(path)){
					// coverImage still points at the thumbnail tapped before the crop, and its
					// upload success reaches onUploadSuccess because this activity registered as
					// its listener.
					coverImage.setFilePath(path);
					coverImage.toUploadImageFileForCover(mContext);
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.titlebarNormal_iv_leftBtn:
				finish();
				break;
			case R.id.titlebarNormal_tv_rightText:
                // The event is logged before the server check, so it is recorded even when the
                // check fails.
                reportNextClick();
                checkTitleSensitivity();
				break;
		}
	}

	@Override
	public void onUploadSuccess(String s) {
		hiv_images.setCover(s);
	}

	@Override
	public void onClickAddImage() {
		HashMap<String, Object> event = new HashMap<>();
		event.put("page_name", PAGE_NAME);
		StatisticsSDK.onEvent("diary_book_add_before_image", event);
		ScreenUtils.hideSoftInput(CreateDiaryTitleActivity.this);

		// Only the free slots are offered; for example, a limit of 9 with 4 images already present
		// lets the album pick 5.
		int maxNum = hiv_images.getMaxImageCount() -
				hiv_images.getImageCount();

		HashMap<String, String> params = new HashMap<>();
		params.put("max_pic_num", "" + maxNum);
		params.put("crop_only", "false");
		try{
			// Opens the album through a custom-scheme URI, and a failure to start it is only
			// printed, leaving the screen unchanged.
			startActivityForResult(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_album", params)), REQUEST_CODE_ADD_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDeleteImage() {

		// Same visibility rule as after picking images: the placeholder replaces the strip once
		// the last image is removed.
		if(hiv_images.isEmpty()){
			llInsertImgRootView.setVisibility(View.VISIBLE);
			hiv_images.setVisibility(View.GONE);
		}else{
			llInsertImgRootView.setVisibility(View.GONE);
			hiv_images.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickThumbImage(final FlowImageView imageView) {
		// Thumbnails without an image name are ignored entirely, so they cannot become the cover.
		if(TextUtils.isEmpty(imageView.getImageName())){
			return;
		}
		coverImage = imageView;
		coverImage.addOnUploadActionListener(this);
		List<String> itemList = new ArrayList<>();

		// The dialog always has a single item, and only its label depends on whether the tapped
		// image is already the cover.
		if(imageView.isCover()){
			itemList.add(getString(R.string.set_to_edit_cover));
		}else{
			itemList.add(getString(R.string.set_to_cover));
		}

		new DialogForItems(mContext).setTitleVisibility(8).setItems(itemList).setOnItemClickListener(new DialogForItems.ItemClickListener() {
				@Override
				public void click(int position) {
					// The name is checked again at click time because the dialog may stay open
					// while the image changes.
					if(!TextUtils.isEmpty(imageView.getImageName())){

						// The crop starts from the source image when one is recorded, and
						// otherwise from the image URL.
						if(TextUtils.isEmpty(imageView.getSourceImage())){
							startActivityForResult(new Intent(CreateDiaryTitleActivity.this, CropPhotoActivity.class)
									.putExtra("pic_path", imageView.getImageUrl())
									.putExtra("crop_title",getString(R.string.set_to_edit_cover)),
									REQUEST_CODE_ADD_COVER);
						}else{
							startActivityForResult(new Intent(CreateDiaryTitleActivity.this, CropPhotoActivity.class)
									.putExtra("pic_path", imageView.getSourceImage())
									.putExtra("crop_title",getString(R.string.set_to_edit_cover)),
									REQUEST_CODE_ADD_COVER);
						}
					}
				}
			}).show();
	}

	@Override
	public boolean isRegisterEventBus() {
		// Returning true subscribes this activity to the event bus so the handler below is called.
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage event) {
		// Only event code 7 closes the screen; any other code is ignored.
		if(event.getCode() == 7){
			finish();
		}
	}
}
