/*
 * Shows a user's album as a 3-column staggered grid and switches to 2-column recommendation cards
 * when the album is missing, invalid or finished. onViewCreated asks the presenter for album page
 * 1. updateAlbumData then either fills and pages the album grid or hands off to loadRecommend,
 * which is answered in updateRecommendData. Whichever update arrives first installs the layout
 * manager, and that manager stays for the fragment's life. The load-more listener reads it,
 * together with headerView, to pick which source to page next. page, offset, loadedCount and
 * headerView carry state between these callbacks.
 */
package com.torlelia.zhensuo.module.userhome.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.bean.CardBean;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.module.home.bean.IndexV7;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAlbumData;
import com.torlelia.zhensuo.module.userhome.contract.UserHomeAlbumContract;
import com.torlelia.zhensuo.module.userhome.ui.view.UserHomeAlbumHeaderView;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.MvpFragment;
import unnamed.UserHomeAlbumAdapter;
import unnamed.UserHomeDataFetcher;
import unnamed.UserHomeDataLoader;

public class UserHomeAlbumFragment extends MvpFragment<UserHomeAlbumContract.View, UserHomeDataLoader> implements UserHomeAlbumContract.View {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private String userId;
    private String tabName;
    /**
     * Cursor from the last recommendation response, passed back to loadRecommend; it stays null
     * until a non-empty recommendation batch arrives.
     */
    private String offset;
    /**
     * Total adapter items after the last recommendation batch. Zero means nothing has been shown
     * yet, which decides whether a failed or empty status appears.
     */
    private int loadedCount;
    private String pageSize = "20";
    /**
     * Next album page to request. It starts at 1 and advances once per valid album response.
     */
    private int page = 1;
    private BaseQuickAdapter adapter;
    private LoadingStatusView statusView;
    /**
     * Set only when the first album page has content_over. Non-null means recommendations follow
     * an album header.
     */
    private UserHomeAlbumHeaderView headerView;
    /**
     * Null until the first data update. A span count of 3 marks album mode and 2 marks
     * recommendation mode.
     */
    private RecyclerView.LayoutManager layoutManager;

    public UserHomeAlbumFragment() {
    }


    /**
     * The argument keys must match the ones read back in onCreate.
     */
    public static UserHomeAlbumFragment newInstance(String userId, String tabName) {

        Bundle args = new Bundle();
        args.putString("key_user_id", userId);
        args.putString("key_tab_name", tabName);

        UserHomeAlbumFragment fragment = new UserHomeAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initialize() {
        adapter = new UserHomeAlbumAdapter(getContext(), tabName, null);
        statusView = new LoadingStatusView(getContext());
        adapter.setEmptyView(statusView);
        // Load-more stays off until an update method installs a layout manager, so scrolling
        // cannot request more before the first response decides the mode.
        adapter.setEnableLoadMore(false);
        // Asks for the next page when 15 items remain below the visible end.
        adapter.setPreLoadNumber(15);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Album pages continue only in the 3-column album grid; otherwise load-more pages
                // recommendations from the last offset.
                if (headerView == null && layoutManager instanceof StaggeredGridLayoutManager
                        && ((StaggeredGridLayoutManager) layoutManager).getSpanCount() == 3) {
                    getPresenter().loadAlbum(userId, String.valueOf(page), pageSize);
                } else {
                    getPresenter().loadRecommend(offset);
                }
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_user_home_album;
    }

    @Override
    public UserHomeDataLoader createPresenter() {
        return new UserHomeDataFetcher();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields an empty string. If there are no arguments at all, userId and
            // tabName stay null.
            userId = bundle.getString("key_user_id", "");
            tabName = bundle.getString("key_tab_name", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static album list held by UserImageActivity when this fragment is destroyed.
        UserImageActivity.albumList = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().loadAlbum(userId, String.valueOf(page), pageSize);
    }

    @Override
    public void updateAlbumData(UserHomeAlbumData data) {
        // A null album response falls straight through to recommendations.
        if (data == null) {
            getPresenter().loadRecommend(offset);
            return;
        }
        // Only the first page can divert the flow. An invalid first page goes to recommendations,
        // and a finished album becomes a header above recommendations.
        if (page == 1) {
            if (!data.isValid()) {
                getPresenter().loadRecommend(offset);
                return;
            } else if (data.content_over) {
                headerView = new UserHomeAlbumHeaderView(getContext());
                headerView.setTabName(tabName);
                headerView.setData(data);
                adapter.addHeaderView(headerView);
                statusView.loadSuccess();
                getPresenter().loadRecommend(offset);
                // Returning here skips the 3-column setup, so updateRecommendData later installs
                // the 2-column grid beneath the header.
                return;
            }
        }
        // Only the first album page that gets this far creates the grid and turns load-more on.
        if (layoutManager == null) {
            int spanCount = 3;
            layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            int padding = DensityUtils.dp2px(10.0F);
            mRecyclerView.setPadding(padding, 0, padding, 0);
            adapter.setEnableLoadMore(true);
        }
        statusView.loadSuccess();
        if (!data.isValid()) {
            if (page == 1) {
                statusView.loadEmptyData();
            }
            adapter.loadMoreEnd();
        } else {
            // The data object builds the rows to append from its album data and the items already
            // in the adapter.
            adapter.addData(data.getMergeDateAlbumData(adapter.getData()));
            // An empty album list still counts as a valid page, but it stops further load-more.
            if (data.getAlbumData().size() > 0) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
            // For example, after page 1 loads, the next load-more requests "2".
            page++;
        }
    }

    @Override
    public void updateRecommendData(IndexV7 recommendData) {
        // Installs the 2-column grid only if no grid exists yet. If the album grid is already set,
        // recommendation cards are appended to it as is.
        if (layoutManager == null) {
            int spanCount = 2;
            layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            int padding = DensityUtils.dp2px(10.0F);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // For items at or past the header count, the span index is shifted by one. Span 0
                    // then gets left = padding and right = padding / 2, and span 1 gets the
                    // mirror. With padding 30 px, each outer edge is 30 and the middle gap is 15 +
                    // 15 = 30.
                    int position = parent.getChildAdapterPosition(view);
                    int index = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                    // Header rows sit below the header count and get half padding on each side.
                    if (position >= adapter.getHeaderLayoutCount()) {
                        index++;
                        if (index % 2 == 0) {
                            outRect.left = padding / 2;
                            outRect.right = padding;
                        } else {
                            outRect.left = padding;
                            outRect.right = outRect.left / 2;
                        }
                    } else {
                        outRect.left = padding / 2;
                        outRect.right = padding / 2;
                    }
                    outRect.top = padding / 2;
                    outRect.bottom = padding / 2;
                }
            });
            adapter.setEnableLoadMore(true);
        }
        statusView.loadSuccess();
        List<CardBean> cardBeans = DataConverter.convertIndexV7Features(recommendData);
        // A null conversion counts as a failure. The failed status appears only if nothing, not
        // even a header, is on screen.
        if (cardBeans == null) {
            if (loadedCount == 0 && headerView == null) {
                statusView.loadFailed();
            }
            adapter.loadMoreEnd();
        } else if (cardBeans.isEmpty()) {
            if (loadedCount == 0 && headerView == null) {
                statusView.loadEmptyData();
            }
            adapter.loadMoreEnd();
        } else {
            adapter.addData(cardBeans);
            if (cardBeans.size() > 0) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
            // Counts every adapter item, album items included, not just recommendation cards.
            loadedCount = adapter.getData().size();
            // Saved so the next loadRecommend continues from this batch.
            offset = recommendData.offset;
        }
    }
}
