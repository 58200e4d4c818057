/*
 * Edits an existing diary entry, identified by a diary_id that comes either from a view intent's
 * query string or from the extras. Once the diary details load, the title shows its interval.
 * Images go through a fixed sequence: pick from the camera or gallery into cameraFile, crop, add a
 * thumbnail, then upload at once; thumbnails can later be deleted, retried, or edited, and an
 * edited image is uploaded again. Saving sends the text plus the imageName of every image, but
 * only when the text is non-empty, at least one image exists, and none is uploading or has failed.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.TopicCreateImageView;
import com.torlelia.zhensuo.common.view.TopicCreateImageView.OnClickCallback;
import com.torlelia.zhensuo.module.topic.bean.TopicCreateImageInfo;
import com.torlelia.zhensuo.module.topic.bean.TopicOperationInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.DiaryRetryCallback;
import unnamed.DiaryDetailResponseHandler;
import unnamed.DiaryUpdateResponseHandler;
import unnamed.ImagePickerItemListener;
import unnamed.ImageUploadResponseHandler;
import unnamed.ScreenUtil;
import unnamed.ListDialogBuilder;
import unnamed.FileCopyUtil;
import unnamed.DensityUtil;
import unnamed.ImageCachePaths;
import unnamed.UriUtils;
import unnamed.ScreenUtils;
import unnamed.ApiService;
import unnamed.ToastUtil;
import unnamed.JsonUtils;
import unnamed.ApiClient;
import unnamed.FileNameGenerator;

/**
 * 更新日记页面
 */    
public class    TopicUpdateDiaryActivity extends BaseActivity implements  View.OnClickListener, OnClickCallback{
/*************************UI相关********************************/
	private TextView titleView;
	private TextView submitView;
	private EditText contentEdit;
	private FlowLayout imageContainer;
	private ImageButton addImageButton;
	private LoadingStatusView loadingStatusView;
/*************************数据相关********************************/
	private int imageSize;
	/**
	 * Shared across the picker, copy, crop and add steps; each launchImagePicker call replaces it,
	 * so every step acts on the latest pick.
	 */
	private File cameraFile;
	private String diaryId;
	/**
	 * Kept in the same order as the thumbnails in imageContainer, and matched to them by filePath.
	 */
	private List<TopicCreateImageInfo> images=new ArrayList<TopicCreateImageInfo>();

/*************************生命周期********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_update_diary_activity_layout);
		Intent intent=getIntent();
		// A view intent carries diary_id in its URI query, while any other intent carries it in
		// the extras; in both cases a missing or empty id closes the page.
		if(Intent.ACTION_VIEW.equals(intent.getAction())){
			Uri uri = intent.getData();
			if (uri == null) {
				finish();
				return ;
			} else {
				String diaryId = uri.getQueryParameter("diary_id");
				if (TextUtils.isEmpty(diaryId)) {
					finish();
					return ;
				}
				this.diaryId = diaryId;
			}
		}
		else {
			Bundle bundle=intent.getExtras();
			if(bundle==null){
				finish();
				return ;
			}
			String diaryId=bundle.getString("diary_id");
			if(TextUtils.isEmpty(diaryId)){
				finish();
				return ;
			}
			this.diaryId=diaryId;
		}
		applyImageSize();
		initViews();
	}

	@Override
	protected int loadLayoutId() {
		return 0;
	}
	
	/**
	 * 设置图片尺寸
	 * */
	private void applyImageSize(){
		// Four thumbnails per row: the screen width minus two 15 dp side margins and three 7.5 dp
		// gaps, divided by 4. If dpToPx gives 30 and 15 px, a 720 px screen yields (720 - 105) / 4
		// = 153 px.
		int left=DensityUtil.dpToPx(mContext, 15.0F)*2+DensityUtil.dpToPx(mContext, 7.5F)*3;
		imageSize=(ScreenUtil.getScreenWidth(mContext)-left)/4;
	}
	
/*************************初始化********************************/
	/**
	 * 初始化UI
	 **/
	private void initViews(){
		titleView=(TextView) findViewById(2131231620);
		titleView.setText(R.string.topic_update_diary);
		TextView backButton=(TextView) findViewById(2131231619);
		backButton.setText(2131165238);
		backButton.setOnClickListener(this);
		submitView=(TextView) findViewById(2131231621);
		submitView.setText(R.string.topic_save);
		submitView.setOnClickListener(this);
		
		contentEdit=(EditText) findViewById(R.id.content_edit);
		imageContainer=(FlowLayout) findViewById(R.id.image_container);
		addImageButton=(ImageButton) findViewById(R.id.add_image_btn);
		addImageButton.setOnClickListener(this);
		ViewGroup.LayoutParams params=addImageButton.getLayoutParams();
		params.width=imageSize;
		params.height=imageSize;
		addImageButton.setLayoutParams(params);
		//progressbar相关
		loadingStatusView=(LoadingStatusView) findViewById(R.id.picker_loading_status);
		loadingStatusView.setCallback(new DiaryRetryCallback(TopicUpdateDiaryActivity.this));

		loadDiary();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case 2131231619:
				if(!isFinishing()){
					finish();
				}
				break;
			case 2131231621:
				submitDiary();
				break;
			case R.id.add_image_btn:
				showImagePicker();
				break;
			default:
				break;
		}
	}
	/**
	 * 加载日记详情
	 * */
	public void loadDiary(){
		loadingStatusView.setVisibility(View.VISIBLE);
		ApiClient.fetchOperationInfo(mContext, diaryId, new DiaryDetailResponseHandler(TopicUpdateDiaryActivity.this));
	}
	
	/**
	 * 显示日记详情
	 * @param bean
	 */
	public void showDiaryInfo(TopicOperationInfo bean){
		// A null bean marks loading as failed; otherwise only the title is updated, falling back
		// to the plain title when interval is empty.
		if(bean==null){
			loadingStatusView.loadFailed();
			return;
		}
		//显示标题
		if(!TextUtils.isEmpty(bean.interval)){
			titleView.setText(getString(R.string.topic_update_diary_title,bean.interval));
		} else{
			titleView.setText(R.string.topic_update_diary);
		}
		loadingStatusView.loadSuccess();
	}
	
	/**
	 * 提交日记修改
	 * */
	private void submitDiary(){
		// Checks run in this order, so the first unmet rule is the only toast shown.
		String content=contentEdit.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			ToastUtil.show(mContext, R.string.topic_create_no_content_tips);
		} else if(images.size()==0){
			ToastUtil.show(mContext, R.string.topic_create_no_image_tips);
		} else if(TopicCreateImageView.isUploading(imageContainer)){
			ToastUtil.show(mContext, R.string.topic_image_still_loading);
		} else if(TopicCreateImageView.isUploadFailed(imageContainer)){
			ToastUtil.show(mContext, R.string.topic_image_error);
		} else{
			submitRequest(buildParams(content));
		}
	}
	
	/**
	 * images is sent as a JSON array of each entry's imageName, in the order the images were
	 * added.
	 */
	private RequestParams buildParams(String content){
		RequestParams params=new RequestParams();
		params.put("content", content);
		List<String> temp=new ArrayList<String>();
		for(TopicCreateImageInfo info:images){
			temp.add(info.imageName);
		}
		params.put("images", JsonUtils.toJson(temp));
		return params;
	}
	
	private void submitRequest(RequestParams params){
		if(params!=null){
			showLD();
			// Keeps a second save from being sent while this one is in flight.
			submitView.setEnabled(false);
			ApiService.createDiaryTopic(mContext, diaryId, params, new DiaryUpdateResponseHandler(TopicUpdateDiaryActivity.this));
		}
	}
	
	/**
	 * The keyboard is hidden first so it does not cover the dialog; the chosen item is passed to
	 * ImagePickerItemListener along with this activity.
	 */
	private void showImagePicker(){
		ScreenUtils.hideSoftInput(this);
		List<String> texts=new ArrayList<String>();
		texts.add(getString(R.string.topic_create_select_take_camera));
		texts.add(getString(R.string.topic_create_select_from_gallery));
		new ListDialogBuilder(mContext)
			.setItems(texts)
			.setSelectedIndex(0)
			.setTitle(2131165515)
			.setOnItemClickListener(new ImagePickerItemListener(TopicUpdateDiaryActivity.this)).show();
	}
	
	public void launchImagePicker(boolean isCamera) {
		try {
			// An empty file with a generated name is created in the cache image directory before
			// either source is used; if that fails, the picker is not opened at all.
			cameraFile = new File(ImageCachePaths.imageDir, new FileNameGenerator().generate(""+(new Random().nextInt(1000))+"patient_image_file"+System.currentTimeMillis()));
			cameraFile.createNewFile();
		} catch (IOException e) {
			showFileError();
			return ;
		}
		if (isCamera) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight into cameraFile, so result 293 needs no copy step.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, 293);
		} else {
			Intent fileAccessIntent = new Intent(Intent.ACTION_GET_CONTENT);
			fileAccessIntent.addCategory(Intent.CATEGORY_OPENABLE);
			fileAccessIntent.setType("image/*");
			// KitKat and newer use request code 312, older versions 296; onActivityResult handles
			// both the same way.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				startActivityForResult(fileAccessIntent, 312);
			} else {
				startActivityForResult(fileAccessIntent, 296);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely. Flow: 293, 296 and 312 lead to the
		// cropper (344); 344 adds a thumbnail; 328 is the edited image coming back from
		// TopicAddMosaicActivity.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 293:
				if(cameraFile==null){
					showFileError();
				} else{
					openCropper();
				}
				break;
			case 296:
				// A picked image is copied over cameraFile, so cropping always works on a local
				// file.
				String sourceFilePath=UriUtils.getPath(mContext, data.getData());
				if(copyImageTo(sourceFilePath)){
					openCropper();
				}
				break;
			case 312:
				sourceFilePath=UriUtils.getPath(mContext, data.getData());
				if(copyImageTo(sourceFilePath)){
					openCropper();
				}
				break;
			case 344:
				addImageView();
				break;
			case 328:
				String filePath=data.getStringExtra("info");
				onImageUpdated(filePath);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Returns false and shows the file toast when the path could not be resolved or the copy
	 * fails, and the caller then skips cropping.
	 */
	public boolean copyImageTo(String sourceFilePath) {
		if(TextUtils.isEmpty(sourceFilePath)){
			showFileError();
			return false;
		}
		try {
			FileCopyUtil.copy(sourceFilePath, cameraFile.getAbsolutePath());
		} catch (IOException e) {
			showFileError();
			return false;
		}
		return true;
	}

	public void showFileError() {
		ToastUtil.show(mContext, R.string.topic_create_file_found_failed);
	}
	
	/**
	 * The cropper gets cameraFile's path and is started with 344, whose result calls addImageView.
	 */
	private void openCropper() {
		Intent intent=new Intent(TopicUpdateDiaryActivity.this,CropImageActivity.class);
		intent.putExtra("pic_path", cameraFile.getAbsolutePath());
		startActivityForResult(intent, 344);
	}
	
	/**
	 * Every entry with the returned path has its thumbnail refreshed and is uploaded again.
	 */
	private void onImageUpdated(String filePath){
		for(TopicCreateImageInfo temp:images){
			if(filePath.equals(temp.filePath)){
				temp.imageView.updateView();
				uploadImage(temp);
			}
		}
	}
	
	public void addImageView() {
		if(cameraFile!=null){
			TopicCreateImageView imageView=new TopicCreateImageView(mContext);
			imageView.setOnClickCallback(TopicUpdateDiaryActivity.this);
			imageView.setFilePath(cameraFile.getAbsolutePath());
			imageView.setSize(imageSize);
			TopicCreateImageInfo bean=new TopicCreateImageInfo();
			bean.filePath=cameraFile.getAbsolutePath();
			bean.imageView=imageView;
			images.add(bean);
			// Inserted just before the last child, which is the add button while fewer than four
			// images exist, so the button stays at the end.
			imageContainer.addView(imageView, imageContainer.getChildCount()-1);
			uploadImage(bean);
			updateAddButton();
		}
	}
	
	/**
	 * The progress bar is shown and delete is hidden before the request; the upload handler is
	 * given both this activity and this entry.
	 */
	private void uploadImage(TopicCreateImageInfo info){
		info.imageView.showProgressBarAndHideDelete();
		RequestParams temp=new RequestParams();
		temp.put("type", "image");
		try {
			temp.put("file", new File(info.filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		ApiClient.uploadImage(mContext,temp, new ImageUploadResponseHandler(TopicUpdateDiaryActivity.this,info));
	}
	
	/**
	 * 更新添加按钮显示
	 */
	public void updateAddButton(){
		// More than 3 images removes the add button, limiting the page to four. Deleting the
		// fourth leaves 3, and the button is added back at the end if it is detached.
		if(images.size()>3){
			imageContainer.removeView(addImageButton);
		} else{
			if((ViewGroup)addImageButton.getParent()==null){
				imageContainer.addView(addImageButton);
			}
		}
	}

	/**
	 * 点击图片删除图标
	 * */
	@Override
	public void onDelete(TopicCreateImageView view) {
		imageContainer.removeView(view);
		// Only the first entry with this path is removed, and the break stops the loop right after
		// the removal, since the list has just changed.
		for(TopicCreateImageInfo temp:images){
			if(view.getFilePath().equals(temp.filePath)){
				images.remove(temp);
				break;
			}
		}
		updateAddButton();
	}

	/**
	 * 点击重试按钮
	 * */
	@Override
	public void onRetry(TopicCreateImageView view) {
		view.hideRetry();
		for(TopicCreateImageInfo temp:images){
			if(view.getFilePath().equals(temp.filePath)){
				uploadImage(temp);
				break;
			}
		}
	}

	/**
	 * 点击图片
	 * */
	@Override
	public void onClick(TopicCreateImageView view) {
		// Clicks on an image still uploading are refused; otherwise the image opens in
		// TopicAddMosaicActivity with request code 328.
		if(view.isLoading()){
			ToastUtil.show(mContext, R.string.topic_image_still_loading);
			return ;
		}
		if(!TextUtils.isEmpty(view.getFilePath())){
			startActivityForResult(new Intent(mContext,TopicAddMosaicActivity.class).putExtra("info", view.getFilePath()), 328);
		}
	}
}
