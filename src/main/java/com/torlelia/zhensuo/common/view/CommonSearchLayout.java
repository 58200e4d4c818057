/*
 * A search bar view made of an editable field, a clear icon, a right-hand button and a collapsed
 * row that shows only the hint. As the user types, afterTextChanged asks the server for
 * suggestions, but only while the startup auto-complete check allows it. toGetKeywords drops stale
 * replies and hands fresh ones to handleKeywords, which fills a ListView inside a PopupWindow
 * below the bar, with an optional grid header of aggregated words. Choosing a suggestion, a header
 * word or the keyboard search action reports the keyword through OnActionListener with an
 * input-type code, then closes the popup and keyboard. Statistics events go out along the way, and
 * each listener is null-checked, so any of them may be left unset.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.adapter.SearchKeywordTipsAdapter;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.search.bean.AggregationCardBean;
import com.torlelia.zhensuo.module.search.bean.AggregationWordBean;
import com.torlelia.zhensuo.module.search.bean.AssocBean;
import com.torlelia.zhensuo.module.search.bean.AutoCompleteStatus;
import com.torlelia.zhensuo.module.search.bean.TipKeysBean;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchKeywordAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.ResponseCallback;
import unnamed.SearchTabUtils;

public class CommonSearchLayout extends RelativeLayout
        implements View.OnClickListener, TextView.OnEditorActionListener,
        TextWatcher, AbsListView.OnScrollListener, SearchKeywordAdapter.OnActionListener,
        SearchKeywordTipsAdapter.OnTipItemClickListener {
    /**
     * Class-name tag; nothing shown in this class reads it.
     */
    private static String TAG = CommonSearchLayout.class.getSimpleName();
    //基本
    private EditText et_content;
    private RelativeLayout editLayout;
    private ImageView iv_clear;
    private TextView tv_btnRight;
    private ImageView mImgSearch;
    private ListView lv_content;
    private RelativeLayout rl_defaultMode;
    /**
     * Set to true only by setOnClickSearchEdit; in that mode the keyboard search action ignores
     * the hint and searches only typed text.
     */
    private boolean isSearchGrey;//是否是灰色搜索 默认不是
    private TextView tv_hint;

    //popupwindow
    private PopupWindow popupWindow;
    /**
     * Kept for inflation, system services and the Activity cast in showPopup, so on that one path
     * it must be an Activity.
     */
    private Context mContext;
    /**
     * The tip_keys list from the latest suggestion response, shared with the list adapter built in
     * handleKeywords.
     */
    private List<TipKeysBean> mBeans;
    /**
     * Starts true and is overwritten when the asynchronous check in toGetCanAutoComplete answers,
     * so typing before that answer still requests suggestions.
     */
    private boolean mCanAutoComplete = true;
    /**
     * Text restored into the field when the collapsed row is tapped without an edit-click
     * listener; set by initContent(String).
     */
    private String mContentStr = "";

    //搜索类型
    private int searchTabIndex;
    //回调接口
    private CommonSearchLayout.OnActionListener mOnActionListener;
    private onClickSearchEdit mOnClickSearchEdit;
    private OnSearchClearListener mOnSearchClear;
    //来源
    private String statisticsReferer;
    private String statisticsRefererId;

    private StatisticsParamCreater mStatisticsParamCreater;

    private View mBottomLine;

    public CommonSearchLayout(Context context) {
        this(context, null);
    }

    public CommonSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize(context);
    }

    /**
     * Returns an empty string when no creator is set, so statistics events still get a page_name
     * key.
     */
    private String getStatisticsPageName() {
        String name = "";

        if (mStatisticsParamCreater != null) {

            name = mStatisticsParamCreater.getStatisticsPageName();

        }
        return name;
    }

    public void setHint(int resId) {
        et_content.setHint(resId);
        tv_hint.setText(resId);
    }

    public void setHint(String s) {
        et_content.setHint(s);
        tv_hint.setText(s);
    }

    /**
     * Switches back to the collapsed row with an empty label and closes the keyboard; mContentStr
     * keeps its value.
     */
    public void initContent() {
        rl_defaultMode.setVisibility(VISIBLE);
        tv_hint.setText("");
        hideSoftInput();
    }

    /**
     * Empty or null text is ignored. Otherwise the text is remembered in mContentStr and shown in
     * the collapsed row, so a later tap on that row puts it back in the field.
     */
    public void initContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            mContentStr = text;
            tv_hint.setText(text);
            rl_defaultMode.setVisibility(VISIBLE);
            hideSoftInput();
        }
    }

    /**
     * Setting the text fires afterTextChanged, which requests suggestions and so may open the
     * popup; the cursor is then moved to the end.
     */
    public void initEditContentShowPop(String text) {
        if (!TextUtils.isEmpty(text)) {
            et_content.setText(text);
            et_content.setSelection(text.length());
        }
    }

    /**
     * Builds the view tree, wires listeners and creates the popup that holds the suggestion list.
     * It also starts the auto-complete check, so each new instance makes one network request.
     */
    private void initialize(Context mContext) {
        View view = inflate(mContext, R.layout.layout_common_search, this);
        view.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                )
        );

        // The aggregation header is inflated once and reused; loadSearchKeywordTipsView adds or
        // removes it as responses arrive. Its grid shows two columns.
        keywordHeaderView = inflate(getContext(), R.layout.header_search_keyword, null);
        tvHeaderLabel = keywordHeaderView.findViewById(R.id.tv_title_label);
        ivHeaderArrow = keywordHeaderView.findViewById(R.id.iv_title_right_arrow);
        rcvHeaderTips = keywordHeaderView.findViewById(R.id.rcv_tips_content);
        rcvHeaderTips.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rcvHeaderTips.addItemDecoration(new SearchKeywordTipsGridItemDecoration(getContext()));

        et_content = (EditText) findViewById(R.id.search_et_content);
        editLayout = (RelativeLayout) findViewById(R.id.editLayout);
        iv_clear = (ImageView) findViewById(R.id.search_iv_clear);
        tv_btnRight = (TextView) findViewById(R.id.search_tv_btnRight);
        mImgSearch = (ImageView) findViewById(R.id.search_iv_search);
        mImgSearch.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        tv_btnRight.setOnClickListener(this);
        et_content.addTextChangedListener(this);
        et_content.setOnEditorActionListener(this);
        // Sends a navbar search click event on each finger lift over the field, with the current
        // text and the referrer fields taken from the view.
        et_content.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Map<String, Object> params = new HashMap<>();
                params.put("page_name", getStatisticsPageName());
                params.put("query", et_content.getText().toString());
                params.put("referrer", ActivityLauncher.from(v).referrer);
                params.put("referrer_id", ActivityLauncher.from(v).referrerId);
                params.put("business_id", ActivityLauncher.from(v).businessId);
                StatisticsSDK.onEvent("on_click_navbar_search", params);
            }
            // Returning false lets the EditText still handle the touch, and its own click, for
            // focus and cursor placement.
            return false;
        });

        findViewById(R.id.searchDefaultMode_iv_back).setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.searchDefaultMode_tv_hint);
        rl_defaultMode = (RelativeLayout) findViewById(R.id.search_rl_defaultMode);
        rl_defaultMode.setOnClickListener(this);
        View view_popup = View.inflate(mContext, R.layout.layout_common_search_keywords, null);

        lv_content = (ListView) view_popup.findViewById(R.id.commonSearchKeywords_lv_content);
        lv_content.setOnScrollListener(this);

        mBottomLine = findViewById(R.id.searchDefaultMode_line);


        // The popup spans the full width and wraps the list height. INPUT_METHOD_NEEDED lets it
        // sit alongside an open keyboard.
        popupWindow = new PopupWindow(view_popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        toGetCanAutoComplete();

        // mContentStr still holds its initial empty string here, so on construction the field is
        // cleared and the keyboard requested.
        if (TextUtils.isEmpty(mContentStr)) {
            setContent(mContentStr);
            showSoftInput();
        }

        // Added last so the header is in place when the first adapter is set; handleKeywords may
        // later remove it.
        lv_content.addHeaderView(keywordHeaderView);
    }

    /**
     * Trimmed typed text with no hint fallback; used for grey mode, where an empty result blocks
     * the search.
     */
    public String getContentGray() {
        String searchKey = "";
        if (et_content.getText() != null) {
            searchKey = et_content.getText().toString().trim();
        }
        return searchKey;
    }

    /**
     * Trimmed typed text, or the trimmed hint if nothing was typed; for example blank text with
     * hint "abc" gives "abc", while text " x " gives "x".
     */
    public String getContent() {
        String searchKey = "";
        String hintKey = "";
        if (et_content.getText() != null) {
            searchKey = et_content.getText().toString().trim();
        }
        if (et_content.getHint() != null) {
            hintKey = et_content.getHint().toString().trim();
        }
        if (TextUtils.isEmpty(searchKey)) {
            return hintKey;
        }
        return searchKey;
    }

    public String getContentWithoutHint() {
        String searchKey = "";
        if (et_content.getText() != null) {
            searchKey = et_content.getText().toString().trim();
        }
        return searchKey;
    }

    /**
     * Pairs with getContent: "5" when the hint would be used because the field is blank after
     * trimming, "4" when typed text would be used.
     */
    public String getInputType() {
        String searchKey = "";
        if (et_content.getText() != null) {
            searchKey = et_content.getText().toString().trim();
        }
        if (TextUtils.isEmpty(searchKey)) {
            return "5";//默认搜索词
        }
        return "4";//搜索框搜索
    }

    private View keywordHeaderView;
    private TextView tvHeaderLabel;
    private ImageView ivHeaderArrow;
    private RecyclerView rcvHeaderTips;

    /**
     * Called only for a fresh, non-null reply. Each reply gets a new list adapter whose highlight
     * keyword is getContent(). The header is refreshed before the adapter is set, and the popup is
     * shown before the statistics report.
     */
    private void handleKeywords(AssocBean bean) {

        if (bean == null) {
            return;
        }

        mBeans = bean.tip_keys;
        SearchKeywordAdapter adapter = new SearchKeywordAdapter(mContext, mBeans);
        adapter.setKeyword(getContent());
        adapter.setListener(this);

        loadSearchKeywordTipsView(bean.aggregation_card);

        lv_content.setAdapter(adapter);

        showPopup();

        // Collects the original names of the aggregation child words; stays null when there is no
        // card or the card has no children.
        String[] hitKeywords = null;
        if (bean.aggregation_card != null) {
            List<AggregationWordBean> words = bean.aggregation_card.child;
            if (words != null && words.size() > 0) {
                hitKeywords = new String[bean.aggregation_card.child.size()];
                for (int i = 0; i < bean.aggregation_card.child.size(); i++) {
                    hitKeywords[i] = bean.aggregation_card.child.get(i).ori_name;
                }
            }
        }

        // Collects the original names of the plain suggestions in list order; stays null for an
        // empty or missing list.
        String[] tipKeywords = null;
        if (bean.tip_keys != null && bean.tip_keys.size() > 0) {
            tipKeywords = new String[bean.tip_keys.size()];
            for (int i = 0; i < bean.tip_keys.size(); i++) {
                tipKeywords[i] = bean.tip_keys.get(i).ori_name;
            }
        }
        onStatisticsReportStatus(getStatisticsPageName(), et_content.getText().toString(), bean.aggregation_card != null, hitKeywords, tipKeywords);
    }

    /**
     * Returns the header view, or null after removing it when the card is missing or has no name.
     */
    private View loadSearchKeywordTipsView(AggregationCardBean card) {

        if (card == null || TextUtils.isEmpty(card.ori_name)) {
            lv_content.removeHeaderView(keywordHeaderView);
            return null;
        }

        // A card-less reply removed the header earlier, so it is added back here; the count check
        // keeps it from being added twice.
        if (lv_content.getHeaderViewsCount() == 0) {
            lv_content.addHeaderView(keywordHeaderView);
        }

        tvHeaderLabel.setText(card.ori_name);
        SearchKeywordTipsAdapter adapter = new SearchKeywordTipsAdapter(getContext(),
                card.child);
        adapter.setTipItemClickListener(this);
        rcvHeaderTips.setAdapter(adapter);

        // A tap on the header's title area confirms the card name itself with code "6", the same
        // code used for its grid items.
        keywordHeaderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    mOnActionListener.onKeywordConfirmed(card.ori_name, "6", "", -1, et_content.getText().toString(), "");
                }
                dismissPopup();
                hideSoftInput();
            }
        });

        return keywordHeaderView;
    }

    private void getKeyWords() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs on every edit, including text set in code by setContent and initEditContentShowPop.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String searchKey = s.toString();
        // An emptied field hides the clear icon and the popup, notifies the clear listener and
        // blanks the cached last search words.
        if (TextUtils.isEmpty(searchKey)) {
            iv_clear.setVisibility(GONE);
            dismissPopup();
            if (mOnSearchClear != null) {
                mOnSearchClear.onClickClean();
            }

            CacheManager.getCache(Constants.torleliaCacheOld).put("last_search_words", "");

        } else {
            iv_clear.setVisibility(VISIBLE);
            // One request per change while auto-complete is on; toGetKeywords discards replies
            // that no longer match the field.
            if (mCanAutoComplete) {
                //请求自动填充的内容
                toGetKeywords(searchKey, searchTabIndex);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setContent("") also fires afterTextChanged, so the clear listener runs from there as
            // well as below.
            case R.id.search_iv_clear://清除按钮
                //editText中内容
                setContent("");
                hideSoftInput();
                if (mOnSearchClear != null) {
                    mOnSearchClear.onClickClean();
                }
                break;
            // Closes the popup, then runs the cancel path in confirmToSearch and records a
            // sug_cancel button click.
            case R.id.search_tv_btnRight:
                dismissPopup();
                confirmToSearch();
                clickCancelButtonStatistic("sug_cancel");
                break;
            case R.id.searchDefaultMode_iv_back:
                hideSoftInput();
                if (mOnActionListener != null) {
                    mOnActionListener.onClickBtnBack("back");
                }
                break;
            // With an edit-click listener set, the tap is handed over with the shown label and the
            // view stays collapsed. Otherwise the row hides, the stored text goes into the field
            // and the keyboard opens.
            case R.id.search_rl_defaultMode:
                if (mOnClickSearchEdit != null) {
                    mOnClickSearchEdit.onClickSearchEdit(tv_hint.getText().toString());
                } else {
                    setContent(mContentStr);
                    rl_defaultMode.setVisibility(GONE);
                    showSoftInput();
                }
                break;
        }
    }

    /**
     * Unlike the touch event, this takes referrer and referrer_id from the setters and sends an
     * empty business_id.
     */
    public void clickCancelButtonStatistic(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", getStatisticsPageName());
        params.put("business_id", "");
        params.put("referrer", statisticsReferer);
        params.put("referrer_id", statisticsRefererId);
        params.put("button_name", name);
        StatisticsSDK.onEvent("on_click_button", params);
    }


    /**
     * 确定点击搜索处理逻辑
     */
    public void confirmToSearch() {
        // Does no search itself: it closes the keyboard and reports "cancel" through
        // onClickBtnBack.
        hideSoftInput();
        if (mOnActionListener != null) {
            mOnActionListener.onClickBtnBack("cancel");

        }
    }

    /**
     * 设置editText的内容
     *
     * @param content
     */
    private void setContent(String content) {
        et_content.setText(content);
        // Puts the cursor after the new text; the text change has already run afterTextChanged.
        et_content.setSelection(content.length());
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        // Focus comes first because the input method shows the keyboard only for the focused view.
        et_content.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Clears focus so the field stops holding the input connection, then hides the keyboard
        // using the field's window token.
        et_content.clearFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled. A blank query returns true, consuming the
        // action without a callback; a handled search returns false, so default editor handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchKey = "";
            if (isSearchGrey) {
                searchKey = getContentGray();
            } else {
                searchKey = getContent();
            }
            if (TextUtils.isEmpty(searchKey)) {
                return true;
            }
            if (mOnActionListener != null) {
                mOnActionListener.onKeywordConfirmed(searchKey, getInputType(), "", -1, et_content.getText().toString(), "");
            }
            dismissPopup();
            hideSoftInput();
        }
        return false;
    }


    public interface OnActionListener {
        void onKeywordConfirmed(String keyword, String inputType, String typeFlag, int pos, String input, String inPagePos);

        void onClickBtnBack(String buttonName);
    }

    public interface OnSearchClearListener {
        void onClickClean();
    }

    public interface onClickSearchEdit {
        void onClickSearchEdit(String text);
    }

    public interface StatisticsParamCreater {
        String getStatisticsPageName();
    }

    /**
     * Also switches on grey mode, which changes how the search action and the collapsed-row tap
     * behave.
     */
    public void setOnClickSearchEdit(onClickSearchEdit listener) {
        mOnClickSearchEdit = listener;
        isSearchGrey = true;
    }

    public void setOnClickClean(OnSearchClearListener listener) {
        mOnSearchClear = listener;
    }

    public void setSearchCallback(CommonSearchLayout.OnActionListener listener) {
        mOnActionListener = listener;
    }

    public void setRightButtonVisible(int visibleStatus) {
        tv_btnRight.setVisibility(visibleStatus);
    }

    public void setRightButtonLabel(String label) {
        if (label == null) {
            return;
        }
        tv_btnRight.setText(label);
    }

    public void setImeOptions(int imeOption) {
        et_content.setImeOptions(imeOption);
    }

    /**
     * A tab change with text present re-queries at once so the suggestions match the new tab.
     */
    public void setSearchTabIndex(int index) {
        searchTabIndex = index;
        if (et_content.getText().toString() != null && !TextUtils.isEmpty(et_content.getText().toString())) {
            toGetKeywords(et_content.getText().toString(), searchTabIndex);
        }
    }

    public void setStatisticsParamCreater(StatisticsParamCreater creater) {
        mStatisticsParamCreater = creater;
    }

    /**
     * 统计联想以及搜索埋点
     *
     * @param position
     * @param word
     * @param isLenovo
     * @param isAggregation
     */
    private void onStatisticsDoSearch(String position, String word, boolean isLenovo, boolean isAggregation) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", "search_home");
        params.put("lenovo_position", position);
        params.put("tab", SearchTabUtils.getTabName(searchTabIndex));
        params.put("query", word);
        params.put("input_type", isLenovo ? "联想词" : "聚合模块");
        params.put("business_id", ActivityLauncher.from(this).businessId);
        params.put("referrer", ActivityLauncher.from(this).referrer);
        params.put("referrer_id", ActivityLauncher.from(this).referrerId);
        if (isLenovo) {
            params.put("in_page_pos", "sug_view");
        } else {
            params.put("is_aggre_tar", "1");
        }
        params.put("referrer", ActivityLauncher.from(this).referrer);
        if (TextUtils.equals("search_home", getStatisticsPageName())) {
        } else {
        }
        StatisticsSDK.onEventNow("do_search", params);
    }

    public void setStatisticsReferer(String referer) {
        statisticsReferer = referer;
    }

    public void setStatisticsRefererId(String refererId) {
        statisticsRefererId = refererId;
    }

    /**
     * 处理popupwindow的消隐,位置和绑定数据
     */
    public void showPopup() {
        popupWindow.update();
        if (!popupWindow.isShowing()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("page_name", getStatisticsPageName());
            StatisticsSDK.onEventNow("searchsug_view", params);
        }


        try {
            //Android 7.0 时按控件在窗口中的位置把弹框显示在其下方，其他版本直接 showAsDropDown
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] loc = new int[2];
                //获取组合控件在当前窗口的偏移
                getLocationInWindow(loc);
                popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, loc[0], loc[1] + getHeight());
            } else {
                popupWindow.showAsDropDown(this);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Safe to call when the popup is already closed.
     */
    public void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public void setBottomLineVisibility(boolean isVisibility) {
        mBottomLine.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * A plain suggestion row was chosen: reports code "3" with the row's ori_name and position,
     * the raw field text and in-page position, then closes the popup and keyboard and records the
     * search.
     */
    @Override
    public void onItemClick(String word, String ori_name, int position, String inPagePos) {
        if (mOnActionListener != null) {
            mOnActionListener.onKeywordConfirmed(word, "3", ori_name, position, et_content.getText().toString(), inPagePos);
        }
        dismissPopup();
        hideSoftInput();
        // The position goes out as text, for example 2 becomes "2".
        onStatisticsDoSearch(position + "", word, true, false);
    }

    @Override
    public void onTipItemClicked(AggregationWordBean item, int index) {
        if (mOnActionListener != null) {
            mOnActionListener.onKeywordConfirmed(item.ori_name, "6", item.type_flag, index, et_content.getText().toString(), "");
        }
        dismissPopup();
        hideSoftInput();
    }

    /**
     * Builds each array as quoted words joined by commas; for example {"a","b"} becomes ["a","b"]
     * and a null array becomes [].
     */
    private void onStatisticsReportStatus(String pageName, String term, boolean isHit, String[] suggestKeywords, String[] hitKeyword) {
        StringBuilder suggestJsonStrBuilder = new StringBuilder("[");
        if (suggestKeywords != null) {
            for (int i = 0; i < suggestKeywords.length; i++) {
                suggestJsonStrBuilder.append("\"" + suggestKeywords[i] + "\"");
                // Stops before the last word so no trailing comma is written.
                if (i == suggestKeywords.length - 1) {
                    break;
                }
                suggestJsonStrBuilder.append(",");
            }
        }
        suggestJsonStrBuilder.append("]");

        StringBuilder hitJsonStrBuilder = new StringBuilder("[");
        if (hitKeyword != null) {
            for (int i = 0; i < hitKeyword.length; i++) {
                hitJsonStrBuilder.append("\"" + hitKeyword[i] + "\"");
                if (i == hitKeyword.length - 1) {
                    break;
                }
                hitJsonStrBuilder.append(",");
            }
        }
        hitJsonStrBuilder.append("]");

        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", pageName);
        // Sent as "1" when the reply carried an aggregation card, "0" otherwise.
        params.put("is_hit_sug", isHit ? "1" : "0");
        params.put("query", term);
        params.put("sug_words", suggestJsonStrBuilder.toString());
        params.put("query_words", hitJsonStrBuilder.toString());

        StatisticsSDK.onEvent("report_status", params);
    }

    /**
     * 请求是否需要自动填充
     */
    private void toGetCanAutoComplete() {
        // Auto-complete stays on only when the reply has error code 0 and reports available; any
        // request error turns it off for the life of this view.
        ApiClient2.getService().canAutoComplete().enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int url, Object obj, GMResponse response) {
                AutoCompleteStatus status = (AutoCompleteStatus) obj;
                mCanAutoComplete = response.error == 0 && status.available;
            }

            @Override
            public void onError(int url, int gmErrorCode, String errorMsg) {
                mCanAutoComplete = false;
            }
        });
    }

    private void toGetKeywords(final String _content, final int _type) {

        // Blank or all-space input sends no request.
        if (_content == null || TextUtils.isEmpty(_content.trim())) {
            return;
        }
        ApiClient2.getService().autoComplete(_content, String.valueOf(_type)).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int url, Object obj, GMResponse response) {

                final AssocBean bean = (AssocBean) obj;

                if (bean == null) {
                    return;
                }

                // The field was emptied while the request was in flight; afterTextChanged has
                // already hidden the popup, so the reply is dropped.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    return;
                }

                //输入内容已变化时按最新内容重新请求
                if (!_content.equals(et_content.getText().toString())) {
                    toGetKeywords(et_content.getText().toString(), _type);
                    return;
                }


                handleKeywords(bean);


            }

            @Override
            public void onError(int url, int gmErrorCode, String errorMsg) {

            }
        });
    }
}
