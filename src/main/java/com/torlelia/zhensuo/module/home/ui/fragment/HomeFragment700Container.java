/*
 * Shows one home tab as a pull-to-refresh list, fetching pages from the home tab endpoint and
 * picking topics, diaries, featured cards, videos or live items by the tab's content type.
 * toGetTabData sends mStartNum as the offset. onTabDataLoaded treats an offset of zero as a
 * refresh and passes the response through changeTabContent to fillTabContent, which calls one fill
 * method. Each fill method either swaps in a new list and adapter or appends a deduplicated page,
 * then sets mStartNum to the list size for the next pull-up. Clicks go through handleItemClick,
 * which reuses the same content-type switch to open screens or URIs and log events.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HomeHeader700;
import com.torlelia.zhensuo.module.home.bean.FeaturedListBean;
import com.torlelia.zhensuo.module.home.bean.HomeLiveBean;
import com.torlelia.zhensuo.module.home.bean.HomeLiveV1Bean;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.home.bean.HomeVideoBean;
import com.torlelia.zhensuo.module.home.bean.Index;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeLiveAdapter;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeVideoAdapter;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.Constants;
import unnamed.PageNameResolver;
import unnamed.UriUtils;
import unnamed.ListMerger;
import unnamed.PreferenceHelper;
import unnamed.LogUtils;
import unnamed.ToastUtils;

/**
 * 类描述：首页多tab的Fragment
 */
public class HomeFragment700Container extends BaseHomeFragment implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2 {

    //当前tab下每页的数据集合
    List<FeaturedListBean> featuredList;
    List<DiaryItem> diaryList;
    List<TopicItem> topicList;
    List<HomeVideoBean> videoList;
    List<HomeLiveBean> liveList;

    private PullToRefreshListView pullToRefreshListView;
    private LoadingStatusView loadingStatusView;
    private HomeFeaturedListAdapter featuredAdapter;//精选
    private DiaryListAdapter diaryAdapter;//日记本
    private TopicCommonAdapter topicAdapter;//帖子
    private HomeVideoAdapter videoAdapter;//视频
    private HomeLiveAdapter liveAdapter;//直播
    /**
     * Offset sent with the next request and also the count reported by getItemCount; pull-down
     * resets it to 0, and every fill method sets it to the size of the list it just filled.
     */
    private int mStartNum;
    /**
     * Also decides whether toGetTabData shows the blocking loading dialog: it is set once an
     * adapter is attached and cleared when a request fails, so the dialog appears on the first
     * load and again after a failed one.
     */
    private boolean isLoaded;//pull to refresh完成标示
    private int currentTabPosition;//当前选中的tab位置
    private HomeTab currentTab;//当前点击选中的tab
    /**
     * This map is handed to every ItemListMerger.merge call in this class, with "id" as the key
     * field. It is cleared whenever a refresh replaces the list.
     */
    protected Map<String, Integer> positionMap = new HashMap<>();
    /**
     * Replaced by the tab_info of each response in fillTabContent, so toGetTabData checks indexes
     * against the latest server list rather than only what setTabList supplied.
     */
    private List<HomeTab> mTabList = new ArrayList<>();//当前首页的tab集合

    @Override
    protected int loadLayoutId() {
        return R.layout.gm_layout_common_listview;
    }

    @Override
    protected void initialize() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        loadingStatusView.setVisibility(View.GONE);
        pullToRefreshListView.setOnRefreshListener(this);
        // BOTH lets the user pull either way: down calls onPullDownToRefresh for a fresh first
        // page, up calls onPullUpToRefresh for the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnScrollListener(this);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtils.d(TAG, "--------------context_length = " + pullToRefreshListView.getRefreshableView().getCount());
                /**
                 * 此处i越界的情况只出现在用户手快点到了底部的loading view，此时不需要响应，直接返回；
                 * 若没有HeaderView则不会出现越界的情况。
                 */
                int context_length = pullToRefreshListView.getRefreshableView().getCount();
                // getCount counts header and footer rows as well, so a click at exactly that
                // position lies past every data row and is ignored.
                if (context_length == i) {
                    return;
                }

                // Shifts the position down by one for the header row ahead of the data;
                // handleItemClick uses this shifted i for bounds checks and banner positions,
                // while the row id l selects the item.
                handleItemClick(adapterView, view, i - 1, l);
            }
        });
        // Starting at offset 0 makes the first toGetTabData response count as a refresh.
        mStartNum = 0;
    }

    /**
     * 更改tab的内容
     */
    private void changeTabContent(int index, Index mIndex, boolean isNew) {
        // Only delegates, so every path into the list shares the same refresh and append rules.
        fillTabContent(index, mIndex, isNew);
    }

    public void setTabList(List<HomeTab> list) {
        this.mTabList = list;
    }

    /**
     * 首页tab内容转化为对应view的包含Activity的fragment
     *
     * @param index   当前tab的viewpager position
     * @param mIndex  当前tab的数据信息
     * @param isNew   是刷新还是加载更多 true-刷新 false-加载更多
     */
    public void fillTabContent(int index, Index mIndex, boolean isNew) {
        // Remembered so the pull-to-refresh callbacks reload the same tab.
        currentTabPosition = index;
        // A refresh starts the id map over, because the list it tracked is being replaced by a new
        // first page that is set directly, without going through the merger.
        if (isNew) positionMap.clear();
        mTabList = mIndex.tab_info;
        // index must lie within the new tab_info; List.get throws IndexOutOfBoundsException
        // otherwise.
        currentTab = mIndex.tab_info.get(index);
        // Content type "1" splits on tab_type: "choice" means featured cards, anything else a
        // diary list. Types "2", "3" and unknown values change nothing, so the previous adapter
        // stays on screen.
        switch (currentTab.content_type) {
            //帖子
            case "0":
                fillTopicList(mIndex, isNew);
                break;
            //日记本 或 精选
            case "1":
                //精选
                if (TextUtils.equals("choice", currentTab.tab_type)) {
                    fillFeaturedList(mIndex, isNew);
                    //日记本
                } else {
                    fillDiaryList(mIndex, isNew);
                }
                break;
            case "2":
                break;
            case "3":
                break;
            //视频
            case "4":
                fillVideoList(mIndex, isNew);
                break;
            //直播
            case "5":
                fillLiveList(mIndex, isNew);
                break;
            default:
                break;

        }
    }

    /**
     * 填充“精选”列表
     *
     * @param result
     * @param isNew  true进行刷新 false进行加载更多
     */
    private void fillFeaturedList(Index result, boolean isNew) {
        // A header is built on every call but attached only by the header-count check further
        // down.
        HomeHeader700 homeHeaderView700 = new HomeHeader700(mContext);
        //填数据并设置adapter
        if (isNew) {
            // On refresh the response list itself becomes the backing list and a new adapter
            // replaces the old one; later pages append to this same list in place.
            featuredList = result.features;

            featuredAdapter = new HomeFeaturedListAdapter(mContext, featuredList);
            // The featured adapter ends the pull-to-refresh animation through this callback, so
            // this method, unlike the diary, topic and live ones, never calls onRefreshComplete
            // itself.
            featuredAdapter.setCallback(new HomeFeaturedListAdapter.OnRefreshCompleteListener() {
                @Override
                public void onRefreshComplete() {
                    pullToRefreshListView.onRefreshComplete();//adapter刷新完成
                }
            });
            if (pullToRefreshListView != null) {
                pullToRefreshListView.setAdapter(featuredAdapter);//先调用这个方法，然后才可以获取到对应的listView
                isLoaded = true;
            }

        } else {
            //暂时用id代表每一个item
            featuredList.addAll(ListMerger.filterDuplicates(positionMap, result.features, FeaturedListBean.class, "id"));
            featuredAdapter.notifyDataSetChanged();
        }
        if (featuredList.size() == 0) {
            ToastUtils.show(R.string.no_data_now);
        }

        //精选tab只设置一个顶栏
        if (pullToRefreshListView.getRefreshableView().getHeaderViewsCount() == 1) {
            homeHeaderView700.setButtons(getActivity(), result.buttons);
            pullToRefreshListView.getRefreshableView().addHeaderView(homeHeaderView700);
            homeHeaderView700.setmOnActionListener(new HomeHeader700.OnActionListener() {
                @Override
                public void onClickButtonItem(int position, CommonEntrance entrance) {
                }
            });
        }
        // Both branches give the size, so mStartNum is the number of items held; e.g. 20 items
        // plus 8 kept from the next page gives 28, and the next pull-up requests from offset 28.
        mStartNum = featuredList.size() == 0 ? 0 : featuredList.size();
    }

    /**
     * 填充“日记本”tab的列表
     *
     * @param result
     * @param isNew  true进行刷新 false进行加载更多
     */
    private void fillDiaryList(Index result, boolean isNew) {
        //填数据并设置adapter
        if (isNew) {
            diaryList = result.diaries;

            diaryAdapter = new DiaryListAdapter(mContext, diaryList);
            if (pullToRefreshListView != null) {
                pullToRefreshListView.setAdapter(diaryAdapter);
                isLoaded = true;
            }

        } else {
            diaryList.addAll(ListMerger.filterDuplicates(positionMap, result.diaries, DiaryItem.class, "id"));
            diaryAdapter.notifyDataSetChanged();
        }
        if (diaryList.size() == 0) {
            ToastUtils.show(R.string.no_data_now);
        }

        mStartNum = diaryList.size() == 0 ? 0 : diaryList.size();
        // Diary, topic and live lists stop the refresh indicator here, right after the data is in
        // place.
        pullToRefreshListView.onRefreshComplete();

    }

    /**
     * 填充帖子“帖子”列表
     *
     * @param result
     * @param isNew  true进行刷新 false进行加载更多
     */
    private void fillTopicList(Index result, boolean isNew) {
        //填数据并设置adapter
        if (isNew) {
            // Same refresh-or-append pattern as fillDiaryList, applied to the topics of the
            // response.
            topicList = result.topics;

            topicAdapter = new TopicCommonAdapter(mContext, topicList);
            if (pullToRefreshListView != null) {
                pullToRefreshListView.setAdapter(topicAdapter);
                isLoaded = true;
            }

        } else {
            topicList.addAll(ListMerger.filterDuplicates(positionMap, result.topics, TopicItem.class, "id"));
            topicAdapter.notifyDataSetChanged();
        }
        if (topicList.size() == 0) {
            ToastUtils.show(R.string.no_data_now);
        }

        mStartNum = topicList.size() == 0 ? 0 : topicList.size();
        pullToRefreshListView.onRefreshComplete();

    }

    /**
     * 填充“视频”tab的列表
     *
     * @param result
     * @param isNew  true进行刷新 false进行加载更多
     */
    private void fillVideoList(Index result, boolean isNew) {
        //填数据并设置adapter
        if (isNew) {
            videoList = result.data_video;

            videoAdapter = new HomeVideoAdapter(mContext, videoList);
            // As with featured cards, the video adapter ends the refresh indicator through this
            // callback.
            videoAdapter.setOnRefreshCompleteListener(new HomeVideoAdapter.OnRefreshCompleteListener() {
                @Override
                public void onRefreshComplete() {
                    pullToRefreshListView.onRefreshComplete();//adapter刷新完成
                }
            });
            if (pullToRefreshListView != null) {
                pullToRefreshListView.setAdapter(videoAdapter);//先调用这个方法，然后才可以获取到对应的listView
                isLoaded = true;
            }

        } else {
            //暂时用id代表每一个item
            videoList.addAll(ListMerger.filterDuplicates(positionMap, result.data_video, HomeVideoBean.class, "id"));
            videoAdapter.notifyDataSetChanged();
        }
        if (videoList.size() == 0) {
            ToastUtils.show(R.string.no_data_now);
        }

        // No onRefreshComplete here; the callback set on refresh handles it.
        mStartNum = videoList.size() == 0 ? 0 : videoList.size();

    }

    /**
     * 填充“直播”tab的列表
     *
     * @param result
     * @param isNew  true进行刷新 false进行加载更多
     */
    private void fillLiveList(Index result, boolean isNew) {
        //填数据并设置adapter
        if (isNew) {
            liveList = result.data_live;

            liveAdapter = new HomeLiveAdapter(mContext, liveList, new HomeLiveAdapter.OnLiveItemClickListener() {
                @Override
                public void onLiveItemClick(HomeLiveBean item, View view) {
                }
            });
            if (pullToRefreshListView != null) {
                pullToRefreshListView.setAdapter(liveAdapter);//先调用这个方法，然后才可以获取到对应的listView
                isLoaded = true;
            }

        } else {
            //暂时用id代表每一个item
            liveList.addAll(ListMerger.filterDuplicates(positionMap, result.data_live, HomeLiveBean.class, "id"));
            liveAdapter.notifyDataSetChanged();
        }
        if (liveList.size() == 0) {
            ToastUtils.show(R.string.no_data_now);
        }

        mStartNum = liveList.size() == 0 ? 0 : liveList.size();
        pullToRefreshListView.onRefreshComplete();

    }

    @Override
    protected void notifyScrollListener() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * 网络获取数据之后，无论是第一次加载，下拉刷新，还是上拉加载更多都是这个方法
     *
     * @param index 当前选中的tab position
     */
    public void toGetTabData(int index) {
        LogUtils.d(TAG, "toGetTabData: mStartNum = " + mStartNum + ", and tab = " + index);
        // Only an index past the end is rejected; the request then uses the tab_type of that entry
        // in mTabList.
        if (index >= mTabList.size()) {
            LogUtils.e(TAG, "Tab index should less than mTabList.size()!");
            return;
        }
        // The dialog is made non-cancelable for a blocking first load; onFailure makes it
        // cancelable again.
        if (!isLoaded) {
            if (mDialogLoad != null) {
                mDialogLoad.setCancelable(false);
            }
            showLD();
        }
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers
        // onResponse or onFailure on the main thread, so both callbacks may touch views.
        ApiClient.getService().getHomeTabData(mStartNum, mTabList.get(index).tab_type).enqueue(new Callback<GMResponse<Index>>() {
            @Override
            public void onResponse(Call<GMResponse<Index>> call, Response<GMResponse<Index>> response) {
                GMResponse<Index> result = response.body();

                // A missing body, as Retrofit gives for a non-2xx response, becomes null, and
                // onTabDataLoaded then fills nothing.
                onTabDataLoaded(index, result == null ? null : result.data);
            }

            @Override
            public void onFailure(Call<GMResponse<Index>> call, Throwable throwable) {
                /**
                 * 初次加载失败，返回三击首页的时候，需要显示loading状态
                 */
                dismissLD();
                pullToRefreshListView.onRefreshComplete();
                // Clearing isLoaded makes the next toGetTabData show the dialog again, even when a
                // list is already on screen.
                isLoaded = false;
                if (mDialogLoad != null) {
                    mDialogLoad.setCancelable(true);
                }
            }
        });
    }

    private void onTabDataLoaded(int index, Index result) {
        // Checked before the fill methods set isLoaded, so the dialog shown for this request is
        // dismissed; later pages, which never showed it, skip this.
        if (!isLoaded) {
            dismissLD();
        }
        if (result != null) {
            //将开关保存在本地
            PreferenceHelper.with(Constants.SP_NAME).put("live_enable", result.live_enable).apply();
            // mStartNum == 0 marks a refresh: it is zero at startup and after pull-down, and after
            // any filled page it equals the list size, so a pull-up on an empty list is also
            // treated as a refresh.
            changeTabContent(index, result, mStartNum == 0);
        }
    }

    @Override
    protected int getItemCount() {
        // Reports the number of items held, taken from the offset counter.
        return mStartNum;
    }

    @Override
    protected boolean isEmpty() {
        // Empty here means nothing loaded yet or the last request failed, not that the list has
        // zero rows.
        return !isLoaded;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting the offset makes onTabDataLoaded treat the response as a refresh.
        mStartNum = 0;
        toGetTabData(currentTabPosition);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Keeps mStartNum, so the request continues after the items already held.
        toGetTabData(currentTabPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                // Position 0 is the first row of the ListView, header rows included.
                pullToRefreshListView.getRefreshableView().setSelection(0);
                break;
            default:
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * The back-to-top button shows once the first visible position is past 2, i.e. from position 3
     * on; header rows count toward these positions.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        /**
         * 在这个方法里加上back to top 的按钮按钮
         */
        if (firstVisibleItem > 2) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    /**
     * i is the clicked position minus one and feeds the bounds checks and the banner page and
     * position values, while the item itself is read at index (int) l, the row id. Content types
     * "2" and "3" do nothing.
     */
    private void handleItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (currentTab.content_type) {
            //帖子
            case "0":
                if (topicList == null || i >= topicList.size()) return;
                TopicItem item = topicList.get((int) l);
                if (item == null || item.id <= 0) return;
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", String.valueOf(item.id));
                startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtras(bundle));

                // The click event is logged only after the detail screen is started, and only for
                // items that passed the id check.
                HashMap<String, Object> map = new HashMap<>();
                map.put("business_id", item.id);
                map.put("tab", getTabType());
                map.put("tab_name", getTabName());
                map.put("type", "topic");
                map.put("position", (int) l);
                StatisticsSDK.onEvent("home_click_item", map);
                break;
            //日记本 或 精选
            case "1":
                //精选
                if (TextUtils.equals("choice", currentTab.tab_type)) {

                    // Featured cards branch on their own type: "0" diary, "1" live v1, "2" live
                    // v2; any other type ends the click without action.
                    if (featuredList == null || l < 0 || i >= featuredList.size()) return;
                    FeaturedListBean mFeaturedListBean = featuredList.get((int) l);
                    if (mFeaturedListBean == null) return;
                    switch (mFeaturedListBean.type) {
                        //日记本
                        case "0":
                            DiaryItem toItem = mFeaturedListBean.diary;
                            if (toItem == null || TextUtils.isEmpty(toItem.diary_id))
                                return;
                            // Diary type 0 opens the native detail screen and logs
                            // home_click_item; any other type is opened by its url and logs a
                            // banner click instead.
                            if (toItem.type == 0) {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("diary_id", toItem.diary_id);

                                startActivity(new Intent(getActivity(), DiaryDetailActivity.class).putExtras(mBundle));

                                HashMap<String, Object> m = new HashMap<>();
                                m.put("business_id", toItem.diary_id);
                                m.put("tab", getTabType());
                                m.put("tab_name", getTabName());
                                m.put("type", "diary");
                                m.put("position", (int) l);
                                StatisticsSDK.onEvent("home_click_item", m);
                            } else {
                                // The catch keeps an unusable URL from crashing the click, e.g.
                                // ActivityNotFoundException when nothing handles the URI; the
                                // banner event below is logged either way.
                                try {
                                    Uri uri = Uri.parse(toItem.url);
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                HashMap<String, Object> map1 = new HashMap<>();
                                map1.put("banner_id", toItem.banner_id);
                                // Integer division groups positions by 12: i = 25 gives page 2, i
                                // = 11 gives page 0.
                                map1.put("page", i / 12);
                                map1.put("type", toItem.type);
                                map1.put("position", i);
                                StatisticsSDK.onEvent("diary_item_click_banner", map1);
                            }
                            break;
                        //直播1.0
                        case "1":
                            HomeLiveBean bean = mFeaturedListBean.live;
                            if (bean == null || bean.id <= 0) return;
                            // Status "1" opens the live player through a selledex URI with the
                            // source page passed as the "from" intent extra; status "2" opens
                            // bean.url; other statuses open nothing but are still logged below.
                            if (TextUtils.equals("1", bean.status)) {
                                //直播中
                                HashMap<String, String> param = new HashMap<>();
                                param.put("channel_id", bean.channel_id);
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", param)).putExtra("from", PageNameResolver.getPageName(view) + "_" + getTabType()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (TextUtils.equals("2", bean.status)) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            logLiveCardClick("1", bean.channel_id, bean.status);
                            break;
                        //直播2.0
                        case "2":
                            HomeLiveV1Bean bean2 = mFeaturedListBean.live_new;
                            if (bean2 == null || bean2.id <= 0) return;
                            if (TextUtils.equals("1", bean2.status)) {
                                //直播中
                                HashMap<String, String> param = new HashMap<>();
                                param.put("channel_id", bean2.channel_id);
                                // Live v2 differs from v1 by putting "from" into the parameters
                                // given to UriUtils.build rather than into an intent extra.
                                param.put("from", PageNameResolver.getPageName(view) + "_" + getTabType());
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", param)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (TextUtils.equals("2", bean2.status)) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean2.url)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // gray_type tells the two card versions apart in the event.
                            logLiveCardClick("2", bean2.channel_id, bean2.status);
                            break;
                    }
                    break;
                } else {
                    // Plain diary tabs follow the same native-or-link rule as featured diary
                    // cards, but index diaryList.
                    if (diaryList == null || i >= diaryList.size()) return;
                    DiaryItem toItem1 = diaryList.get((int) l);
                    if (toItem1 == null || TextUtils.isEmpty(toItem1.diary_id))
                        return;
                    //原生界面
                    if (toItem1.type == 0) {
                        Bundle mBundle1 = new Bundle();
                        mBundle1.putString("diary_id", toItem1.diary_id);

                        startActivity(new Intent(getActivity(), DiaryDetailActivity.class).putExtras(mBundle1));

                        HashMap<String, Object> m1 = new HashMap<>();
                        m1.put("business_id", toItem1.diary_id);
                        m1.put("tab", getTabType());
                        m1.put("tab_name", getTabName());
                        m1.put("type", "diary");
                        m1.put("position", (int) l);
                        StatisticsSDK.onEvent("home_click_item", m1);

                        //H5界面
                    } else {
                        try {
                            Uri uri = Uri.parse(toItem1.url);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("banner_id", toItem1.banner_id);
                        map1.put("page", i / 12);
                        map1.put("type", toItem1.type);
                        map1.put("position", i);
                        StatisticsSDK.onEvent("diary_item_click_banner", map1);
                    }
                }
                break;
            case "2":
                break;
            case "3":
                break;
            //视频
            case "4": {
                HomeVideoBean topicItem = videoList.get((int) l);
                //打数据埋点
                map = new HashMap<>();
                map.put("business_id", topicItem.id);
                map.put("tab", getTabType());
                map.put("tab_name", getTabName());
                map.put("type", "topic");
                map.put("position", (int) l);
                StatisticsSDK.onEvent("home_click_item", map);
                //打开帖子详情
                if (topicItem.id <= 0) return;
                Bundle b = new Bundle();
                b.putString("topic_id", String.valueOf(topicItem.id));
                startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtras(b));
                break;
            }
            //直播
            case "5":
                // Status "1" opens the live player, "0" opens the topic detail with topic_id, and
                // other statuses do nothing.
                HomeLiveBean bean = liveList.get((int) l);
                if (bean == null || bean.id <= 0)
                    return;
                //直播中
                if (TextUtils.equals("1", bean.status)) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("channel_id", bean.channel_id);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", param)).putExtra("from", PageNameResolver.getPageName(view) + "_" + getTabType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("0", bean.status)) {
                    Bundle b2 = new Bundle();
                    b2.putString("topic_id", bean.topic_id);
                    startActivity(new Intent(mContext, TopicDetailActivity.class).putExtras(b2));
                }
                break;
        }
    }

    /**
     * Shared by both live card versions on the featured tab; all three values are sent as strings.
     */
    private void logLiveCardClick(String gray_type, String channel_id, String status) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("gray_type", gray_type);
        param.put("channel_id", channel_id);
        param.put("status", status);
        StatisticsSDK.onEvent("home_choice_click_live_card", param);
    }

}
