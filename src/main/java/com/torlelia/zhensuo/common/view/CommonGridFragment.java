/*
 * Displays a paged, pull-to-refresh grid whose rows are fetched as JSON from a URL and parsed into
 * beans of the class given by the caller. setArguments must supply the grid view, bean class, URL
 * and adapter factory before initialize runs, because initialize adds that grid to the layout and
 * triggers the first load. Each request sends start_num. Pulling down resets it to 0 and replaces
 * the list, while pulling up sets it to the current item count and appends the results.
 * handleResponse maps failure, an empty first page and data onto the loading-status view, and the
 * adapter is built once through the listener.
 */
package com.torlelia.zhensuo.common.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.selledex.component.ui.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import unnamed.HttpHelper;
import unnamed.JsonResponseHandler;
import unnamed.JsonUtil;

public class CommonGridFragment<T> extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, LoadingStatusView.ReloadListener, PullToRefreshBase.OnRefreshListener2<GridView> {
    private LoadingStatusView loadingView;
    PullToRefreshGridView mGridView;
    private String mUrl;
    private RequestParams mParams;
    Class<T> mClazz;
    /**
     * Offset sent as start_num; it is 0 for the first page and otherwise the number of beans
     * already shown.
     */
    private int mStartNum;
    private List<T> mBeans = new ArrayList<T>();
    /**
     * Set at the end of initialize, so reloadData does nothing before the grid has been attached.
     */
    private boolean viewLoadComplete = false;
    private boolean mHideBackTopBtn;
    private BaseAdapter mAdapter;
    private PullToRefreshBase.Mode mRefreshMode;
    //视图 点击监听
    private OnItemClickListener mOnItemClickListener;
    //创建adapter 需要回传的参数
    private OnCreateAdapterListener mOnCreateAdapterListener;

    //创建adapter 需要回传的参数
    public interface OnCreateAdapterListener<T> {
        BaseAdapter onCreateAdapter(List<T> datas);
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The caller's params object is kept, not copied, and later requests write start_num into it.
     */
    public void setArguments(
            @NonNull  PullToRefreshGridView gridView,
            @NonNull  Class<T> clazz,
            @Nullable RequestParams params,
            @NonNull  String url,
                      OnCreateAdapterListener listener) {
        mClazz = clazz;
        mUrl = url;
        mParams = params;
        mGridView = gridView;

        mOnCreateAdapterListener = listener;
    }

    public void hideBackTopBtn() {
        mHideBackTopBtn = true;
    }

    public void setRefreshMode(PullToRefreshBase.Mode mode) {
        mRefreshMode = mode;
    }

    public void reloadData(boolean show) {
        if (viewLoadComplete)
            toGetData(show);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_common_grid;
    }

    @Override
    protected void initialize() {

        FrameLayout content = (FrameLayout) findViewById(R.id.common_grid_content);
        content.addView(mGridView);
        // With no mode set through setRefreshMode, both pull-down and pull-up are enabled.
        if (mRefreshMode == null) {
            mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mGridView.setMode(mRefreshMode);
        }
        mGridView.setOnRefreshListener(this);
        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(this);

        // 初始化加载
        loadingView = (LoadingStatusView) findViewById(R.id.commonGrid_loading);
        loadingView.setCallback(this);

        findViewById(R.id.commonGrid_iv_backToTheTop).setOnClickListener(this);

        mGridView.setOnItemClickListener(this);

        viewLoadComplete = true;
        toGetData(false);
    }

    private void toGetData(final boolean showLoading) {
        if (showLoading) showLD();
        // Creates a params object when none was given, so start_num can always be added; the value
        // overwrites the one from the previous request.
        if (mParams == null) mParams = new RequestParams();
        mParams.put("start_num", mStartNum + "");
        HttpHelper.requestList(mContext, mUrl, mParams, new JsonResponseHandler(mContext) {
            @Override
            public void onFailure(int statusCode, String content, Throwable s) {
                handleResponse(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    Response response = JsonUtil.parse(s, Response.class);
                    // Only error == 0 counts as success; any other code, or a parse exception, is
                    // handled the same as a network failure.
                    if (response.error == 0) {
                        List<T> datas = JsonUtil.parseList(response.data, mClazz);
                        handleResponse(datas);
                    } else {
                        handleResponse(null);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onRefreshComplete runs after every request whatever the result, so the pull
                // indicator always stops.
                if (showLoading) dismissLD();
                mGridView.onRefreshComplete();
            }
        });
    }

    final void handleResponse(List<T> result) {
        // A null result means failure and shows the retry state; the existing beans and adapter
        // are left as they are.
        if (result == null) {
            loadingView.showFailed();
        } else {
            // An empty result counts as "no data" only on the first page; an empty later page
            // falls through and appends nothing.
            if (mStartNum == 0 && result.size() == 0) {
                loadingView.showEmpty();
            } else {
                // Replaces the list on a fresh load. With no adapter listener, mAdapter stays
                // null, so every page takes this path and replaces the beans rather than
                // appending.
                if (mStartNum == 0 || mAdapter == null) {
                    mBeans = result;
                    if (mOnCreateAdapterListener != null) {
                        mAdapter = mOnCreateAdapterListener.onCreateAdapter(mBeans);
                        mGridView.getRefreshableView().setAdapter(mAdapter);
                    }

                } else {
                    //表示下拉到底部之后的额外加载
                    mBeans.addAll(result);
                    // The adapter was built around this same list object, so adding to it and
                    // notifying is enough to show the new items.
                    mAdapter.notifyDataSetChanged();
                }
                loadingView.hide();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonGrid_iv_backToTheTop:
                mGridView.getRefreshableView().setSelection(0);
                break;
        }
    }

    @Override
    public void clickReLoading() {
        // Retrying from the failed state reuses the current start_num and shows no extra loading
        // dialog.
        toGetData(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mHideBackTopBtn) {
            // The back-to-top button appears once the first visible item is past index 10, for
            // example at 11, and disappears again at 10 or less.
            if (firstVisibleItem > 10) {
                findViewById(R.id.commonGrid_iv_backToTheTop).setVisibility(View.VISIBLE);
            } else
                findViewById(R.id.commonGrid_iv_backToTheTop).setVisibility(View.GONE);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        mStartNum = 0;
        toGetData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pulling up with 20 beans sends start_num 20. With no beans there is nothing to page
        // from, so the pull is just ended.
        if (mBeans != null && mBeans.size() > 0) {
            mStartNum = mBeans.size();
            toGetData(false);
        } else {
            mGridView.onRefreshComplete();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while the list is empty or when the row id is -1.
        if (mBeans == null || mBeans.size() == 0 || id == -1) return;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
