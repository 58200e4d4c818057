/*
 * Shows an order's two paged record lists, booking records and verification records, and lets the
 * user switch between them, refresh and scroll for more. The open tab is marked only by its text
 * colour, and every reload path reads that colour back to pick which request to send. Both request
 * methods stamp a sequence number and pass current answers to onDataLoaded. onDataLoaded appends
 * rows to appointmentList and re-arms the scroll listener, which raises pageNum at the bottom.
 * resetList runs before page one is asked for again, so rows from an earlier load are not kept.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.bean.PageData;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardBookRecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.BeautyCardBookAdapter;
import unnamed.ResponseCallback;

@Route(path = "/selledex/order_beauty_card_reserve_detail")
public class BeautyCardBookDetailActivity extends BaseUiActivity implements View.OnClickListener, LoadingStatusView.LoadingCallback {
    public int startIndex = 0;
    /**
     * Picks the tab initialize opens with; read from the "is_book" extra, false when the extra is
     * absent.
     */
    public boolean showBookRecord = false;
    public TextView titleTextView;
    public TextView rightTextView;
    public LinearLayoutManager layoutManager;
    public View titleDivider;
    public RecyclerView recyclerView;
    public LoadingStatusView loadingStatusView;
    public TextView verificationRecordTab;
    public TextView bookRecordTab;
    public BeautyCardBookAdapter adapter;
    public String orderId;
    /**
     * One-based page of the open tab; raised by the scroll listener and set back to 1 on a tab
     * switch or refresh.
     */
    public int pageNum = 1;
    public NestedScrollView scrollView;
    /**
     * Holds every row loaded so far for the open tab across all pages; after each page the adapter
     * is handed the whole list, not just the new rows.
     */
    public List<BeautyCardBookRecordBean.AppointmentList> appointmentList = new ArrayList();
    /** True while the latest request has not yet answered. */
    private boolean isLoadingPage = false;
    /** Number of the latest request; answers to older requests are ignored. */
    private int requestSeq = 0;

    @Override
    public void clickReLoading() {
        // the highlighted tab tells which record list is shown
        if (bookRecordTab.getCurrentTextColor() == Color.parseColor("#ff37c5dc")) {
            // Retry from the loading view. resetList drops the rows and sets pageNum to 1 only
            // when rows are on screen, so a failed later page is retried as page one of a fresh
            // list, while a failed first page is simply asked for again.
            resetList();
            requestBookRecords();
        } else {
            resetList();
            requestVerificationRecords();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // PAGE_NAME and BUSINESS_ID are inherited fields; BUSINESS_ID takes orderId's value at
        // this moment, which is null unless an intent handler has already run.
        PAGE_NAME = "service_self_appointment_detail";
        BUSINESS_ID = orderId;
        initTitleBar();
        recyclerView = findViewById(R.id.rv_list);
        loadingStatusView = findViewById(R.id.lod_to_refersh);
        loadingStatusView.setCallback(this);
        verificationRecordTab = findViewById(R.id.tv_verification_record);
        bookRecordTab = findViewById(R.id.tv_book_record);
        scrollView = findViewById(R.id.net_scroll_view);
        bookRecordTab.setOnClickListener(this);
        verificationRecordTab.setOnClickListener(this);
        // The open tab gets colour #ff37c5dc and size 16; clickReLoading, onClick and the scroll
        // listener compare against this exact colour, so all of them must change together.
        if (showBookRecord) {
            bookRecordTab.setTextColor(Color.parseColor("#ff37c5dc"));
            bookRecordTab.setTextSize(16);
            loadingStatusView.loading();
            // enqueue is asynchronous, so the answer reaches onDataLoaded, which needs the
            // adapter, only after this method has created it below.
            requestBookRecords();
        } else {
            verificationRecordTab.setTextColor(Color.parseColor("#ff37c5dc"));
            verificationRecordTab.setTextSize(16);
            loadingStatusView.loading();
            requestVerificationRecords();
        }
        adapter = new BeautyCardBookAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the outer NestedScrollView does all the scrolling, and that
        // is where the load-more check is attached.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // Only order_id is read from a deep link, so it opens the verification tab unless
        // showBookRecord was already true.
        orderId = uri.getQueryParameter("order_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        orderId = intent.getStringExtra("order_id");
        showBookRecord = intent.getBooleanExtra("is_book", false);
    }

    /**
     * Clears rows only when the adapter exists and the RecyclerView has child views. pageNum goes
     * back to 1 only if the list held rows, which is why onClick also sets pageNum itself.
     */
    public void resetList() {
        if (adapter != null && recyclerView.getChildCount() > 0) {
            recyclerView.removeAllViews();
            adapter.clearAppointments();
            if (appointmentList != null && appointmentList.size() > 0) {
                pageNum = 1;
                appointmentList.clear();
            }
        }
    }

    /**
     * A null or empty answer ends paging without a message; the empty state appears only on page
     * one with no rows held. Example: page 3 comes back empty, so rows 1–40 stay and nothing
     * changes; page 1 comes back empty after a reset, so the empty view is shown.
     */
    public void onDataLoaded(BeautyCardBookRecordBean data) {
        if (data == null || data.appointment_list.size() == 0) {
            if (pageNum <= 1 && appointmentList.size() <= 0) {
                loadingStatusView.loadEmptyData();
            }
            return;
        }
        loadingStatusView.loadSuccess();
        setStartIndex(0);
        appendRecords(data);
    }

    /**
     * A new scroll listener is set after each page; setOnScrollChangeListener replaces the
     * previous one, so only one is ever active.
     */
    public final void appendRecords(BeautyCardBookRecordBean data) {
        appointmentList.addAll(data.appointment_list);
        adapter.setAppointments(appointmentList);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only at the exact bottom: with content 3000 px tall and a 1200 px
                // viewport, at scrollY 1800. isLoadingPage blocks a second page request while one
                // is still pending.
                if (!isLoadingPage && scrollY == v.getChildAt(0)
                        .getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (bookRecordTab.getCurrentTextColor() == Color.parseColor("#ff37c5dc")) {
                        pageNum++;
                        requestBookRecords();
                    } else {
                        pageNum++;
                        requestVerificationRecords();
                    }
                }
            }
        });
    }

    /**
     * Hides the divider, shows a centred 15 sp title, and routes the right-hand text to onClick as
     * a refresh; the left button closes the screen.
     */
    public final void initTitleBar() {
        titleDivider = findViewById(R.id.titlebarNormal_view_divider);
        titleDivider.setVisibility(View.GONE);
        titleTextView = findViewById(R.id.titlebarNormal_tv_new_title);
        titleTextView.setText(R.string.beauty_card_title_detail);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.parseColor("#ff282828"));
        titleTextView.setTextSize(15);
        TextPaint paint = titleTextView.getPaint();
        // setFakeBoldText draws the text thicker without switching to a bold typeface.
        paint.setFakeBoldText(true);

        rightTextView = findViewById(R.id.titlebarNormal_tv_rightText);
        rightTextView.setText(R.string.beauty_card_refresh);
        rightTextView.setTextSize(14);
        rightTextView.setOnClickListener(this);

        findViewById(R.id.titlebarNormal_iv_leftBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Builds the event from the page data ActivityLauncher returns for the view, plus the tab name
     * and position, and sends it as "on_click_tab". Any exception, such as absent page data, is
     * printed and swallowed, so tracking cannot break the click handler.
     */
    public final void trackTabClick(View view, String tabName, int position) {
        try {
            PageData pageData = ActivityLauncher.getPageData(view);
            HashMap<String, Object> map = new HashMap<>();
            map.put("page_name", pageData.pageName);
            map.put("business_id", pageData.businessId);
            map.put("referrer_id", pageData.referrerId);
            map.put("referrer", pageData.referrer);
            map.put("referrer_link", pageData.page_link);
            map.put("tab_name", tabName);
            map.put("position", position);
            StatisticsSDK.onEvent("on_click_tab", map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refresh reloads page one of whichever tab is currently highlighted.
            case R.id.titlebarNormal_tv_rightText:
                if (bookRecordTab.getCurrentTextColor() == Color.parseColor("#ff37c5dc")) {
                    resetList();
                    loadingStatusView.loading();
                    pageNum = 1;
                    requestBookRecords();
                } else {
                    pageNum = 1;
                    resetList();
                    loadingStatusView.loading();
                    requestVerificationRecords();
                }
                break;
            // A tab tap swaps highlight colour and size, restarts at page one and loads the other
            // list. Its new sequence number makes any answer still due for the old tab be ignored.
            // Example: booking page 2 is pending as request 3; the tap sends request 4, so when 3
            // answers it is dropped and not mixed into the verification list.
            case R.id.tv_book_record:
                pageNum = 1;
                verificationRecordTab.setTextColor(Color.parseColor("#ff999999"));
                verificationRecordTab.setTextSize(15);
                bookRecordTab.setTextColor(Color.parseColor("#ff37c5dc"));
                bookRecordTab.setTextSize(16);
                resetList();
                loadingStatusView.loading();
                requestBookRecords();
                trackTabClick(v, "预约记录", 1);
                break;
            case R.id.tv_verification_record:
                pageNum = 1;
                verificationRecordTab.setTextColor(Color.parseColor("#ff37c5dc"));
                verificationRecordTab.setTextSize(16);
                bookRecordTab.setTextColor(Color.parseColor("#ff999999"));
                bookRecordTab.setTextSize(15);
                resetList();
                loadingStatusView.loading();
                requestVerificationRecords();
                trackTabClick(v, "验证记录", 0);
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This override starts no request: a later refresh or tab tap uses the new orderId, and
        // showBookRecord is read only by initialize.
        showBookRecord = intent.getBooleanExtra("is_book", false);
        orderId = intent.getStringExtra("order_id");
    }

    public final void requestBookRecords() {
        // Each request takes the next sequence number, and callbacks whose number is no longer
        // current return early. A slower, older answer therefore cannot add rows to a newer list,
        // and only the latest request's answer clears isLoadingPage.
        final int seq = ++requestSeq;
        isLoadingPage = true;
        // Booking records for orderId at pageNum; the other two arguments are sent as fixed
        // values.
        Call<GMResponse<BeautyCardBookRecordBean>> bookRecord = ApiClient2.getService().getBookRecord(orderId, 0, pageNum, 20);
        bookRecord.enqueue(new ResponseCallback<BeautyCardBookRecordBean>(0) {
            @Override
            public void onError(int errLevel, int errorCode, String errorMsg) {
                if (seq != requestSeq) {
                    return;
                }
                isLoadingPage = false;
                // The failed state offers a retry, which calls back into clickReLoading.
                loadingStatusView.loadFailed();
            }

            @Override
            public void onSuccess(int requestCode, BeautyCardBookRecordBean result, GMResponse<BeautyCardBookRecordBean> response) {
                if (seq != requestSeq) {
                    return;
                }
                isLoadingPage = false;
                onDataLoaded(result);
            }
        });
    }

    public final void requestVerificationRecords() {
        final int seq = ++requestSeq;
        isLoadingPage = true;
        // Same pattern as requestBookRecords, but this call takes only orderId and pageNum.
        Call<GMResponse<BeautyCardBookRecordBean>> verticalRecord = ApiClient2.getService().getVerticalRecord(orderId, pageNum);
        verticalRecord.enqueue(new ResponseCallback<BeautyCardBookRecordBean>(0) {
            @Override
            public void onError(int errLevel, int errorCode, String errorMsg) {
                if (seq != requestSeq) {
                    return;
                }
                isLoadingPage = false;
                loadingStatusView.loadFailed();
            }

            @Override
            public void onSuccess(int requestCode, BeautyCardBookRecordBean result, GMResponse<BeautyCardBookRecordBean> response) {
                if (seq != requestSeq) {
                    return;
                }
                isLoadingPage = false;
                onDataLoaded(result);
            }
        });
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_beauty_card_book_detial;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

}
