/*
 * A search bar whose text switcher cycles through placeholder keywords fetched from the server,
 * and whose taps open search screens. Construction inflates the layout, binds views, sets the text
 * factory and starts the keyword request. On success, handleTags stores the list and either shows
 * the single keyword or starts rotation. Rotation is a Handler message that reposts itself: each
 * tick advances searchWordIndex, shows the next keyword and posts another tick 3 seconds later.
 * Attaching restarts rotation and detaching clears it. currentSearchWord holds the last keyword
 * set and is passed to the search screens and statistics on click.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selledex.base.bean.PageData;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.DefaultSearchKeyWords715;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.Logger2;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;

public class HomeSearchView extends RelativeLayout {

    @BindView(R.id.iv_back_btn)
    public ImageView ivBackBtn;
    @BindView(R.id.et_search_input)
    public TextSwitcher etSearchInput;
    @BindView(R.id.tv_search_btn)
    public TextView tvSearchBtn;

    private OnClickTitleBarListener onClickListener;
    private String currentSearchWord;

    /**
     * Null until the request succeeds with a non-empty list. It is never set to an empty list.
     */
    private List<DefaultSearchKeyWords715.SearchPlaceholderBean> searchKeyWords;
    /**
     * Rises by one each tick and is reduced modulo the list size only when a keyword is read.
     */
    private int searchWordIndex;
    private Message message;
    private SearchTextSwitcherFactory textViewFactory = new SearchTextSwitcherFactory(getContext());

    /**
     * A Handler built with no Looper argument uses the looper of the constructing thread. Each
     * message both shows a keyword and schedules the next one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: with 3 keywords and searchWordIndex at 4, the tick makes it 5 and shows
            // keyword 5 % 3 = 2. The text is set only once the switcher has a next view, which the
            // factory supplies.
            if (searchKeyWords != null && searchKeyWords.size() > 0) {
                searchWordIndex++;
                currentSearchWord = searchKeyWords.get(searchWordIndex % searchKeyWords.size()).getKeyword();
                if (etSearchInput != null && etSearchInput.getNextView() != null) {
                    etSearchInput.setText(currentSearchWord);
                }
            }
            // Reschedules even when nothing was shown, so the loop runs until
            // removeCallbacksAndMessages clears it.
            message = mHandler.obtainMessage(1);
            message.what = searchWordIndex;
            mHandler.sendMessageDelayed(message, 3 * 1000);
        }
    };

    public HomeSearchView(Context context) {
        super(context);
        initView();
    }

    public HomeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Request id 0. Errors are ignored, which leaves searchKeyWords null and the switcher text
     * unchanged.
     */
    private void getKeywords() {
        ApiClient2.getInstance().getDefaultKeyWords715().enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int requestId, int status, String error) {

            }

            @Override
            public void onSuccess(int requestId, Object data, GMResponse msg) {
                handleTags((DefaultSearchKeyWords715) data);
            }
        });

    }

    /**
     * A null or empty result returns with no change. With two or more keywords it sets slide
     * animations and rotates. With one keyword that word is shown once with no animation.
     */
    private void handleTags(DefaultSearchKeyWords715 data) {

        if (data == null || data.getSearch_placeholder() == null
                || data.getSearch_placeholder().size() == 0)
            return;
        searchKeyWords = data.getSearch_placeholder();
        if (searchKeyWords.size() > 1) {
            etSearchInput.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
            etSearchInput.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top));
            // Starts rotation only if the view is already attached. Otherwise onAttachedToWindow
            // starts it later.
            if (getWindowToken() != null) {
                startRotation();
            }
        } else {
            currentSearchWord = searchKeyWords.get(0).getKeyword();
            if (etSearchInput != null && etSearchInput.getNextView() != null) {
                etSearchInput.setText(currentSearchWord);
            }
        }
    }

    /**
     * ButterKnife.bind must come before setFactory, because it assigns etSearchInput. An exception
     * from setFactory is logged, and the keyword fetch still starts.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.layout_home_search_view, this);
        ButterKnife.bind(this);
        try {
            etSearchInput.setFactory(textViewFactory);
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
        getKeywords();
    }

    @OnClick({R.id.iv_back_btn, R.id.et_search_input, R.id.tv_search_btn})
    public void click(View view) {
        switch (view.getId()) {

            case R.id.iv_back_btn:
                if (onClickListener != null) {
                    onClickListener.onClickBack();
                }
                break;

            // Passes the keyword currently set, which is null if no keywords arrived, as the
            // search home's default, then reports a navbar search.
            case R.id.et_search_input: {
                Bundle bundle = new Bundle();
                bundle.putInt("search_tab", 0);
                bundle.putString("search_default_key_words", currentSearchWord);
                ActivityLauncher.launch(getContext(), "/selledex/search_home", etSearchInput, bundle);

                PageData pageData = ActivityLauncher.getPageData(etSearchInput);
                StatisticsEventsKt.reportNavbarSearch(pageData.pageName, pageData.businessId, pageData.referrer, pageData.referrerId, currentSearchWord);
            }
            break;

            // With no keywords it opens search home. Otherwise it opens search results with the
            // current keyword as the query.
            case R.id.tv_search_btn: {
                if (searchKeyWords == null || searchKeyWords.size() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("search_tab", 0);
                    bundle.putString("search_default_key_words", currentSearchWord);
                    ActivityLauncher.launch(getContext(), "/selledex/search_home", etSearchInput, bundle);
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("search_tab", 0);
                    bundle.putString("search_content", currentSearchWord);
                    ActivityLauncher.launch(getContext(), "/selledex/search_result", tvSearchBtn, bundle);
                }

                PageData pageData = ActivityLauncher.getPageData(tvSearchBtn);
                // Reported in both branches, with the fixed label "默认词".
                StatisticsEventsKt.reportSearch(pageData.pageName, pageData.businessId, pageData.referrer, pageData.referrerId, currentSearchWord, "默认词");
            }
            break;

            default:
                break;
        }
    }


    public void setOnClickTitleBarListener(OnClickTitleBarListener onClickTitleBarListener) {
        this.onClickListener = onClickTitleBarListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only with two or more keywords. Clearing first stops two chains of ticks from
        // running at once.
        if (searchKeyWords != null && searchKeyWords.size() > 1) {
            mHandler.removeCallbacksAndMessages(null);
            startRotation();
        }
    }

    /**
     * The first tick is sent at once and increments before reading. From a fresh index of 0, the
     * first rotation shows keyword 1, then another every 3 seconds.
     */
    private void startRotation() {
        message = mHandler.obtainMessage(1);
        message.what = searchWordIndex;
        mHandler.sendMessage(message);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending tick so the rotation stops. Attaching the view again restarts it.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 搜索栏点击事件接口
     */
    public interface OnClickTitleBarListener {
        /**
         * Called on a back-button tap, and only if a listener has been set.
         */
        void onClickBack();
    }

}
