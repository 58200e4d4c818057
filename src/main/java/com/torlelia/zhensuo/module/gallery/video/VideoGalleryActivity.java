/*
 * Plays a vertically paged feed of videos and lets the user comment on the one on screen. Request
 * parameters come from the opening URI. loadData and load-more ask the presenter for the page
 * after the offset cursor, and updateVideoGalleryData fills the adapter and starts playback. A
 * scroll listener moves playback to the item that settles fully in view and counts the videos
 * reached; onPause writes that count to EXTRA_PARAM. A global layout listener compares the visible
 * window height with the screen height to show or hide the comment bar over the keyboard.
 * sendComment passes the text for the selected bean to the presenter.
 */
package com.torlelia.zhensuo.module.gallery.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.common.mvp.view.lce.MvpLceListActivity;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.gallery.video.bean.VideoGalleryBean;
import com.torlelia.zhensuo.module.gallery.video.bean.VideoGalleryData;
import com.torlelia.zhensuo.module.gallery.video.contract.VideoGalleryContract$View;
import com.torlelia.zhensuo.module.gallery.video.view.VideoGalleryAdapter;

import java.util.HashMap;

import unnamed.DensityUtils;
import unnamed.StatusBarUtil;
import unnamed.ScreenUtils;
import unnamed.ColorUtil;
import unnamed.VideoGalleryPresenter;
import unnamed.VideoGalleryPresenterImpl;
import unnamed.VideoGalleryViewHolder;

/**
 * 视频详情页
 */

@Route(path = "/selledex/video_play_gallery")
public class VideoGalleryActivity extends MvpLceListActivity<VideoGalleryContract$View, VideoGalleryPresenter> implements VideoGalleryContract$View, TextView.OnEditorActionListener, View.OnClickListener, VideoGalleryAdapter.OnInputClickListener {

    /**
     * True while the layout listener treats the soft keyboard as open, so each opening and each
     * closing is acted on once.
     */
    public boolean inputShown;
    public String videoId;
    public String dataType;
    public String fromType;
    public View rootView;
    public EditText commentEdit;
    public View inputView;
    public TextView publishView;
    /**
     * The same object as adapter, cast once in initialize to reach the playback methods.
     */
    public VideoGalleryAdapter adapter2;
    @BindView(R.id.fl_input_top)
    public View mInputTopView;
    @BindView(R.id.tv_back)
    public View mBackView;
    /**
     * Paging cursor returned with each page. While it is null or empty, the next response is
     * handled as the first page.
     */
    public String offset;
    public String query;
    public VideoGalleryBean selectedBean;
    public int statusBarHeight;
    private TextWatcher commentWatcher;

    /**
     * Starts at 1 for the first video; trackVisibleItem adds one for each new video reached.
     */
    public int videoReadCount = 1;
    /**
     * Stays -1 until trackVisibleItem has recorded a fully visible item.
     */
    public int lastVisiblePosition = -1;

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // Parameters missing from the URI leave these fields null, and they are passed to the
        // presenter as they are.
        videoId = uri.getQueryParameter("id");
        dataType = uri.getQueryParameter("data_type");
        fromType = uri.getQueryParameter("from_type");
        // The raw query string is kept whole and handed to the adapter in createAdapter.
        query = uri.getQuery();
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "video_steep";
        BUSINESS_ID = videoId;
        // Read here before applyBackViewMargin and the layout listener use it.
        statusBarHeight = ScreenUtils.getStatusBarHeight();
        // Paging is driven by the adapter's load-more listener below, not by the refresh layout.
        refreshLayout.setEnableLoadMore(false);
        commentEdit = findViewById(R.id.diaryComment_et_content);
        publishView = findViewById(R.id.diaryComment_tv_publish);
        inputView = findViewById(R.id.ll_input_view);
        rootView = findViewById(R.id.fl_root);
        // Listens to every layout pass of the root to detect the keyboard. The listener is removed
        // again in onDestroy.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        findViewById(R.id.diaryComment_tv_publish).setOnClickListener(this);
        mInputTopView.setOnClickListener(this);

        applyBackViewMargin();

        // Requests the next page when the list is within 6 items of its end.
        adapter.setPreLoadNumber(6);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                VideoGalleryActivity.this.loadData(2);
            }
        }, recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Makes each fling stop on a single video, so when scrolling goes idle the snapped item
        // can be fully visible for trackVisibleItem.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);

        // The cast holds because createAdapter returns a VideoGalleryAdapter.
        adapter2 = (VideoGalleryAdapter) adapter;
        adapter2.setOnInputClickListener(this);
    }

    public final void applyBackViewMargin() {
        ViewGroup.LayoutParams layoutParams = mBackView.getLayoutParams();
        FrameLayout.LayoutParams newLayoutParams = (FrameLayout.LayoutParams) layoutParams;
        // Places the back button below the translucent status bar, at the status bar height plus
        // 10 dp. The cast requires the back view's parent to be a FrameLayout.
        newLayoutParams.setMargins(0, statusBarHeight + DensityUtils.dp2px(10.0F), 0, 0);
        mBackView.setLayoutParams(newLayoutParams);
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            // The difference between the screen height and the visible frame height is the height
            // the keyboard covers. For example, a 2000 px screen with a 1200 px visible frame
            // gives 800 px. The status bar height is the threshold, so the status bar alone never
            // counts as an open keyboard.
            int heightDiff = screenHeight - (r.bottom - r.top);

            // Only a change of state acts, so repeated layout passes while the keyboard is open do
            // not lay out the bar again.
            if (inputShown) {
                if (heightDiff <= statusBarHeight) { //键盘弹下
                    inputShown = false;
                    // Every way of closing the keyboard (back key, hideKeyboard, or a tap on the
                    // top overlay) ends here and hides both the input bar and the overlay.
                    inputView.setVisibility(View.GONE);
                    mInputTopView.setVisibility(View.GONE);
                }
            } else {
                if (heightDiff > statusBarHeight) { //键盘弹起
                    inputShown = true;
                    // 输入框放在软键盘上方
                    inputView.layout(r.left, r.bottom - inputView.getHeight(), r.right, r.bottom);
                    inputView.setVisibility(View.VISIBLE);
                    mInputTopView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDark(false);
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        // offset is still null at this point, so the response is handled as the first page.
        loadData(0);
    }


    @Override
    public void onDestroy() {
        // Stops the current video before the rest of the teardown runs.
        adapter2.stopCurrent();
        super.onDestroy();
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new VideoGalleryAdapter(R.layout.layout_video_gallery_item, query);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_video_gallery;
    }

    @Override
    public void loadData(int pullToRefresh) {
        // Every call requests the page after the current offset with the same URI parameters,
        // whatever value pullToRefresh has.
        getPresenter().loadVideoGalleryData(videoId, dataType, fromType, offset);
    }

    @Override
    public void onLoadMoreRequested() {
        // Issues the same request as loadData.
        getPresenter().loadVideoGalleryData(videoId, dataType, fromType, offset);
    }

    @Override
    public boolean isSetUpStatusBar() {
        return false;
    }

    @NonNull
    @Override
    public VideoGalleryPresenter createPresenter() {
        return new VideoGalleryPresenterImpl();
    }

    @Override
    public void updateVideoGalleryData(VideoGalleryData data) {
        // A failed or empty response changes the status view only on the first page, while offset
        // is still empty. On later pages it only ends load-more, so the items already shown stay.
        if (data == null) {
            if (TextUtils.isEmpty(offset) && statusView != null) {
                statusView.showError();
            }
            if (adapter != null) {
                adapter.loadMoreEnd();
            }
        } else if (data.video_gallery_list == null || data.video_gallery_list.isEmpty()) {
            if (TextUtils.isEmpty(offset) && statusView != null) {
                statusView.showEmpty();
            }
            if (adapter != null) adapter.loadMoreEnd();
        } else {
            // On the first page the list is replaced and its first video is marked to play. Later
            // pages are appended.
            if (TextUtils.isEmpty(offset)) {
                data.video_gallery_list.get(0).isPlay = true;
                adapter.setNewData(data.video_gallery_list);
            } else {
                adapter.addData(data.video_gallery_list);
            }

            if (data.video_gallery_list.size() > 0) {
                adapter.loadMoreComplete();
            } else if (adapter != null) {
                adapter.loadMoreEnd();
            }

            // Set only after a non-empty page, so a failed or empty response leaves the cursor
            // where it was.
            offset = data.offset;

            // Posted so that playback starts after the RecyclerView has processed the new data.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter2.playCurrent();
                }
            });
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The visible item is checked only once scrolling settles, so playback does not switch
            // during a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                trackVisibleItem();
            }
        }
    };

    // 获取最后完整可见的item
    public final void trackVisibleItem() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // Returns when no item is fully visible (-1) or the same item is still in view, so
        // playback and the count change only when the user reaches a different item.
        if (lastCompletelyVisiblePosition < 0 || lastVisiblePosition == lastCompletelyVisiblePosition)
            return;
        // The first settle on position 0 is the video already counted by the initial value 1. For
        // example, settling on 0, then 1, then 2 takes the count from 1 to 3.
        if (lastVisiblePosition != -1 || lastCompletelyVisiblePosition != 0)
            videoReadCount++;
        // The old video is stopped and lastVisiblePosition moves even when the new item's view is
        // not found below.
        adapter2.stopCurrent();
        lastVisiblePosition = lastCompletelyVisiblePosition;
        // Looks up the item view whose tag equals its position. If none is found, nothing plays
        // until the next move.
        View lastItemView = recyclerView.findViewWithTag(lastCompletelyVisiblePosition);
        if (lastItemView != null) {
            VideoGalleryViewHolder holder2 = (VideoGalleryViewHolder) recyclerView.getChildViewHolder(lastItemView);
            adapter2.setCurrentHolder(holder2);
            adapter2.playCurrent();
        }
    }

    @Override
    public void updateVideoSingleData(VideoGalleryData data) {
        // Expects a response holding at least one item, and matches its first item against the
        // loaded list.
        VideoGalleryBean bean = data.video_gallery_list.get(0);
        for (Object item : adapter.getData()) {
            VideoGalleryBean videoGalleryBean = (VideoGalleryBean) item;
            // Only the first matching item is updated and redrawn.
            if (videoGalleryBean.isStatusChange(bean)) {
                videoGalleryBean.copyData(bean);
                int position = adapter.getData().indexOf(item);
                adapter2.notifyItemChanged(position);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from request 1000, reloads the item last brought into view. The bounds check
        // skips this when no item was tracked or the list no longer reaches that position.
        if (requestCode == 1000) {
            if (lastVisiblePosition != -1 && lastVisiblePosition < adapter.getData().size()) {
                VideoGalleryBean videoGalleryBean = (VideoGalleryBean) adapter.getData().get(lastVisiblePosition);
                getPresenter().loadSingleData(videoGalleryBean.id, videoGalleryBean.data_type, fromType);
            }
        }
    }

    @Override
    public void onInputClick(VideoGalleryBean bean) {
        // Kept so that sendComment knows which video the comment belongs to.
        selectedBean = bean;
        showInput();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the Send editor action or an Enter key event.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//回车键
            // With a key event, only ACTION_DOWN sends, so one press does not send twice; editor
            // actions arrive with a null event. true is returned for the up event too, so the key
            // is consumed.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                sendComment();
                ScreenUtils.hideKeyboard(this);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        HashMap<String, Object> extraParamsMap = new HashMap<>();
        // Stored as JSON before super.onPause runs. For example, reaching three videos gives
        // {"video_read":3}.
        extraParamsMap.put("video_read", videoReadCount);
        Gson gson = new Gson();
        EXTRA_PARAM = gson.toJson(extraParamsMap);
        adapter2.stopCurrent();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter2.playCurrent();
    }

    public void showInput() {
        mInputTopView.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.VISIBLE);
        // Each opening starts with an empty comment field.
        commentEdit.setText("");
        // 限制输入数量
        commentEdit.setHorizontallyScrolling(false);
        InputFilter[] inputFilters = new InputFilter[1];
        // At most 50 characters can be entered; the filter cuts off anything longer.
        inputFilters[0] = new InputFilter.LengthFilter(50) {
        };
        commentEdit.setFilters(inputFilters);
        commentEdit.setOnEditorActionListener(this);
        updatePublishColor();

        // The previous watcher is removed before a new one is added, so repeated openings leave
        // only one watcher attached. On the first call commentWatcher is still null.
        commentEdit.removeTextChangedListener(commentWatcher);
        commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the assist color while the field is empty and the title color once any text
                // is present.
                if (TextUtils.isEmpty(commentEdit.getText().toString())) {
                    publishView.setTextColor(ColorUtil.getColor(VideoGalleryActivity.this, R.color.f_assist));
                } else {
                    publishView.setTextColor(ColorUtil.getColor(VideoGalleryActivity.this, R.color.f_title));
                }
            }
        };
        commentEdit.addTextChangedListener(commentWatcher);

        commentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing the keyboard triggers the layout listener, which then keeps the input bar above
        // the keyboard.
        imm.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    public final void sendComment() {
        String content = commentEdit.getText().toString();
        // Nothing is sent without a selected video or with empty text. The field is not cleared
        // here.
        if (selectedBean != null && !TextUtils.isEmpty(content)) {
            getPresenter().sendComment(selectedBean.data_type, selectedBean.id, selectedBean.topic_id, content);
        }
    }

    public final void updatePublishColor() {
        // Only sets the active color; an empty field keeps whatever color the publish view already
        // has.
        if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
            publishView.setTextColor(ColorUtil.getColor(this, R.color.f_title));
        }
    }

    @Override
    @OnClick(R.id.tv_back)
    public void onClick(View v) {
        // tv_back reaches this method through the @OnClick binding; the other two ids are
        // registered in initialize.
        switch (v.getId()) {
            case R.id.fl_input_top:
                // Hiding the keyboard lets the layout listener hide the input bar and the overlay.
                ScreenUtils.hideKeyboard(this);
                break;
            case R.id.diaryComment_tv_publish:
                sendComment();
                ScreenUtils.hideKeyboard(this);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
