/*
 * Runs a one-to-one chat screen opened with a ConversationDetailItemBean under the info extra.
 * initData either loads history through getConversation or shows an empty chat. History comes back
 * through setHistoryItems into renderItems, which uses startId and pageSize to tell a first load
 * from an older page or newer items. Text goes straight to sendMessage. Images come from the
 * camera or gallery via onActivityResult, are compressed into thumbFile and then uploaded. Voice
 * is recorded by MP3Recorder into audioFile, with start, capture and stop reachable through static
 * helpers. The static methods at the end expose private fields and methods to the listener and
 * callback classes, which share loading, uploading, recording and paging state with this activity.
 */
package com.torlelia.zhensuo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ConversationDetailBean;
import com.torlelia.zhensuo.bean.ConversationDetailItemBean;
import com.torlelia.zhensuo.utils.MP3Recorder;
import com.torlelia.zhensuo.view.LoadingStatusView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import unnamed.InputTextWatcher;
import unnamed.ImageUrls;
import unnamed.RecordingOverlay;
import unnamed.ImageCompressor;
import unnamed.AudioPlaybackManager;
import unnamed.PopupHelper;
import unnamed.ClickTracker;
import unnamed.UriPathResolver;
import unnamed.ToastUtil;
import unnamed.ApiCallback;
import unnamed.RequestParams;
import unnamed.ChatAdapter;
import unnamed.AppConfig;
import unnamed.ApiClient;
import unnamed.ChatLoadingRetryCallback;
import unnamed.InputTouchListener;
import unnamed.ChatItemClickListener;
import unnamed.VoiceTouchListener;
import unnamed.HistoryCallback;
import unnamed.UploadCallback;
import unnamed.SendCallback;
import unnamed.RecorderCallback;

public class MsgChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Conversation key: set from the doctor item in initData or through setUserKey, and passed to
	 * loadHistory.
	 */
	private String userKey;
	private RelativeLayout chatLayout;
	private EditText inputEdit;
	private ImageView emojiButton, voiceSwitchButton, keyboardSwitchButton,
			recordButton;
	private TextView sendButton;
	private PullToRefreshListView listView;
	private LoadingStatusView loadingView;
	private ChatAdapter adapter;
	/**
	 * Changes only through setKeyboardShown and hideKeyboard; hideKeyboard does nothing while it
	 * is false.
	 */
	private boolean keyboardShown = false;
	private View morePanel;
	/**
	 * Flags read and written through the static helpers; recording is also set by
	 * beginVoiceCapture and endVoiceCapture.
	 */
	private boolean pageLoading = false, recording = false;
	/**
	 * startId -1 with pageSize 100 is the initial state, which renderItems treats as a first load;
	 * any other start id marks an older page to prepend.
	 */
	private int startId = -1, pageSize = 100;
	private boolean uploading = false;
	private List<ConversationDetailItemBean> items;
	/**
	 * cameraFile and thumbFile are fixed cache files made in initMorePanel; audioFile is replaced
	 * at each recording start.
	 */
	private File cameraFile, thumbFile, audioFile;
	private String mediaPath;
	/**
	 * Stored and read only through setDragOffset and getDragOffset.
	 */
	private float dragOffset = 0;
	/**
	 * Comes from the info extra and also supplies target_did when no conversation target_uid is
	 * known.
	 */
	private ConversationDetailItemBean doctorItem;
	private ConversationDetailBean conversation;
	private MP3Recorder recorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View root = View.inflate(this, R.layout.activity_msg_chat, null);
		setContentView(root);
		initViews();
		bindListeners();
		initData();
	}

	protected void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_chat);
		chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
		inputEdit = (EditText) findViewById(R.id.et_chat_input);
		emojiButton = (ImageView) findViewById(R.id.btn_chat_emoji);
		recordButton = (ImageView) findViewById(R.id.record_btn);
		voiceSwitchButton = (ImageView) findViewById(R.id.iv_chat_voice);
		sendButton = (TextView) findViewById(R.id.tv_chat_send);
		keyboardSwitchButton = (ImageView) findViewById(R.id.iv_chat_keyboard);
		loadingView = (LoadingStatusView) findViewById(R.id.lsv_chat);
		listView.setMode(Mode.DISABLED);
		((TextView) findViewById(R.id.tv_base_header_title_center))
				.setText(R.string.chat);
	}

	protected void bindListeners() {
		emojiButton.setOnClickListener(this);
		voiceSwitchButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		keyboardSwitchButton.setOnClickListener(this);
		findViewById(R.id.btn_base_header_left).setOnClickListener(this);
		loadingView.setCallback(new ChatLoadingRetryCallback(this));
		inputEdit.setOnTouchListener(new InputTouchListener(this));
		inputEdit.addTextChangedListener(new InputTextWatcher(sendButton));
		listView.getRefreshableView().setOnItemClickListener(
				new ChatItemClickListener(this));
		recordButton.setOnTouchListener(new VoiceTouchListener(this));
	}

	/**
	 * Requires the info extra, because doctorItem.user_key is read right away.
	 */
	protected void initData() {
		// The recorder and its callback exist before anything can reach startVoiceRecord.
		recorder = new MP3Recorder(16000);
		recorder.setCallback(new RecorderCallback(this));
		doctorItem = (ConversationDetailItemBean) getIntent()
				.getSerializableExtra("info");
		loadingView.loading();
		// With a key, history is fetched and the chat layout is hidden; without one, the loading
		// view shows its finished state and the chat layout appears at once.
		if (!TextUtils.isEmpty(doctorItem.user_key)) {
			userKey = doctorItem.user_key;
			loadHistory(userKey);
			chatLayout.setVisibility(View.GONE);
		} else {
			loadingView.loadSuccess();// 空界面
			chatLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the current startId and pageSize as start_id and count, so the first call asks for -1
	 * and 100; callers change them through setStartId and setPageSize before loading other pages.
	 */
	private void loadHistory(String userKey) {
		RequestParams params = new RequestParams();
		params.put("start_id", String.valueOf(startId));
		params.put("count", String.valueOf(pageSize));
		ApiClient.getConversation(userKey, params, new HistoryCallback(this));
	}

	/**
	 * Every newline is removed before trimming, so " hi" + newline + "there " becomes "hithere".
	 */
	private void sendTextMessage() {
		String content = inputEdit.getText().toString();
		if (content.contains("\n")) {
			content = content.replaceAll("\n", "");
		}
		content = content.trim();
		sendMessage(content, null, false);
	}

	/**
	 * With media set, the value goes under image or audio and content becomes the matching
	 * placeholder string; otherwise content is the text. The recipient is target_uid once a
	 * conversation with a non-empty target_uid is known, else target_did from doctorItem.
	 */
	private void sendMessage(String content, String media, boolean image) {
		RequestParams params = new RequestParams();
		if (media != null) {
			if (image) {
				params.put("image", media);
				params.put("content", getString(R.string.chat_image));
			} else {
				params.put("content", getString(R.string.chat_audio));
				params.put("audio", media);
			}
		} else {
			params.put("content", content);
		}
		if (conversation != null
				&& !TextUtils.isEmpty(conversation.target_uid)) {
			params.put("target_uid", conversation.target_uid);
		} else {
			params.put("target_did", doctorItem.doctor_id);
		}
		ApiClient.sendMessage(params, (ApiCallback) new SendCallback(this));
	}

	/**
	 * The thumbnail decides the type, but the full image url is what gets shown; audio plays only
	 * when there is no thumbnail, and items with neither do nothing.
	 */
	private void showItemContent(View view,
			ConversationDetailItemBean chatBean) {
		if (!TextUtils.isEmpty(chatBean.image_thumb))
			ImageUrls.showBigImage(chatBean.image, this, chatLayout);
		else if (!TextUtils.isEmpty(chatBean.audio))
			ImageUrls.playAudio(chatBean, view);
	}

	/**
	 * A null list means no data: the refresh finishes and the empty state shows. Otherwise the
	 * paging state picks one of three paths.
	 */
	private void renderItems(List<ConversationDetailItemBean> items) {
		loadingView.loadSuccess();
		if (items == null) {
			listView.onRefreshComplete();
			loadingView.loadEmptyData();
		} else {
			// First load (pageSize 100, startId -1) replaces the list and adapter; with more than
			// two items it scrolls to the last one, so 5 items selects index 4.
			if (pageSize == 100 && startId == -1) {
				this.items = items;
				adapter = new ChatAdapter(this.items, this);
				listView.getRefreshableView().setAdapter(adapter);
				ImageUrls.setupListView(listView, this);
				if (this.items != null && this.items.size() > 2)
					listView.getRefreshableView().setSelection(
							this.items.size() - 1);
			} else {
				// A start id other than -1 means an older page: NORMAL transcript mode keeps the
				// list from jumping to the bottom, items go in front, and selection moves to the
				// top. Both merge paths change the list the adapter already holds, so
				// notifyDataSetChanged is enough.
				if (startId != -1) {
					listView.getRefreshableView().setTranscriptMode(
							ListView.TRANSCRIPT_MODE_NORMAL);
					this.items.addAll(0, items);
					adapter.notifyDataSetChanged();
					listView.getRefreshableView().setSelection(0);
				} else {
					// pageSize changed while startId stays -1: new items are appended, and
					// ALWAYS_SCROLL keeps the newest message in view.
					listView.getRefreshableView().setTranscriptMode(
							ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					this.items.addAll(items);
					adapter.notifyDataSetChanged();
				}
			}
			listView.onRefreshComplete();
		}
	}

	/**
	 * 上传图片，语音
	 * 
	 * @param image
	 */
	private void uploadMedia(boolean image) {
		RequestParams params = new RequestParams();
		if (image)
			params.put("type", "image");
		else
			params.put("type", "audio");
		try {
			if (image)
				params.put("file", thumbFile);
			else
				params.put("file", audioFile);
		} catch (FileNotFoundException e) {
			ToastUtil.show(this, R.string.sdcard_error);
			return;
		}
		ClickTracker.track(this);
		ApiClient.uploadFile(params, (ApiCallback) new UploadCallback(this, image));
	}

	private void initMorePanel() {
		morePanel = View.inflate(this, R.layout.chat_more_panel, null);
		morePanel.findViewById(R.id.btn_take_picture).setOnClickListener(this);
		morePanel.findViewById(R.id.btn_picture).setOnClickListener(this);
		morePanel.findViewById(R.id.btn_cancel).setOnClickListener(this);
		// Names are hashed from fixed strings, so every panel init points at the same two cache
		// files and each new capture overwrites them.
		cameraFile = new File(AppConfig.cacheDir,
				new HashCodeFileNameGenerator().generate("upload_image.jpg"));
		thumbFile = new File(AppConfig.cacheDir,
				new HashCodeFileNameGenerator().generate("upload_samllImage.jpg"));
		// Both files are created only when the camera file is absent.
		if (!cameraFile.exists()) {
			try {
				cameraFile.createNewFile();
				thumbFile.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	/** 显示更多面板,发图片 */
	private void showMorePanel() {
		// Sending images needs external storage; without it only a toast shows.
		if (!AppConfig.sdcardAvailable) {
			ToastUtil.show(this, R.string.sdcard_error);
			return;
		}
		// The panel is built once and reused for later shows.
		if (morePanel == null) {
			initMorePanel();
		}
		PopupHelper.show(morePanel, emojiButton, Gravity.NO_GRAVITY);
	}

	/**
	 * Resets keyboardShown, so later calls do nothing until the flag is set again.
	 */
	private void hideKeyboard() {
		if (keyboardShown) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			keyboardShown = false;
		}
	}

	/**
	 * 关闭界面
	 */
	private void closeChat() {
		// The guard avoids calling finish again while the activity is already finishing.
		if (!isFinishing())
			finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The request codes match those onClick passes to startActivityForResult: 296 and 312
			// for the gallery picker below SDK 19 and from SDK 19 on, and 293 for the camera. Each
			// path compresses the image into thumbFile with 480 and 800 passed as size arguments,
			// then uploads it as an image.
			switch (requestCode) {
			case 296:// 相册
				mediaPath = UriPathResolver.getPath(MsgChatActivity.this,
						data.getData());
				ImageCompressor.compress(mediaPath,
						thumbFile.getAbsolutePath(), 480, 800);
				uploadMedia(true);
				break;
			// From SDK 19 the returned uri goes through the KitKat path resolver.
			case 312:// 相册(SDK 19+)
				mediaPath = UriPathResolver.getPathKitKat(MsgChatActivity.this,
						data.getData());
				ImageCompressor.compress(mediaPath,
						thumbFile.getAbsolutePath(), 480, 800);
				uploadMedia(true);
				break;
			case 293:// 拍照
				mediaPath = cameraFile.getAbsolutePath();
				ImageCompressor.compress(mediaPath,
						thumbFile.getAbsolutePath(), 480, 800);
				uploadMedia(true);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Shows the overlay and the pressed button image first, then creates a new audio file; the
	 * recorder starts only if that file exists, otherwise a storage toast shows.
	 */
	private void startVoiceRecord() {
		if (!AppConfig.sdcardAvailable) {
			ToastUtil.show(this, R.string.sdcard_error);
			return;
		}
		RecordingOverlay.show(MsgChatActivity.this, chatLayout);
		recordButton.setBackgroundResource(R.drawable.voice_record_btn);
		audioFile = ImageUrls.createAudioFile();
		if (audioFile != null && audioFile.exists()) {
			recorder.setOutputPath(audioFile.getAbsolutePath());
			recorder.start();
		} else {
			ToastUtil.show(MsgChatActivity.this, R.string.sdcard_error);
		}
	}

	/**
	 * Capture keeps the recording flag in step with the recorder, so isRecording reports whether
	 * audio is being captured.
	 */
	private void beginVoiceCapture() {
		recording = true;
		recorder.beginCapture();
	}

	private void endVoiceCapture() {
		recording = false;
		recorder.endCapture();
	}

	/**
	 * Restores the idle button image and stops the recorder started in startVoiceRecord.
	 */
	private void resetVoiceIcon() {
		recordButton.setBackgroundResource(R.drawable.voice_normal_btn);
		recorder.stop();
	}

	@Override
	public void onPause() {
		// Playback stops and the popup closes when the screen leaves the foreground, so neither
		// outlives the visible chat.
		AudioPlaybackManager.stop();
		ImageUrls.audioPlaying = false;
		PopupHelper.dismiss();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through closeChat, the same as the header's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeChat();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chat_emoji:
			hideKeyboard();
			showMorePanel();
			break;
		case R.id.btn_picture:// 相册
			Intent photoPickIntent = new Intent(Intent.ACTION_GET_CONTENT);
			photoPickIntent.addCategory(Intent.CATEGORY_OPENABLE);
			photoPickIntent.setType("image/jpeg");
			// The request code records which SDK branch started the picker, so onActivityResult
			// resolves the uri the matching way.
			if (Build.VERSION.SDK_INT >= 19)
				startActivityForResult(photoPickIntent, 312);
			else
				startActivityForResult(photoPickIntent, 296);
			break;
		case R.id.btn_take_picture:// 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight into cameraFile, which onActivityResult then compresses;
			// no data uri is read for this case.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, 293);
			break;
		case R.id.btn_cancel:
			PopupHelper.dismiss();
			break;
		case R.id.tv_chat_send:
			sendTextMessage();
			break;
		case R.id.iv_chat_voice:
			// Voice mode hides the text controls and shows the keyboard switch and record button;
			// iv_chat_keyboard reverses exactly these six visibilities.
			hideKeyboard();
			emojiButton.setVisibility(View.GONE);
			inputEdit.setVisibility(View.GONE);
			voiceSwitchButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			keyboardSwitchButton.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_chat_keyboard:
			emojiButton.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.VISIBLE);
			voiceSwitchButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			keyboardSwitchButton.setVisibility(View.GONE);
			recordButton.setVisibility(View.GONE);
			break;
		case R.id.btn_base_header_left:
			closeChat();
			break;
		default:
			break;
		}
	}

	/**
	 * Static bridges that let the listener and callback classes reach private members; each one
	 * only forwards a call or reads or writes a field, with no checks of its own.
	 */
	public static void stopVoiceOf(MsgChatActivity msgChatActivity) {
		msgChatActivity.resetVoiceIcon();
	}

	public static void beginVoiceCaptureOf(MsgChatActivity msgChatActivity) {
		msgChatActivity.beginVoiceCapture();
	}

	public static void endVoiceCaptureOf(MsgChatActivity msgChatActivity) {
		msgChatActivity.endVoiceCapture();
	}

	public static void startVoiceRecordOf(
			MsgChatActivity msgChatActivity) {
		msgChatActivity.startVoiceRecord();
	}

	public static boolean isPageLoading(MsgChatActivity msgChatActivity) {
		return msgChatActivity.pageLoading;
	}

	public static List getItems(MsgChatActivity msgChatActivity) {
		return msgChatActivity.items;
	}

	public static RelativeLayout getChatLayout(
			MsgChatActivity msgChatActivity) {
		return msgChatActivity.chatLayout;
	}

	public static boolean isUploading(MsgChatActivity msgChatActivity) {
		return msgChatActivity.uploading;
	}

	public static String getUserKey(MsgChatActivity msgChatActivity) {
		return msgChatActivity.userKey;
	}

	public static void setPageLoading(
			MsgChatActivity msgChatActivity, boolean b) {
		msgChatActivity.pageLoading = b;
	}

	public static PullToRefreshListView getListView(
			MsgChatActivity msgChatActivity) {
		return msgChatActivity.listView;
	}

	public static EditText getInputEdit(MsgChatActivity msgChatActivity) {
		return msgChatActivity.inputEdit;
	}

	/**
	 * Setting startId before a load steers renderItems: any value other than -1 makes the next
	 * page prepend.
	 */
	public static void setStartId(MsgChatActivity msgChatActivity, int id) {
		msgChatActivity.startId = id;
	}

	public static void setDragOffset(MsgChatActivity msgChatActivity, float y) {
		msgChatActivity.dragOffset = y;
	}

	public static void loadHistoryOf(MsgChatActivity msgChatActivity,
			String userKey) {
		msgChatActivity.loadHistory(userKey);
	}

	public static void sendMessageOf(MsgChatActivity msgChatActivity,
			String content, String media, boolean image) {
		msgChatActivity.sendMessage(content, media, image);
	}

	/**
	 * Routes parsed history into renderItems, so the current startId and pageSize decide how it is
	 * merged.
	 */
	public static void setHistoryItems(MsgChatActivity msgChatActivity,
			List parseHistoryItems) {
		msgChatActivity.renderItems(parseHistoryItems);
	}

	/**
	 * Changing pageSize from 100 while startId stays -1 makes the next renderItems append instead
	 * of replace.
	 */
	public static void setPageSize(MsgChatActivity msgChatActivity, int i) {
		msgChatActivity.pageSize = i;
	}

	public static float getDragOffset(MsgChatActivity msgChatActivity) {
		return msgChatActivity.dragOffset;
	}

	public static void setConversation(
			MsgChatActivity msgChatActivity,
			ConversationDetailBean conversation) {
		msgChatActivity.conversation = conversation;
	}

	public static ConversationDetailBean getConversation(
			MsgChatActivity msgChatActivity) {
		return msgChatActivity.conversation;
	}

	public static ConversationDetailItemBean getDoctorItem(
			MsgChatActivity msgChatActivity) {
		return msgChatActivity.doctorItem;
	}

	public static void setKeyboardShown(MsgChatActivity msgChatActivity,
			boolean b) {
		msgChatActivity.keyboardShown = b;
	}

	public static LoadingStatusView getLoadingView(
			MsgChatActivity msgChatActivity) {
		return msgChatActivity.loadingView;
	}

	public static void setUploading(MsgChatActivity msgChatActivity,
			boolean uploading) {
		msgChatActivity.uploading = uploading;
	}

	public static boolean isRecording(
			MsgChatActivity msgChatActivity) {
		return msgChatActivity.recording;
	}

	public static void showItemContentOf(MsgChatActivity msgChatActivity,
			View view, ConversationDetailItemBean itemBean) {
		msgChatActivity.showItemContent(view, itemBean);
	}

	public static void setUserKey(MsgChatActivity msgChatActivity,
			String userKey) {
		msgChatActivity.userKey = userKey;
	}

	public static void uploadMediaOf(MsgChatActivity msgChatActivity,
			boolean b) {
		msgChatActivity.uploadMedia(b);
	}

	public static void setRecording(MsgChatActivity msgChatActivity,
			boolean b) {
		msgChatActivity.recording = b;
	}
}
