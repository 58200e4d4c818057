/*
 * A search title bar that inflates its layout, binds its child views with ButterKnife and shows a
 * rotating hint word in a TextSwitcher. setIdAndType fetches preset words asynchronously.
 * applyTags then either shows the single word or starts a Handler loop that moves to the next word
 * every 3 seconds. The word on screen is kept in currentSearchWord, which click reads to open the
 * search home or search result screen and to record a statistics event. Back, collect, share and
 * edit taps go to an optional OnClickTitleBarListener, and detaching from the window stops the
 * rotation.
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
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.SearchTags;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;

import java.util.List;

import unnamed.ResponseCallback;
import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.Logger2;

public class CommonSearchView extends RelativeLayout {

    @BindView(R.id.iv_back_btn)
    public ImageView ivBackBtn;
    @BindView(R.id.et_search_input)
    public TextSwitcher etSearchInput;

    @BindView(R.id.tv_search_btn)
    public TextView tvSearchBtn;
    @BindView(R.id.iv_search_collect)
    public ImageView ivSearchCollect;
    @BindView(R.id.iv_search_share)
    public ImageView ivSearchShare;
    @BindView(R.id.tv_search_edit)
    public TextView tvSearchEdit;
    @BindView(R.id.rl_search_layout)
    public RelativeLayout searchLayout;
    private OnClickTitleBarListener onClickListener;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    private SearchTextSwitcherFactory textViewFactory = new SearchTextSwitcherFactory(getContext());
    /**
     * Null until a fetch returns at least one tag; later empty responses leave the previous list
     * in place.
     */
    private List<SearchTags.Tag> searchKeyWords;
    /**
     * Null until a tag word is shown, so a click before that passes null as the keyword.
     */
    private String currentSearchWord;
    /**
     * Never wraps; the handler applies the modulo when reading, so the count only has to stay
     * positive.
     */
    private int searchWordIndex;
    /**
     * The no-argument Handler attaches to the looper of the thread that constructs the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no words the message still reschedules itself below, so the loop keeps ticking
            // without changing the text.
            if (searchKeyWords != null && searchKeyWords.size() > 0) {
                searchWordIndex += 1;//每过3S切换一个TEXT
                // With 3 tags and an index of 0, successive ticks show tags 1, 2, then 0 (3 % 3),
                // and so on.
                currentSearchWord = searchKeyWords.get(searchWordIndex % searchKeyWords.size()).name;
                // getNextView() is null until the factory is set, and etSearchInput is null after
                // unbind, so the text is left as it is in both cases.
                if (etSearchInput != null && etSearchInput.getNextView() != null) {
                    etSearchInput.setText(currentSearchWord);
                }
            }
            // Each tick schedules the next one 3000 ms later, so rotation continues until
            // removeCallbacksAndMessages is called.
            message = mHandler.obtainMessage(1);
            message.what = searchWordIndex;
            mHandler.sendMessageDelayed(message, 3000);
        }
    };
    private Message message;
    /**
     * Sent as the third request argument, and null unless the three-argument setIdAndType set it
     * first.
     */
    private String contentType;

    public CommonSearchView(Context context) {
        super(context);
        initView();
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setIdAndType(String id, int type) {
        // Failures are ignored in onError, so the hint text from initView stays on screen.
        ApiClient2.getService().getPresetWords(id, type, contentType).enqueue(new ResponseCallback<SearchTags>(0) {
            @Override
            public void onSuccess(int code, SearchTags searchTags, GMResponse<SearchTags> response) {
                applyTags(response.data);
            }

            @Override
            public void onError(int code, int errorCode, String message) {
            }
        });
    }

    private void applyTags(SearchTags data) {
        if (data != null && data.tags != null && data.tags.size() != 0) {
            searchKeyWords = data.tags;
            // Slide animations are set only when there is more than one word to rotate.
            if (searchKeyWords.size() > 1) {
                etSearchInput.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
                etSearchInput.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top));
                // Dropping pending ticks first keeps repeated fetches from running two loops at
                // double speed.
                mHandler.removeCallbacksAndMessages(null);
                message = mHandler.obtainMessage(1);
                message.what = searchWordIndex;//消息(一个消息所能携带的数据)
                // Sent with no delay, so the first switch happens at once and shows the word after
                // the current index, for example tag 1 when the index is 0.
                mHandler.sendMessage(message);//发送消息
            } else {
                currentSearchWord = searchKeyWords.get(0).name;
                if (etSearchInput != null && etSearchInput.getNextView() != null) {
                    etSearchInput.setText(currentSearchWord);
                }

            }
        }
    }

    private void initView() {
        // Children must be inflated into this view before ButterKnife.bind can find them.
        inflate(getContext(), R.layout.layout_common_search_view, this);
        ButterKnife.bind(this);
        try {
            // setText needs a factory to produce its views, so the factory is installed first, and
            // failures are only logged.
            etSearchInput.setFactory(textViewFactory);
            etSearchInput.setText(getContext().getString(R.string.detail_search_view_hint));
        } catch (Exception e) {
            Logger2.log(e.getMessage());
        }
        ivSearchCollect.setVisibility(AppConfig.isPostAndComment() ? VISIBLE : GONE);
        // Hidden with INVISIBLE rather than GONE, so the bar keeps its space in the layout.
        searchLayout.setVisibility(AppConfig.getConfigV4().dy_close_auth == 1 ? INVISIBLE : VISIBLE);
    }

    @OnClick({R.id.iv_back_btn, R.id.iv_search_collect, R.id.iv_search_share, R.id.et_search_input, R.id.tv_search_btn, R.id.tv_search_edit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                if (onClickListener != null) {
                    onClickListener.onClickBack();
                }
                break;
            case R.id.iv_search_collect:
                if (onClickListener != null) {
                    onClickListener.onClickCollect();
                }
                break;
            case R.id.iv_search_share:
                if (onClickListener != null) {
                    onClickListener.onClickShare();
                }
                break;
            case R.id.et_search_input:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("search_tab", 0);
                bundle1.putString("search_default_key_words", currentSearchWord);
                ActivityLauncher.start(getContext(), "/selledex/search_home", etSearchInput, bundle1);
                PageData data1 = ActivityLauncher.getPageData(etSearchInput);
                StatisticsUtils.trackPagePreciseExposure(data1.pageName, data1.businessId);
                break;
            case R.id.tv_search_btn:
                // With no preset words the tap opens the search home screen; otherwise it searches
                // the shown word directly.
                if (searchKeyWords == null || searchKeyWords.size() == 0) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("search_tab", 0);
                    bundle3.putString("search_default_key_words", currentSearchWord);
                    ActivityLauncher.start(getContext(), "/selledex/search_home", etSearchInput, bundle3);
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("search_tab", 0);
                    bundle2.putString("search_content", currentSearchWord);
                    ActivityLauncher.start(getContext(), "/selledex/search_result", tvSearchBtn, bundle2);
                }
                PageData data = ActivityLauncher.getPageData(tvSearchBtn);
                // Both branches are tracked with the page data of tvSearchBtn.
                StatisticsUtils.trackSearchDefaultWordClick(data.pageName, data.referrer, data.referrerId, currentSearchWord, "详情页默认词", data.page_link, data.businessId, data.tabName);
                break;
            case R.id.tv_search_edit:
                if (onClickListener != null) {
                    onClickListener.onEditClick();
                }
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the self-rescheduling tick would keep running after the view leaves the
        // window.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    //详情有一个 收藏
    public void setCollectStatus(boolean collected) {
        if (collected) {
            ivSearchCollect.setImageResource(R.drawable.icon_search_collect_selected);
        } else {
            ivSearchCollect.setImageResource(R.drawable.icon_search_collect);
        }
    }

    public void setOnClickTitleBarListener(OnClickTitleBarListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * This also resets collect visibility from the app config, which overrides an earlier
     * showCollect call.
     */
    public void showEditButton(boolean show) {
        tvSearchEdit.setVisibility(show ? VISIBLE : GONE);
        showCollect(AppConfig.isPostAndComment());
    }

    public void showCollect(boolean show) {
        ivSearchCollect.setVisibility(show ? VISIBLE : GONE);
    }

    public void showShare(boolean show) {
        ivSearchShare.setVisibility(show ? VISIBLE : GONE);
    }

    public interface OnClickTitleBarListener {
        void onClickBack();

        void onClickCollect();

        void onClickShare();

        void onEditClick();
    }

    public void setIdAndType(String id, int type, String contentType) {
        // Stored before the request because setIdAndType(id, type) reads this field when it builds
        // the call.
        this.contentType = contentType;
        setIdAndType(id, type);
    }

}
