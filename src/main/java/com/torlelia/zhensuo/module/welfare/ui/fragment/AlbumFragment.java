/*
 * Shows a paged grid of album pictures and videos for one business, fetched by a request that
 * subclasses build in createAlbumCall. initialize binds the views and sends the first
 * requestAlbum. Each load-more pull sets offset to the number of items already shown and requests
 * again, and the retry button of the loading view does the same. Every response goes through
 * renderItems, which picks the failed, empty or loaded state and either creates the adapter or
 * appends to it. Taps open a video player or an image viewer over all items.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.selledex.base.PageFragment;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.welfare.bean.AlbumBean;
import com.torlelia.zhensuo.module.welfare.bean.AlbumItemBean;
import com.torlelia.zhensuo.module.welfare.ui.adapter.AlbumAdapter;

import java.util.List;

import retrofit2.Call;

import unnamed.ActivityLauncher;
import unnamed.ResponseCallback;

public abstract class AlbumFragment extends PageFragment implements AdapterView.OnItemClickListener,
        LoadingStatusView.LoadingCallback {
    public SmartRefreshLayout refreshLayout;
    public GridView gridView;
    public AlbumAdapter adapter;
    public LoadingStatusView loadingStatusView;
    /**
     * Sent unchanged with every request; only setPage changes it.
     */
    public int page;
    /**
     * Number of items already shown, passed as the start of the next request; stays 0 until the
     * first load-more.
     */
    public int offset;
    public String businessId;
    /**
     * List the adapter was built on; later pages are appended to it, and tap handling indexes into
     * it.
     */
    public List<AlbumItemBean> items;
    public OnClickItemListener clickListener;


    @Override
    public int loadLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    public void initialize() {
        refreshLayout = findViewById(R.id.refresh_layout_album);
        gridView = findViewById(R.id.gv_album);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After two pages of 20 items, offset becomes 40 and is passed to createAlbumCall
                // for the next request.
                offset = items == null ? 0 : items.size();
                requestAlbum();
            }
        });
        gridView.setOnItemClickListener(this);
        // Pull-to-refresh is off, so only load-more at the bottom or a retry sends requests after
        // the first one.
        refreshLayout.setEnableRefresh(false);
        loadingStatusView = findViewById(R.id.album_loading);
        loadingStatusView.setCallback(this);
        requestAlbum();

    }

    public final void renderItems(List<AlbumItemBean> items) {

        // A null list is shown as a load failure, even if earlier pages are already on screen.
        if (items == null) {
            loadingStatusView.loadFailed();
            return;
        }

        // An empty list counts as no data only on the first page; an empty later page leaves the
        // grid as it is.
        if (items.size() == 0 && offset == 0) {
            loadingStatusView.loadEmptyData();
            return;
        }

        loadingStatusView.loadSuccess();
        // The first non-empty result creates the adapter over that list; later results are
        // appended to this.items and the grid is redrawn.
        if (adapter == null) {
            this.items = items;
            adapter = new AlbumAdapter(mContext, this.items);
            gridView.setAdapter(adapter);
        } else {
            if (items.size() != 0) {
                this.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (items == null || items.size() == 0) {
            return;
        }

        // An id of -1 means no item, so nothing opens.
        if (id == -1) return;

        // The id is used as the index into items.
        if (items.get((int) id).is_video) {
            if (!TextUtils.isEmpty(items.get((int) id).video_url)) {
                if (clickListener != null) {
                    clickListener.onclickVideo();
                }
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("videoPath", items.get((int) id).video_url);
                ActivityLauncher.launch(mContext, intent, view);
            }
        } else {
            // The viewer gets pic_w of every item joined by commas, videos included, together with
            // the tapped position.
            StringBuilder sb = new StringBuilder();
            for (AlbumItemBean item : items) {
                sb.append(item.pic_w).append(",");
            }

            if (sb.length() > 0) {
                Intent intent = new Intent(mContext, ShowImageActivity.class);
                intent.putExtra("position", position);
                // Drops the trailing comma, so the values a and b are sent as "a,b" instead of
                // "a,b,".
                intent.putExtra("images", sb.toString().substring(0, sb.length() - 1));
                intent.putExtra("is_not_show_num", true);
                startActivity(intent);
            }
            if (clickListener != null) {
                clickListener.onclickImage();
            }
        }
    }


    /**
     * The call's result must be an AlbumBean whose pic field holds the items, since onSuccess
     * casts to it.
     */
    public abstract Call createAlbumCall(String businessId, int page, int offset);


    @Override
    public void clickReLoading() {
        requestAlbum();
    }

    public interface OnClickItemListener {
        void onclickVideo();

        void onclickImage();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.clickListener = listener;
    }

    /**
     * Each call reads businessId, page and offset as they are at that moment, so values set after
     * initialize only affect later requests.
     */
    public final void requestAlbum() {
        createAlbumCall(businessId, page, offset).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int what, Object object, GMResponse resp) {
                AlbumBean albumBean = (AlbumBean) object;
                renderItems(albumBean.pic);
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(int what, int errorCode, String message) {
                ToastUtils2.showCustomMessage(message);
                // Items that have already loaded stay on screen; the failed state shows only when
                // nothing has loaded yet. finishLoadMore runs in both callbacks so the load-more
                // footer always stops.
                if (adapter == null) {
                    loadingStatusView.loadFailed();
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
            }
        });
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

}
